/*
 * Turns one post's JSON into the fields the post view reads. A post of type blacklist gets only
 * its number and a fixed placeholder message. Other posts also read time, message, author,
 * attachments, thanks lists and video ids. Image attachments are resolved to full URLs and dropped
 * when an [img] tag already shows them, and video ids come from [video] links. authorThankedByUser
 * must run before getAuthorThanked or getAuthorNoThanked can return true, and setSearchText before
 * getBBCodeMessage marks matches.
 */
package com.telnotix.forumixbt;

import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Post {


    private String forumId;
    private String topicId;
    private String post_number;
    private String create_time;
    private String message;
    private String author;
    private String authorStatus;
    private ArrayList<String> attachedVideos;
    private ArrayList<Map<String, String>> attachedImages;
    private boolean thanked;
    private boolean noThanked;
    private JSONArray noThanksArray;
    private JSONArray thanksArray;
    private String thanks;
    private String nothanks;
    private JSONObject postObject;
    private String searchText = null;
    private boolean postIsNew;

    private static final String LOG_TAG = "com.telnotix.forumixbt";
    private static final String PREF = "LOG_PREFIX ";

    /**
     * An empty list is reported as null, so callers test for null only; blacklist posts have no
     * list at all.
     */
    ArrayList<String> getAttachedVideos() {
        if (attachedVideos == null || attachedVideos.size() == 0) {
            return null;
        } else {
            return attachedVideos;
        }
    }

    void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    boolean isPostIsNew() {
        return postIsNew;
    }

    void setPostIsNew(boolean postIsNew) {
        this.postIsNew = postIsNew;
    }

    boolean getAuthorNoThanked() {
        return noThanked;
    }

    boolean getAuthorThanked() {
        return thanked;
    }

    /**
     * Recomputes both flags for the given name: thanks entries are objects compared on name,
     * nothanks entries plain strings.
     */
    void authorThankedByUser(String user) {
        thanked = false;
        noThanked = false;
        // A null user or a post without thanks data, such as a blacklist post, leaves both flags
        // false.
        if(user == null || thanksArray == null) return;
        for (int i = 0; i < thanksArray.length(); i++) {
            try {
                if (user.equals(thanksArray.getJSONObject(i).getString("name")))
                    thanked = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < noThanksArray.length(); i++) {
            try {
                if (user.equals(noThanksArray.getString(i)))
                    noThanked = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return;
    }

    String getThanks() {
        return thanks;
    }

    String getNothanks() {
        return nothanks;
    }

    ArrayList<Map<String, String>> getAttachedImages() {
        return attachedImages;
    }

    /**
     * A null status is stored as "---" before parsing, and the cast relies on fromHtml returning a
     * SpannableStringBuilder.
     */
    SpannableStringBuilder getAuthorStatus() {
        if (authorStatus == null) authorStatus = "---";
        SpannableStringBuilder spannableStatus = (SpannableStringBuilder) Html.fromHtml(authorStatus);
        return spannableStatus;
    }

    String getForumId() {
        return forumId;
    }

    void setForumId(String forumId) {
        this.forumId = forumId;
    }

    String getTopicId() {
        return topicId;
    }

    void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    String getPostNumber() {
        return post_number;
    }

    String getCreateTime() {
        // Date and time are returned on two lines, both derived from the stored UTC string.
        return Extension.utcToDateString(create_time) + System.lineSeparator() + Extension.utcToTimeString(create_time);
    }

    /**
     * Wraps matches of the search text in [search] tags. Only the all-lowercase form and the form
     * with a capital first letter are found: "foo" marks "foo" and "Foo". A marked copy is
     * returned and the stored message stays as it is. The non-empty check keeps substring(0, 1) in
     * range.
     */
    String getBBCodeMessage() {
        String marked = message;
        if (searchText != null && searchText.length() > 0) {
            String strTolowerCase = searchText.toLowerCase();
            marked = marked.replace(strTolowerCase, "[search]" + strTolowerCase + "[/search]");
            String strToUpperCase = searchText.substring(0, 1).toUpperCase() + searchText.substring(1);
            marked = marked.replace(strToUpperCase, "[search]" + strToUpperCase + "[/search]");

        }
        return marked;
    }

    void updateMessage(String message) {
        this.message = message;
    }

    String getPureAuthor() {
        return author;
    }

    /**
     * getPureAuthor and getDirtyAuthor return the same raw name; only this one passes it through
     * TextProcessor.
     */
    String getProcessedAuthor() {
        return TextProcessor.processAuthor(author);
    }

    String getDirtyAuthor() {
        return author;
    }

    /**
     * Every JSONException inside is caught and printed, so a post with a missing field is still
     * built and the fields after the failing read stay null.
     */
    Post(JSONObject postObject) throws JSONException {
        this.postObject = postObject;
        try {
            // A missing type throws at once, so no field is set.
            String blackList = postObject.getString("type");
            if (blackList.equals("blacklist")) {
                create_time = "";
                // The placeholder is BBCode in [off] tags; attachments, thanks and videos stay
                // null.
                message = "[off]Cообщение пропущено, т.к. его автор занесен в Ваш \"черный список\"[/off]";
                author = " ";
                authorStatus = " ";
                post_number = postObject.getString("post_number");
            }
            else {
                post_number = postObject.getString("post_number");
                create_time = postObject.getString("create_time");
                message = postObject.getString("message");
                author = postObject.getJSONObject("author").getString("name");
                authorStatus = postObject.getJSONObject("author").getString("status");
                JSONArray jsonArray = postObject.getJSONArray("attach");
                attachedImages = new ArrayList<Map<String, String>>();
                attachedVideos = new ArrayList<String>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject attached = jsonArray.getJSONObject(i);
                    if (attached.getString("url") != null) {
                        Map<String, String> link = new HashMap<>();
                        // Paths from the post are resolved against the forum address as
                        // URI.resolve does: a path starting with / replaces the address's path.
                        link.put("url", URI.create(XBConnector.forumAddress()).resolve(attached.getString("url")).toString());
                        link.put("preview", URI.create(XBConnector.forumAddress()).resolve(attached.getString("preview")).toString());
                        attachedImages.add(link);
                    }
                }

                // drop attachments that are already shown inline via [img] tags
                Pattern pattern = Pattern.compile("\\[img=(.*?)\\](.*?)\\[/img\\]");
                Matcher matcher = pattern.matcher(postObject.getString("message"));
                while (matcher.find()) {
                    // The pattern has two groups, so this is the second, the text between the
                    // tags.
                    String messageUrl = matcher.group(matcher.groupCount());
                    for (int i = 0; i < attachedImages.size(); i ++) {
                        String compareUrl = attachedImages.get(i).get("url");
                        // Extensions are stripped from the attachment URL before comparing, so an
                        // inline URL written without .jpg, .jpeg or .png matches: /p/a.jpg
                        // compares as /p/a.
                        compareUrl = compareUrl.replace(".jpg", "").replace(".jpeg", "").replace(".png", "");
                        if(compareUrl.equals(messageUrl)) {
                            Map<String, String> imgData = new HashMap<>();
                            imgData.put("url", messageUrl);
                            imgData.put("preview", messageUrl);

                            // Matching URLs that contain the excluded host string stay among the
                            // attachments.
                            if (!messageUrl.contains("ixbt.photo")) attachedImages.remove(attachedImages.get(i));
                        }
                    }
                }
                // Each entry adds its name, then " +amount" when amount is above zero, then ", ",
                // and the last two characters are cut. For A with 2 and B with 0 this yields "A
                // +2, B" after the prefix. A non-numeric amount throws NumberFormatException,
                // which the catch does not handle.
                thanksArray = postObject.getJSONArray("paid_thanks");
                String authors = "";
                for (int i = 0; i < thanksArray.length(); i++) {
                    JSONObject authorObject = thanksArray.getJSONObject(i);
                    authors = authors + authorObject.getString("name");
                    if (Integer.parseInt(authorObject.getString("amount")) > 0)
                        authors = authors + " +" + authorObject.getString("amount");
                    authors = authors + ", ";
                }
                // An empty list leaves thanks null, since authors is then empty.
                if (authors.length() > 1) {
                    authors = authors.substring(0, authors.length() - 2);
                    thanks = "Спасибо: " + authors;
                }
                authors = "";
                // Same pattern without amounts; with no entries nothanks stays null.
                noThanksArray = postObject.getJSONArray("nothanks");
                for (int i = 0; i < postObject.getJSONArray("nothanks").length(); i++) {
                    authors = authors + postObject.getJSONArray("nothanks").getString(i) + ", ";
                }
                if (authors.length() > 1) {
                    authors = authors.substring(0, authors.length() - 2);
                    nothanks = "Ругали: " + authors;
                }
                pattern = Pattern.compile("\\[video\\](.*?)\\[/video\\]");
                matcher = pattern.matcher(postObject.getString("message"));
                while (matcher.find()) {
                    String link = matcher.group(matcher.groupCount());
                    if (link != null) {
                        Uri uri = Uri.parse(link);
                        String v = uri.getQueryParameter("v");
                        if (link.contains("https://youtu.be/")) {
                            String h = link.replace("https://youtu.be/", "");
                            v = h;
                        }
                        // Links with neither form give null and are skipped.
                        if (v != null) {
                            attachedVideos.add(v);
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
