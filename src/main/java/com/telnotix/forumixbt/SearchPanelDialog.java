/*
 * Searches the posts of one forum topic and lets the user jump to a hit. onCreateView reads the
 * forum and topic ids from the arguments and wires both input fields to onEditorAction. That
 * callback calls startSearch, which URL-encodes the keywords and member name and sends the request
 * through XBConnector. A reply that parses as JSON is stored in UserDataManager and shown through
 * setAdapter. onResume sizes the window and restores the last query, member and cached results.
 * Tapping a result hands "forum:topic:post" to the listener set by setOnSelectListener and closes
 * the dialog, so that listener must be set before results are tapped.
 */
package com.telnotix.forumixbt;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchPanelDialog extends AppCompatDialogFragment implements TextView.OnEditorActionListener {

    final String LOG_TAG = "com.telnotix.forumixbt";

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // KEYCODE_ENTER is checked because onResume registers it as the id of the custom "Искать"
        // action key.
        if (actionId == KeyEvent.KEYCODE_ENTER ||
                actionId == EditorInfo.IME_ACTION_NEXT  ||
                actionId == EditorInfo.IME_ACTION_DONE ) {
            startSearch();
        }
        // Returning false leaves the editor's default action handling in place.
        return false;
    }

    public interface BtnClickListener {
        void onBtnClick(Post post);
    }

    private PostListFragment.OnSearchResultSelectedInterface mOnSearchResultSelectedInterface;

    public void setOnSelectListener(PostListFragment.OnSearchResultSelectedInterface onSearchResultSelectedInterface) {
        mOnSearchResultSelectedInterface = onSearchResultSelectedInterface;
    }

    private ListView listView;
    private EditText searchField;
    private EditText searchMember;
    private String mForumId;
    private String mTopicId;

    /**
     * Builds one Post per entry of the "posts" array and gives every post the response's
     * forum_number and thread_number. A JSONException stops the loop but keeps the posts parsed so
     * far.
     */
    private ArrayList<Post> initData(JSONObject json) {
        ArrayList<Post> list = new ArrayList<>();
        try {
            JSONArray array = json.getJSONArray("posts");
            for (int i = 0; i < array.length(); i++) {
                Post post = new Post(array.getJSONObject(i));
                // highlight the search text in bold, case-insensitively, treating it as plain text
                String processedMessage = post.getBBCodeMessage().replaceAll("(?i)" + Pattern.quote(searchField.getText().toString()),
                        Matcher.quoteReplacement("[b]" + searchField.getText().toString() + "[/b]"));
                // The replacement inserts the typed text, so the match takes the query's casing:
                // searching "abc" turns "ABC def" into "[b]abc[/b] def".
                post.updateMessage(processedMessage);
                post.setForumId(json.getString("forum_number"));
                post.setTopicId(json.getString("thread_number"));
                list.add(post);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no posts, the stored query and results are set to null and the list adapter is
        // cleared.
        if (list.size() == 0) {
            new UserDataManager(getActivity()).updateLastSeachString(null, null);
            listView.setAdapter(null);
        }
        return list;
    }

    private void startSearch() {
        final UserDataManager udm = new UserDataManager(getActivity());
        // May be null when no uid is saved; it is passed to XBConnector as the second argument.
        String loginNumber = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(getString(R.string.uid), null);
        String keywordsString = searchField.getText().toString();
        String memberString = "";
        // An empty keyword field sends no request; it clears the stored search and the list
        // instead.
        if (keywordsString.length() == 0) {
            udm.updateLastSeachString(null, null);
            listView.setAdapter(null);
            return;
        }
        else {
            try {
                // If encoding throws, memberString stays empty and the search is sent without a
                // member value.
                memberString = URLEncoder.encode(searchMember.getText().toString(), "windows-1251");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The unencoded member name is saved so onResume can put it back in the field.
            udm.updateLastSearchMember(searchMember.getText().toString());

            try {
                // If encoding throws, the keywords are sent as typed.
                keywordsString = URLEncoder.encode(keywordsString, "windows-1251");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The forum and topic ids limit the search to this topic; the date fields are fixed
            // values.
            String parameters = "post.cgi?id=print:" + mForumId + ":" + mTopicId + "&text=" + keywordsString +
                    "&user=" + memberString + "&date=&date_days=3004&date1_d=22&date1_m=12&date1_y=2009&date2_d=13&date2_m=3&date2_y=2018&posts=&pages=";
            // The response arrives in processFinish; the request gets the parameters and the login
            // number.
            new XBConnector(new XBConnector.AsyncResponse() {
                @Override
                public void processFinish(String output) {
                    // The dialog may have been closed while the request ran.
                    if (getContext() == null) return;
                    try {
                        // An "ERROR" reply shows a toast and leaves the list and the stored search
                        // as they were.
                        if (output.equals("ERROR")) new ToastPresenter(getContext()).showInfo("Конференция не отвечает, попробуйте позже...");
                        else {
                            // The query and raw response are stored, once it parses, so onResume
                            // can rebuild the list without a new request.
                            JSONObject json = new JSONObject(output);
                            // The query is read again when the reply arrives, so any edit made in
                            // the meantime is what gets stored.
                            udm.updateLastSeachString(searchField.getText().toString(), output);
                            setAdapter(json);
                            hideKeyboard();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).execute(parameters, loginNumber);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // A tablet in landscape gets half the screen width, e.g. 1920 px wide gives 960 px;
        // everything else gets full width, and height is always full.
        if (getResources().getBoolean(R.bool.isTablet) && (displayMetrics.widthPixels > displayMetrics.heightPixels))
            params.width = (int) (displayMetrics.widthPixels * 0.5f);
        else
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        getDialog().getWindow().setAttributes(params);

        // The action id set here is the KEYCODE_ENTER value that onEditorAction checks for.
        searchField.setImeActionLabel("Искать", KeyEvent.KEYCODE_ENTER);

        UserDataManager udm = new UserDataManager(getActivity());
        if (udm.getLastSeachString() != null) searchField.setText(udm.getLastSeachString());
        // The member field is restored only when a non-empty name was saved.
        if (udm.getLastSearchMember().length() > 0) searchMember.setText(udm.getLastSearchMember());
        String lastSearchResults = udm.getLastSeachResults();
        // Cached results rebuild the list without a network request and hide the keyboard; with no
        // cache the keyboard is shown so the user can type.
        if (lastSearchResults != null) {
            try {
                setAdapter(new JSONObject(lastSearchResults));
                hideKeyboard();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else showKeyboard();
        // Puts the cursor after the restored text.
        searchField.setSelection(searchField.getText().length());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup viewGroup, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_search, viewGroup, false);
        // The arguments must carry "forum_id" and "topic_id"; getString is called on them
        // directly.
        Bundle bundle = this.getArguments();
        mForumId = bundle.getString("forum_id");
        mTopicId = bundle.getString("topic_id");
        listView = v.findViewById(R.id.result_list_view);
        searchField = v.findViewById(R.id.search_field);
        searchMember = v.findViewById(R.id.search_field_member);
        // Both fields start a search from the keyboard action.
        searchField.setOnEditorActionListener(this);
        searchMember.setOnEditorActionListener(this);
        return v;
    }

    private void setAdapter(JSONObject json) {
        // Each call builds a new adapter from initData. A tap sends e.g. forum 12, topic 345, post
        // 6789 as "12:345:6789".
        SearchAdapter adapter = new SearchAdapter(getActivity(), initData(json), new BtnClickListener() {
            @Override
            public void onBtnClick(Post post) {
                String parameter = post.getForumId() + ":" + post.getTopicId() + ":" + post.getPostNumber();
                mOnSearchResultSelectedInterface.onSelect(parameter);
                dismiss();
            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                searchField.getWindowToken(), 0);
    }

    private void showKeyboard() {
        InputMethodManager imm = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (imm != null) {
            // SHOW_FORCED makes the keyboard appear even though no field was tapped.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
