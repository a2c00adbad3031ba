/*
 * Maps forum smiley text codes to drawable resource ids and lists the BBCode tag names the forum
 * understands. The constructor fills the map, and getSmiles hands it out. The map has no order, so
 * getSmilesOrder supplies a fixed display order over the same 32 codes.
 */
package com.telnotix.forumixbt;

import java.util.HashMap;
import java.util.Map;

public class ForumSmiles {

	/**
	 * Key is the smiley code as typed in a post, value is its drawable resource id; holds 32
	 * entries once the constructor has run.
	 */
	private HashMap<String, Integer> smiles = new HashMap<>();
	private String[] bbcodeTags;

	/**
	 * Builds a new array on every call, so callers may change the returned array freely.
	 */
	public String[] getBbcodeTags() {
		return new String[]{"b", "i", "q", "off", "u", "del", "s", "sup", "sub", "sp", "spoiler", "url", "img", "video", "code", "pre", "center"};
	}

	/**
	 * Each code here has exactly one entry in the smiles map, in the same sequence the constructor
	 * inserts them, so iterating this array and looking each code up never misses.
	 */
	public String[] getSmilesOrder() {
		return new String[]{":gigi:", ":facepalm:", ":expert:", ":D", ":down:", ":up:", ":beer:", ":insane:", ":cool:", ":pofig:", ":eek:", ":puke:", ":shuffle:", ":spy:",
				":lamer:", ":rolleyes:", ":p", ":idea:", ":eyes:", ":mad:", ":lol:", ":laugh:", ":(", ":super:", ":weep:", ";)", ":smirk:", ":confused:", ":)", ":o",
				":rotate:", ":love:"};
	}

	public ForumSmiles() {
		smiles.put(":gigi:", R.drawable.gigi);
		smiles.put(":facepalm:", R.drawable.facepalm);
		smiles.put(":expert:", R.drawable.expert);
		smiles.put(":D", R.drawable.biggrin);
		smiles.put(":down:", R.drawable.down);
		smiles.put(":up:", R.drawable.up);
		smiles.put(":beer:", R.drawable.beer);
		smiles.put(":insane:", R.drawable.insane);
		smiles.put(":cool:", R.drawable.cool);
		smiles.put(":pofig:", R.drawable.pofig);
		smiles.put(":eek:", R.drawable.eek);
		smiles.put(":puke:", R.drawable.puke);
		smiles.put(":shuffle:", R.drawable.shuffle);
		smiles.put(":spy:", R.drawable.spy);
		smiles.put(":lamer:", R.drawable.lamer);
		smiles.put(":rolleyes:", R.drawable.rolleyes);
		smiles.put(":p", R.drawable.tongue);
		smiles.put(":idea:", R.drawable.idea);
		smiles.put(":eyes:", R.drawable.eyes);
		smiles.put(":mad:", R.drawable.mad);
		smiles.put(":lol:", R.drawable.lol);
		smiles.put(":laugh:", R.drawable.laugh);
		smiles.put(":(", R.drawable.frown);
		smiles.put(":super:", R.drawable.supersmile);
		smiles.put(":weep:", R.drawable.weep);
		smiles.put(";)", R.drawable.wink);
		smiles.put(":smirk:", R.drawable.smirk);
		smiles.put(":confused:", R.drawable.confused);
		smiles.put(":)", R.drawable.smile);
		smiles.put(":o", R.drawable.redface);
		smiles.put(":rotate:", R.drawable.rotate);
		smiles.put(":love:", R.drawable.love);
	}

	/**
	 * Returns the instance's own map rather than a copy, so a caller that adds or removes codes
	 * changes what later lookups on this instance see.
	 */
	public Map<String, Integer> getSmiles() {
		return smiles;
	}
}
