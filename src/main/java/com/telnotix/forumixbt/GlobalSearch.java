/*
 * Screen where the user composes a forum-wide search and hands back a search URL to the activity
 * that launched it. onCreate adds one checkbox per numeric forum id, pre-checks the forum named in
 * the launch extras and restores the last query text. startSearch saves the query, URL-encodes it
 * and checks it. It then reads each checkbox's tag as a forum id and builds either a search.cgi
 * URL or a title-search query string. That string goes back through setResult before the activity
 * finishes.
 */
package com.telnotix.forumixbt;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class GlobalSearch extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

	private EditText mEditText;
	private RadioGroup mRadioGroup;
	private LinearLayout mCheckBoxHolder;
	private EditText mEditAuthor;
	private static final String PREF = "LOG_PREFIX ";
	static final String LOG_TAG = "com.telnotix.forumixbt";

	/**
	 * Whenever this callback runs, the screen closes without setting a result. It is not rebuilt
	 * with a theme for the new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Поиск по конференции");
		// The theme is set before setContentView so the inflated layout picks it up; only tablets
		// in landscape get the floating variant.
		boolean isTablet = getResources().getBoolean(R.bool.isTablet);
		int orientation = getResources().getConfiguration().orientation;
		if (isTablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setTheme(R.style.AppTheme_Transparent_Float);
		} else {
			setTheme(R.style.AppTheme_Transparent);
		}
		setContentView(R.layout.activity_global_search);
		mEditText = findViewById(R.id.search_text);
		mEditText.setOnEditorActionListener(this);
		mEditAuthor = findViewById(R.id.search_author);
		mEditAuthor.setOnEditorActionListener(this);
		mRadioGroup = findViewById(R.id.days_radio_group);
		ImageButton btnStartSearch = findViewById(R.id.start_search_button);
		btnStartSearch.setOnClickListener(this);
		mCheckBoxHolder = findViewById(R.id.checkbox_holder);

		UserDataManager userDataManager = new UserDataManager(this);
		ArrayList<Forum> forumDataSet = userDataManager.getForumList();
		Bundle extras = getIntent().getExtras();
		// The forum id from the launch extras decides which checkbox starts checked.
		String currentForumId = extras.getString("forum_id");

		for (int i = 0; i < forumDataSet.size(); ++i) {
			Forum item = forumDataSet.get(i);
			int forumID = 0;
			try {
				// Forums whose id is not an integer are skipped, because the checkbox id and tag
				// both need an int.
				forumID = Integer.parseInt(item.getForumId());
			} catch (NumberFormatException ex) {
				continue;
			}
			// Надо вытаскивать из БД. Пока хардкод.
			if (forumID == 0) {
				continue;
			}
			if (forumID == 18) {
				continue;
			}

			CheckBox chkbox = new CheckBox(this);
			chkbox.setText(item.getTitle());
			// The tag carries the forum id that startSearch writes into the URL. For example, a
			// checked box for forum 7 adds "&forums=7".
			chkbox.setId(forumID);
			chkbox.setTag(forumID);
			try {
				// A null or non-numeric current id makes parseInt throw NumberFormatException,
				// leaving the box unchecked.
				int currForumId = Integer.parseInt(currentForumId);
				if (forumID == currForumId) {
					chkbox.setChecked(true);
				}
			} catch (NumberFormatException ex) {
				chkbox.setChecked(false);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) getResources().getDimension(R.dimen.size44dp));
			mCheckBoxHolder.addView(chkbox, lp);
		}

		// Restores the text that startSearch saved last time.
		String persistedString = userDataManager.getLastGlobalSearchText();
		if (persistedString != null) {
			mEditText.setText(persistedString);
		}
	}

	private void startSearch() {
		UserDataManager userDataManager = new UserDataManager(getApplicationContext());
		// The text is saved before any checks, so an empty or rejected query is still remembered.
		userDataManager.updateLastGlobalSearchText(mEditText.getText().toString());
		ToastPresenter toaster = new ToastPresenter(this);
		String queryText;
		String encAuthor;
		try {
			// Percent-encodes with the windows-1251 charset, turning spaces into '+'. If that
			// charset is unavailable, the search silently does nothing.
			queryText = URLEncoder.encode(mEditText.getText().toString(), "windows-1251");
			encAuthor = URLEncoder.encode(mEditAuthor.getText().toString(), "windows-1251");
		} catch (UnsupportedEncodingException ex) {
			return;
		}
		encAuthor = encAuthor.trim();
		StringBuilder forumsToSearch = new StringBuilder("");
		// Every child is cast to CheckBox, so the holder must contain only the boxes added in
		// onCreate.
		for (int i = 0; i < mCheckBoxHolder.getChildCount(); ++i) {
			CheckBox chk = (CheckBox) mCheckBoxHolder.getChildAt(i);
			if (chk.isChecked()) {
				forumsToSearch.append("&forums=");
				forumsToSearch.append(chk.getTag().toString());
			}
		}

		// The check uses the raw trimmed text, so a query of only spaces is refused with a toast
		// and the screen stays open.
		if (mEditText.getText().toString().trim().length() == 0) {
			toaster.showInfo("Пустой запрос");
			return;
		}

		if (forumsToSearch.length() == 0) {
			toaster.showInfo("Необхоимо выбрать как минимум один форум");
			return;
		}

		// A radio button's tag holds its day count; with no selection the period defaults to 30
		// days.
		int selectedId = mRadioGroup.getCheckedRadioButtonId();
		RadioButton selectedRadioButton = mRadioGroup.findViewById(selectedId);
		String daysPeriod;
		if (selectedRadioButton != null) {
			daysPeriod = selectedRadioButton.getTag().toString();
		} else {
			daysPeriod = "30";
		}
		CheckBox searchInTitles = findViewById(R.id.search_in_titles);
		Intent intent = new Intent();
		String topicsPerPage = userDataManager.getTopicsPerForum();
		// For example, text "abc", no author, forums 3 and 7, 30 days and a page size of "50" give
		// "search.cgi?id=search&user=&text=abc&forums=3&forums=7&date_days=30&sort=lastpost&page_topics=50".
		String searchUrl = "search.cgi?id=search&user=" + encAuthor + "&text=" + queryText +
				forumsToSearch.toString() + "&date_days=" + daysPeriod + "&sort=lastpost&page_topics=" +
				topicsPerPage;
		// Title search replaces the whole URL with a bare query string using "name", "author" and
		// repeated "id" parameters. It drops the day period and page size, and sets
		// SEARCH_IN_TITLES so the caller knows which form it received.
		if (searchInTitles.isChecked()) {
			StringBuilder forumSearchParams = new StringBuilder("");
			for (int i = 0; i < mCheckBoxHolder.getChildCount(); ++i) {
				CheckBox chk = (CheckBox) mCheckBoxHolder.getChildAt(i);
				if (chk.isChecked()) {
					forumSearchParams.append("&id=");
					forumSearchParams.append(chk.getTag().toString());
				}
			}
			searchUrl = "?name=" + queryText + "&author=" + encAuthor + forumSearchParams.toString();
			intent.putExtra("SEARCH_IN_TITLES", true);
		}
		intent.putExtra("SEARCH_URL", searchUrl);

		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.start_search_button) {
			startSearch();
		}
	}

	@Override
	public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
		// Returning false lets the default editor handling run after the search starts.
		if ((i == KeyEvent.KEYCODE_ENTER) ||
				(i == EditorInfo.IME_ACTION_DONE) ||
				(i == EditorInfo.IME_ACTION_NEXT)) {
			startSearch();
		}
		return false;
	}
}
