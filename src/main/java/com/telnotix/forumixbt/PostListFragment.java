/*
 * Shows one topic's posts in a scrolling list and runs navigation and post actions on them.
 * loadPostList sends an endpoint to the forum connector, parses the JSON reply into page fields
 * and a filtered post list, builds a new adapter and scrolls according to the endpoint's suffix;
 * loadSearchResults does the same for search replies in a separate search mode. Buttons, the page
 * selector, history entries, links and post actions mostly end by building an endpoint string and
 * calling one of these two. Reply, quote and edit share one compose intent and return through
 * onActivityResult, which reloads the topic.
 */
package com.telnotix.forumixbt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own toolbar and page-selector views, the editor listener for
 * the search bar, the receiver of ratings through onChoose, and the receiver of topicSelected from
 * the user info dialog.
 */
public class PostListFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener,  ThankDialog.ThankInterface, UserInfoDialog.OnTopicSelected {
    /**
     * Vertical layout manager that refuses child rectangle requests; see onCreateView.
     */
    LinearLayoutManager mLayoutManager;
    /**
     * Snaps the target row to the top and scrolls at half the default speed; it is reused for
     * every animated scroll.
     */
    private RecyclerView.SmoothScroller mSmoothScroller;
    MenuItem mInfoMenuItem;
    private  RecyclerView mPostRecyclerView;
    /**
     * Scroll state captured before each topic request, so a ':t' or ':e' reload can return to the
     * same place.
     */
    private Parcelable recyclerViewState;
    private RecyclerViewAdapter mPostRecycleViewAdapter;
    private Context mContext;
    /**
     * Posts of the current page or search result with ignored authors removed; positions passed in
     * from the adapter index this list, not the raw JSON array.
     */
    private ArrayList<Post> mPostArrayList;
    private TextView mPageNumTextView, mPageTotalTextView;
    private ProgressBar mLoadingIndicator;
    private Button mContinueButton;
    private BBCodeTextView mTopicWarningTextView;
    private EditText mSearchText, mSearchNic;
    /**
     * The latest request; each load, rating or delete replaces it, and onPause cancels it.
     */
    private XBConnector mConnector;
    private ToastPresenter mToastPresenter;
    private static String LOG_PREFIX = "LOG_PREFIX ";
    static final String LOG_TAG = "com.telnotix.forumixbt";
    /**
     * Forum and topic ids as text, taken from each reply and joined into endpoints such as
     * '12:345-2'.
     */
    private String mForumId, mTopicId;
    /**
     * mPageNum and mPagesCount stay null until the first page loads and are parsed with
     * Integer.parseInt wherever they are compared; mClosedEndpoint holds the target of the
     * continue button.
     */
    private String mPageNum, mPagesCount, mClosedEndpoint, mTopicTitle, mAnnouncement;
    /**
     * Raw moder_free value from the reply, passed on to the topic info screen.
     */
    private Integer mIsModerFree;
    /**
     * True only after a reply marks the topic closed; cleared at the start of each loadPostList.
     */
    private Boolean mTopicClosed;
    private LinearLayout mPageSelectorHolder, mHistorySelectorHolder;
    private ScrollView mPageSelectorScroll;
    private View mPageSelectorRemover;
    private RelativeLayout mBottomToolBar;
    /**
     * Self reference handed to adapters from inside the anonymous response callbacks.
     */
    private PostListFragment mPostListFragment;
    private String mOnlineUsers;
    /**
     * List from the reply with ', ' rewritten as '; ', sent along when a post is edited.
     */
    private String mPrivateUsers;
    private String mTopicClosedText;
    /**
     * One compose intent shared by reply, quote and edit; extras from earlier calls remain on it,
     * so each caller sets or removes edit_post itself.
     */
    private Intent messageIntent;
    private Button mFavoriteBtn;
    final String SAVED_ENDPOINT = "SAVED_ENDPOINT";
    /**
     * Result extra from the editor carrying the edited post's endpoint.
     */
    final String EDITED_END_POINT = "EDITED_END_POINT";
    final String THANK_DIALOG = "THANK_DIALOG";
    /**
     * Extras read by the image viewer: the URL list and the index to open first.
     */
    final String IMAGE_LINKS = "IMAGE_LINKS";
    final String SELECTED_IMAGE_INDEX = "SELECTED_IMAGE_INDEX";
    /**
     * Request codes that onActivityResult tells apart.
     */
    final int OPEN_SETTING = 201;
    final int TOPIC_INFO = 202;
    final int COMPOSE_MESSAGE = 203;
    final int EDIT_MESSAGE = 204;
    /**
     * Result code the compose screen returns when sending fails.
     */
    static final int MESSAGE_SEND_ERROR = 5000;

    /**
     * Starts a topic search from the two search bar fields.
     */
    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // With both fields empty the key is ignored and default handling goes on.
        if(mSearchText.getText().toString().length() == 0 &&
                mSearchNic.getText().toString().length() == 0) return false;

        // Runs on the Enter key code or on the Done and Next IME actions, which arrive in id.
        if ((id == KeyEvent.KEYCODE_ENTER) || (id == EditorInfo.IME_ACTION_DONE) || (id == EditorInfo.IME_ACTION_NEXT)) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            }
            String search_string = mSearchText.getText().toString();
            String user_string = "";

            // Both values are percent-encoded in windows-1251, the charset loadPostList decodes
            // with; on failure the nickname stays empty and the query text stays unencoded.
            try {
                user_string = URLEncoder.encode(mSearchNic.getText().toString(), "windows-1251");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                search_string = URLEncoder.encode(search_string, "windows-1251");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The request is the print form of the topic id plus text and user filters; the date
            // and paging parameters are sent as fixed values.
            String endpoint = "post.cgi?id=print:" + mForumId + ":" + mTopicId + "&text="+ search_string + "&user="
                    + user_string + "&date=&date_days=3004&date1_d=22&date1_m=12&date1_y=2009&date2_d=13&date2_m=3&date2_y=2018&posts=&pages=";
            loadSearchResults(endpoint);
        }

        // Returning false lets the editor also run its default action.
        return false;
    }

    public interface OnSearchResultSelectedInterface {
        void onSelect(String endPoint);
    }
    /**
     * Fetches a search reply for the stored user id and shows the hits in search mode, replacing
     * the topic list.
     */
    public void loadSearchResults(String endpoint) {
        UserDataManager udm = new UserDataManager(getActivity());
        SharedPreferences mSharedPreference = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        String uid = mSharedPreference.getString(getString(R.string.uid), null);
        // The callback runs when the request ends; it reassigns the topic ids from the reply, so a
        // later jump targets the searched topic.
        mConnector = new XBConnector(new XBConnector.AsyncResponse(){
            @Override
            public void processFinish(String message){
                try {
                    // The connector reports failure with the plain text ERROR instead of JSON.
                    if (message.equals("ERROR")) {
                        getToastPresenter().showInfo("Конференция не отвечает, попробуйте позже...");
                        return;
                    }

                    JSONObject post_view = new JSONObject(message);

                    mForumId = post_view.getString("forum_number");
                    mTopicId = post_view.getString("thread_number");

                    JSONArray postsArray = post_view.getJSONArray("posts");

                    mPostArrayList = new ArrayList<>();

                    for (int p = 0; p < postsArray.length(); p++) {
                        Post post = new Post(postsArray.getJSONObject(p));
                        post.setForumId(mForumId);
                        post.setTopicId(mTopicId);

                        // Each hit records the query text typed into the search bar.
                        if(mSearchText != null)
                            post.setSearchText(mSearchText.getText().toString());

                        // Ignore flags are stored per topic: a preference key such as
                        // '12:345:name' set to true drops that author's posts.
                        String user_key = mForumId + ":" + mTopicId + ":" + post.getDirtyAuthor();
                        boolean authorIsIgnored = mSharedPreference.getBoolean(user_key, false);
                        if (!authorIsIgnored) {
                            mPostArrayList.add(post);
                        }
                    }
                    mPostRecycleViewAdapter = new RecyclerViewAdapter(mPostArrayList, mPostListFragment);
                    // Search mode is set on this adapter only; loadPostList builds a fresh adapter
                    // without it.
                    mPostRecycleViewAdapter.searchResultsMode = true;
                    mPostRecyclerView.setAdapter(mPostRecycleViewAdapter);

                    if(mSearchText != null) {
                        // Stores the query together with the raw reply, and the member name, for
                        // the next time search opens.
                        udm.updateLastSeachString(mSearchText.getText().toString(), message);
                        mSearchText.clearFocus();
                    }

                    if(mSearchNic != null){
                        udm.updateLastSearchMember(mSearchNic.getText().toString());
                        mSearchNic.clearFocus();
                    }

                    // An empty list after filtering also counts as nothing found.
                    if(mPostArrayList.size()==0){
                        getToastPresenter().showInfo("Ничего не найдено");
                    }
                    // The topic info item and bottom toolbar stay hidden while results are shown;
                    // hideSearchElements brings them back.
                    mMenu.findItem(R.id.topic_info_item).setVisible(false);
                    mBottomToolBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    getToastPresenter().showInfo("Ничего не найдено");
                }
            }
        });
        mConnector.execute(endpoint, uid);
    }

    /**
     * Called from the user info dialog with the endpoint of a topic to open.
     */
    @Override
    public void topicSelected(String endpoint) {
        loadPostList(endpoint);
    }

    private void hideKeyboard(EditText keyboardRequester) {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(keyboardRequester.getWindowToken(), 0);
        }
    }

    /**
     * Forces the soft keyboard open and moves focus to the query field.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            mSearchText.requestFocus();
        }
    }

    /**
     * Leaves search mode: restores the title-only action bar with the up arrow, swaps the menu
     * items back and reloads the endpoint that UserDataManager reports as last visited.
     */
    private void hideSearchElements(){
        UserDataManager udm = new UserDataManager(mContext);
        mMenu.findItem(R.id.topic_info_item).setVisible(true);
        mMenu.findItem(R.id.topic_search_close_item).setVisible(false);
        hideKeyboard(mSearchText);
        if(getActivity() != null) {
            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayOptions(
                        ActionBar.DISPLAY_SHOW_TITLE // use this to show title only
                );

                supportActionBar.setDisplayShowHomeEnabled(true);
                supportActionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        loadPostList(udm.lastVisitedTopicEndpoint());
        mBottomToolBar.setVisibility(View.VISIBLE);

    }

    /**
     * Replaces the action bar with the search bar layout and fills it with the last stored query
     * and member name.
     */
    private void showSearchElements(){
        UserDataManager udm = new UserDataManager(mContext);

        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        LayoutInflater inflater = getLayoutInflater();
        View doneButtonLayout = inflater.inflate(R.layout.search_bar, null);
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        supportActionBar.setCustomView(doneButtonLayout);
        mSearchText = doneButtonLayout.findViewById(R.id.search_text);
        mSearchText.setOnEditorActionListener(this);
        mSearchNic = doneButtonLayout.findViewById(R.id.search_nic);
        mSearchNic.setOnEditorActionListener(this);
        if(udm.getLastSeachString() != null)
            mSearchText.setText(udm.getLastSeachString());

        if(udm.getLastSearchMember().length() > 0)
            mSearchNic.setText(udm.getLastSearchMember());

        showKeyboard();
        mMenu.findItem(R.id.topic_info_item).setVisible(false);
        mMenu.findItem(R.id.topic_search_close_item).setVisible(true);
        // The current position is stored before results replace the list.
        saveFirstVisiblepost();
        mBottomToolBar.setVisibility(View.GONE);
    }


    /**
     * Set in onCreateOptionsMenu; the search and load methods that call findItem on it need the
     * menu to exist first.
     */
    private Menu mMenu;

    /**
     * Labels the favorites button as add or remove, by whether the current forum and topic are
     * stored as a favorite.
     */
    private void updateMenuTitles() {
        UserDataManager udm = new UserDataManager(mContext);
        String menuAction = "Добавить";
        if (udm.topicIsInFavorites(mForumId, mTopicId)) {
            menuAction = "Удалить";
        }
        if(mFavoriteBtn !=null)
            mFavoriteBtn.setText(menuAction);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mMenu = menu;
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_topic, menu);
    }

    /**
     * Builds a label of four spaces and the title, with the tinted icon drawn over the first space
     * so the text sits after it.
     */
    private CharSequence menuIconWithText(Drawable image, String title) {
        image.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        // An ImageSpan needs bounds to draw, so the icon gets its intrinsic size.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        SpannableString sb = new SpannableString("    " + title);
        ImageSpan imageSpan = new CenteredImageSpan(image);
        sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }


    /**
     * Opens the user info dialog for one author; this fragment receives its topicSelected
     * callback.
     */
    private void showUserInfo(String username) {
        UserInfoDialog dialog = new UserInfoDialog(this);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.UserInfoDialogStyle);
        Bundle args = new Bundle();
        args.putString("user_name", username);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        dialog.setArguments(args);
        dialog.show(fragmentManager, "TAG");
    }

    /**
     * Opens the topic info screen with the current topic fields; its choice comes back in
     * onActivityResult under TOPIC_INFO.
     */
    private void showTopicInfoActivity() {
        Intent intent = new Intent(mContext, TopicInfoActivity.class);
        intent.putExtra("forum_id",mForumId);
        intent.putExtra("topic_id",mTopicId);
        intent.putExtra("topic_announcement", mAnnouncement);
        intent.putExtra("moder_free", mIsModerFree);
        intent.putExtra("topic_title", mTopicTitle);
        if(mOnlineUsers != null)
            intent.putExtra("online_users", mOnlineUsers);
        startActivityForResult(intent, TOPIC_INFO);
        // Zero animations make the screen appear without a transition.
        getActivity().overridePendingTransition(0,0);
    }

    /**
     * Shows stored visit history as a dropdown under the action bar; tapping an entry closes it
     * and loads that topic at its last viewed post.
     */
    private void showHistory() {
        UserDataManager udm = new UserDataManager(mContext);

        ArrayList<Topic> history = udm.getVisitHistory();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View historyView = inflater.inflate(R.layout.dialog_history, null);
        builder.setView(historyView);
        final AlertDialog dialog = builder.create();

        // The layout has five fixed text and icon slots, filled in the order the history list
        // returns.
        for (int i = 0; i < history.size(); i++) {
            int textviewID = 0, imageviewID = 0;
            switch (i) {
                case 0:
                    textviewID = R.id.text0;
                    imageviewID = R.id.img0;
                    break;
                case 1:
                    textviewID = R.id.text1;
                    imageviewID = R.id.img1;
                    break;
                case 2:
                    textviewID = R.id.text2;
                    imageviewID = R.id.img2;
                    break;
                case 3:
                    textviewID = R.id.text3;
                    imageviewID = R.id.img3;
                    break;
                case 4:
                    textviewID = R.id.text4;
                    imageviewID = R.id.img4;
                    break;
            }
            TextView entryTextView = (TextView) historyView.findViewById(textviewID);
            entryTextView.setText(history.get(i).getSubject());

            // Entry endpoints have the forum:topic:post form, for example '12:345:678', which
            // loadPostList treats as a jump to that post.
            String endPoint = history.get(i).forum_number +
                    ":" + history.get(i).thread_number +
                    ":" + history.get(i).last_viewed_post_number;

            entryTextView.setTag(endPoint);
            entryTextView.setVisibility(View.VISIBLE);
            entryTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String endpoint = (String)v.getTag();
                    dialog.dismiss();
                    loadPostList(endpoint);
                }
            });

            ImageView imageView = (ImageView) historyView.findViewById(imageviewID);
            // Icons are looked up by name, so forum 12 uses the mipmap 'ficon12'; a name with no
            // resource gives id 0.
            String iconName = "ficon" + history.get(i).forum_number;

            int iconID = mContext.getResources().getIdentifier(iconName, "mipmap", mContext.getPackageName());
            imageView.setImageResource(iconID);

            imageView.setVisibility(View.VISIBLE);
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // window attributes
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Anchors the dropdown to the top right corner.
        params.gravity = Gravity.RIGHT | Gravity.TOP;


        TypedValue tv = new TypedValue();
        // The y offset of one action bar height keeps the dropdown below the bar; if the attribute
        // does not resolve, the offset is left unchanged.
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,getResources().getDisplayMetrics());
            params.y = actionBarHeight;
        }
        // No dimming, so the topic stays fully visible behind the dropdown.
        params.dimAmount = 0;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        dialog.setCancelable(true);
        dialog.show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.topic_info_item:
                showTopicInfoActivity();
                break;
            case R.id.topic_search_close_item:
                // The close item works in two steps: a tap clears a non-empty query, and a tap on
                // an empty query leaves search mode.
                String probe = mSearchText.getText().toString();
                if(probe.length() > 0)
                    mSearchText.setText("");
                else
                    hideSearchElements();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Moves the stored font size by one step per key press, down for volume down and up for any
     * other key code, with no bound, then redraws every row.
     */
    public void fontSizeChanged(int keyCode){
        UserDataManager udm = new UserDataManager(mContext);
        int font_size = udm.getUserFonSize();

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            font_size--;
        } else {
            font_size++;
        }
        udm.updateUserFontSize(font_size);
        mPostRecycleViewAdapter.notifyDataSetChanged();
    }


    /**
     * Writes the current topic fields onto the shared compose intent and returns that same
     * instance, so repeated calls all change one object.
     */
    public Intent getMessageIntent(){
        messageIntent.putExtra("forum_id", mForumId);
        messageIntent.putExtra("topic_id", mTopicId);
        messageIntent.putExtra("topic_title", mTopicTitle);
        messageIntent.putExtra("pages_count", mPagesCount);
        messageIntent.putExtra("page_num", mPageNum);
        return messageIntent;
    }

    /**
     * Keeps the activity as context for the whole fragment and asks for option menu callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Inflates the layout, routes the toolbar buttons and page selector views to onClick, and sets
     * up the list's layout manager and scroller.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.topic_fragment,
                container,
                false);
        v.setOnClickListener(this);
        mPostListFragment = this;

        mPageNumTextView = (TextView)v.findViewById(R.id.text_page_num);
        mPageNumTextView.setOnClickListener(this);

        mPageSelectorHolder = (LinearLayout) v.findViewById(R.id.page_selector_holder);
        mHistorySelectorHolder = (LinearLayout) v.findViewById(R.id.history_selector_holder);
        mPageSelectorScroll = (ScrollView) v.findViewById(R.id.page_selector_scroll);
        mPageSelectorRemover = v.findViewById(R.id.page_selector_remover);
        mPageSelectorRemover.setOnClickListener(this);

        mLoadingIndicator = (ProgressBar)v.findViewById(R.id.loading_indicator);
        mPostRecyclerView =(RecyclerView)v.findViewById(R.id.post_recycler_view);

        mContinueButton = (Button) v.findViewById(R.id.continue_button);
        mTopicWarningTextView = (BBCodeTextView) v.findViewById(R.id.topic_warning_text_view);

        mContinueButton.setOnClickListener(this);
        // Returning false stops the list from scrolling on its own when a child asks to be brought
        // on screen, for example on focus.
        mLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
                return false;
            }
        };

        // SNAP_TO_START puts the target row at the top; doubling the milliseconds per pixel halves
        // the scroll speed.
        mSmoothScroller =
                new LinearSmoothScroller(getActivity()) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return 2 * super.calculateSpeedPerPixel(displayMetrics);
                    }
                };

        mPostRecyclerView.setLayoutManager(mLayoutManager);
        mBottomToolBar = (RelativeLayout)v.findViewById(R.id.toolbar_bottom);
        // Created once here; reply, quote and edit all reuse this intent.
        messageIntent = new Intent(getActivity(), Message.class);
        ImageButton messageButton = (ImageButton)v.findViewById(R.id.button_new_message);
        ImageButton buttonBack = (ImageButton)v.findViewById(R.id.button_back);
        ImageButton buttonForward = (ImageButton)v.findViewById(R.id.button_forward);

        messageButton.setOnClickListener(this);
        buttonBack.setOnClickListener(this);
        buttonForward.setOnClickListener(this);

        buttonBack.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long press on back opens page 1, for example '12:345-1'.
                String endpoint = mForumId + ":" + mTopicId + "-" + "1";
                loadPostList(endpoint);
                return true;
            }
        });

        buttonForward.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long press on forward opens the last page number the reply reported.
                String endpoint = mForumId + ":" + mTopicId + "-" + mPagesCount;
                loadPostList(endpoint);
                return true;
            }
        });

        ImageButton refreshButton = (ImageButton)v.findViewById(R.id.refresh_page);
        refreshButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long press on refresh scrolls smoothly to the last post without reloading.
                if(mPostArrayList != null)
                    scrollWithAnimationToPosition(mPostArrayList.size()-1, true);

                return true;
            }
        });

        // Off the last page, refresh reloads anchored at the page's first post. On the last page
        // it anchors at the last post. A page whose posts are all left out reloads by its number.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until a page has loaded and set both numbers.
                if(mPageNum != null && mPagesCount != null) {
                    if (mPostArrayList.isEmpty()) {
                        loadPostList(mForumId + ":" + mTopicId + "-" + mPageNum);
                    } else if(Integer.parseInt(mPageNum) != Integer.parseInt(mPagesCount)) {
                        Post post = mPostArrayList.get(0);
                        String endPoint = mForumId + ":" + mTopicId + ":" + post.getPostNumber();
                        loadPostList(endPoint);
                    }
                    else{
                        Post post = mPostArrayList.get(mPostArrayList.size()-1);
                        String endPoint = mForumId + ":" + mTopicId + ":" + post.getPostNumber();
                        loadPostList(endPoint);
                    }
                }
            }
        });

        return v;
    }

    /**
     * Creates the presenter on first use and reuses it afterwards.
     */
    private ToastPresenter getToastPresenter() {
        if (mToastPresenter == null) {
            mToastPresenter = new ToastPresenter(mContext);
        }
        return mToastPresenter;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Saves the first fully visible post and the visit history before leaving, hides the spinner,
     * cancels the request in flight and records the topic as the last opened part.
     */
    @Override
    public void onPause(){
        super.onPause();
        saveFirstVisiblepost();
        writeHistory();
        mLoadingIndicator.setVisibility(View.INVISIBLE);
        if(mConnector != null)
            mConnector.cancel(true);

        UserDataManager udm = new UserDataManager(mContext);
        udm.updateLastOpenedPart("topic");
    }

    /**
     * Reads the endPoint extra of the activity intent once: it is removed at once so later resumes
     * skip it, and it is loaded only when the type extra equals notification.
     */
    @Override
    public void onResume(){
        super.onResume();

        UserDataManager udm = new UserDataManager(mContext);
        /*Any intent from notification?*/
        Intent catchingIntent = getActivity().getIntent();

        String intentEndpoint = catchingIntent.getStringExtra("endPoint");
        if(intentEndpoint != null) {
            catchingIntent.removeExtra("endPoint");
            if(catchingIntent.getStringExtra("type") != null
                    && catchingIntent.getStringExtra("type").equals("notification")){
                loadPostList(intentEndpoint);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // The topic info screen returns the id of the button pressed there as the action extra; 0
        // matches none of the cases.
        if (requestCode == TOPIC_INFO && data != null) {
            Activity parentActivity = getActivity();
            if (resultCode == Activity.RESULT_OK) {
                int selectedInformationPart = data.getIntExtra("action", 0);
                Intent action;
                switch (selectedInformationPart){
                    case R.id.setting_btn:
                        action = new Intent(getActivity(), Setting.class);
                        startActivityForResult(action, OPEN_SETTING);
                        break;
                    case R.id.history_btn:
                        showHistory();
                        break;
                    case R.id.topic_search_btn:
                        showSearchElements();
                        break;
                    case R.id.show_polls_btn:
                        action = new Intent(getActivity(), PollsActivity.class);
                        action.putExtra("forum_id", mForumId);
                        action.putExtra("topic_id", mTopicId);
                        startActivity(action);
                }
            }
        }

        // Returning from settings rebinds the list so changed display options apply.
        if(requestCode ==OPEN_SETTING && mPostRecyclerView.getAdapter() !=null) {
            mPostRecyclerView.getAdapter().notifyDataSetChanged();
        }

        if (requestCode == COMPOSE_MESSAGE) {
            Activity parentActivity = getActivity();
            if (resultCode == Activity.RESULT_OK) {
                // After a sent message the topic reloads with ':n', which marks and scrolls to the
                // latest post.
                String endpoint = mForumId + ":" + mTopicId + ":" + "n";
                loadPostList(endpoint);
            }

            // MESSAGE_SEND_ERROR is a custom result code from the compose screen and is told apart
            // from RESULT_OK by value.
            if (resultCode == MESSAGE_SEND_ERROR) {
                String message = "Не удалось отправить сообщение. " +
                        "Возможно сессия закрыта сервером Конференции. " +
                        "Необходимо выйти из учетной записи и войти снова. Это можно сделать в настройках.";
                ToastPresenter toastPresenter = new ToastPresenter(mContext);
                toastPresenter.showInfo(message);
            }
        }

        if (requestCode == EDIT_MESSAGE && data != null) {
            String end_point = data.getStringExtra(EDITED_END_POINT);
            // The ':e' suffix makes loadPostList keep the scroll position if the edited post is on
            // the page.
            loadPostList(end_point + ":e");
        }
    }


    /**
     * Stores the first fully visible post as the last viewed one;
     * findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible, and that is
     * clamped to 0.
     */
    private void saveFirstVisiblepost(){
        if (mPostArrayList != null && mPostArrayList.size() != 0) {
            UserDataManager udm = new UserDataManager(mContext);
            int idx = ((LinearLayoutManager) mPostRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (idx < 0) idx = 0;
            Post post = mPostArrayList.get(idx);
            udm.updateLastViewedPost(post.getForumId(),
                    post.getTopicId(),
                    post.getPostNumber(),
                    mTopicTitle);
        }
    }

    /**
     * Allows composing only when a user name is stored and the topic is not closed, with a toast
     * for each refusal.
     */
    private Boolean validForMessaging() {
        UserDataManager udm = new UserDataManager(mContext);
        String userName = udm.getUserName();
        if (userName == null) {
            getToastPresenter().showInfo(getResources().getString(R.string.send_message_warning));
            return false;
        }

        // mTopicClosed is a Boolean field set by loadPostList, so this relies on a load having
        // started.
        if (mTopicClosed) {
            if (mTopicClosedText != null) {
                getToastPresenter().showInfo(getResources().getString(R.string.topic_reply_disabled));
            } else {
                getToastPresenter().showInfo(getResources().getString(R.string.topic_closed_text));
            }
            return false;
        }

        return true;
    }

    /**
     * The continue button follows the redirect endpoint; other views act only after a page has set
     * the page numbers.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.continue_button) {
            loadPostList(mClosedEndpoint);
        } else if (mPagesCount != null && mPageNum != null) {
            String endpoint = null;
            switch (v.getId()) {
                case R.id.text_page_num:
                    onPageSelectorClick();
                    break;
                case R.id.page_selector_remover:
                    closePageSelector();
                    break;
                case R.id.button_new_message:
                    if (validForMessaging()) {
                        // Quote the specially selected text, if any, below the saved draft.
                        UserDataManager udm = new UserDataManager(mContext);
                        String preText = "";
                        String quotedText = "";
                        String quotedAuthorName = "";

                        if (udm.getSpecialselection() != null &&
                                udm.getSpecialselectionTag() != null &&
                                udm.getSpecialselection().length() > 0) {

                            quotedText = udm.getSpecialselection();
                            // The selection tag is a list position as text; the stored selection
                            // is cleared only when it fits the current list, otherwise the text is
                            // quoted with no author.
                            if (Integer.parseInt(udm.getSpecialselectionTag()) < mPostArrayList.size()) {
                                final Post post = mPostArrayList.get(Integer.parseInt(udm.getSpecialselectionTag()));
                                udm.updateSpecialSelection(null, null);
                                quotedAuthorName = post.getProcessedAuthor();
                            }
                        }

                        // The saved draft for this topic comes first and the quote goes below it.
                        preText = udm.getEditMessage(mForumId, mTopicId);

                        StringBuilder mb = new StringBuilder(preText);

                        if (quotedText.length() > 0) {
                            String separator = System.getProperty("line.separator");
                            boolean alreadyContainsNL = mb.toString().contains(separator);

                            // A line break is added only when the draft is not empty and has no
                            // line separator yet, so draft 'Hi' becomes
                            // 'Hi\r\n[b]name[/b]\r\n[i]text[/i]'.
                            if (mb.length() > 0 && !alreadyContainsNL){
                                mb.append("\r\n");
                            }
                            mb.append("[b]");
                            mb.append(quotedAuthorName);
                            mb.append("[/b]");
                            mb.append("\r\n");
                            mb.append("[i]");
                            mb.append(quotedText);
                            mb.append("[/i]");
                        }


                        // Both calls return the same shared intent, so pre_text set here goes out
                        // with it.
                        getMessageIntent().putExtra("pre_text", mb.toString());

                        Intent messageIntent = getMessageIntent();
                        messageIntent.putExtra("edit_post", false);
                        startActivityForResult(messageIntent, COMPOSE_MESSAGE);
                    } else {
                        return;
                    }

                    break;
                case R.id.button_back:
                    // On page 1 back makes no endpoint and nothing loads.
                    if (Integer.parseInt(mPageNum) > 1) {
                        int num = Integer.parseInt(mPageNum) - 1;
                        endpoint = mForumId + ":" + mTopicId + "-" + num;
                    }
                    break;
                case R.id.button_forward:
                    // On the last page forward reloads that page, so page 4 of 4 gives '12:345-4'.
                    int num = Integer.parseInt(mPageNum);
                    if (Integer.parseInt(mPageNum) < Integer.parseInt(mPagesCount)) {
                        num = num + 1;
                    }
                    endpoint = mForumId + ":" + mTopicId + "-" + num;
                    break;
            }

            // Tags decide for tagged views: page selector entries carry 'page_nav:' plus an
            // endpoint, which replaces any endpoint built above, and any other tag cancels the
            // load.
            if (v.getTag()!= null) {
                String addidinalEndPoint = v.getTag().toString();
                if (addidinalEndPoint.contains("page_nav:"))
                    endpoint = addidinalEndPoint.replace("page_nav:", "");
                else
                    endpoint = null;
            }

            if (endpoint != null) {
                loadPostList(endpoint);
            }

            // Every click except the page number hides the selector; the history holder is hidden
            // on each such click.
            if (v.getId() != R.id.text_page_num) {
                mPageSelectorScroll.setVisibility(View.GONE);
                mPageSelectorRemover.setVisibility(View.GONE);
            }
            mHistorySelectorHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the page picker as rows of numbered text views with the highest pages on top, each
     * tagged with a page_nav endpoint for onClick; a one-page topic gets no picker.
     */
    public void onPageSelectorClick() {
        int num_of_pages = Integer.parseInt(mPagesCount);
        if(num_of_pages == 1) return;

        tooglePageSelector();
        int DEFAULT_PAGE_SELECTOR_HEIGHT = 5;

        int columns_count = 1;

        UserDataManager udm = new UserDataManager(mContext);
        if(udm.getMultiColumnsPageSelector()) columns_count = 3;

        // Rows are the page count divided by the columns, rounded up: 7 pages in 3 columns give 3
        // rows.
        int rows_count = (Integer.parseInt(mPagesCount) % columns_count == 0) ?
                Integer.parseInt(mPagesCount) / columns_count :
                (int)Math.ceil(Double.parseDouble(mPagesCount) / columns_count);

        int color_id = R.color.colorPrimaryDark;

        int min_height_dp = 44;

        int min_height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, min_height_dp, getResources().getDisplayMetrics());
        // The top row starts at the last full block of columns: 7 pages in 3 columns give rows 5
        // to 7, then 2 to 4, then -1 to 1, of which only page 1 is kept.
        int start_page = num_of_pages - columns_count + 1;

        int i=rows_count;
        while(i>0) {
            LinearLayout.LayoutParams paramsC = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    min_height
            );

            LinearLayout columnContainer = new LinearLayout(getActivity());
            columnContainer.setLayoutParams(paramsC);
            columnContainer.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);

            for (int v = 0; v < columns_count;v++) {
                int page_number = start_page + v;

                TextView textView1 = new TextView(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        min_height,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );

                params.weight = 1.0f;

                // Each entry has a 10 dp margin above and below inside its 44 dp row.
                int verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                params.setMargins(0, verticalMargin, 0, verticalMargin);

                textView1.setLayoutParams(params);

                String page_num = String.valueOf(page_number);

                textView1.setText(page_num);
                textView1.setGravity(Gravity.CENTER);
                textView1.setIncludeFontPadding(false);

                textView1.setBackground(null);
                textView1.setId(page_number);

                float dpHeight = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        24, getResources().getDisplayMetrics());
                // Text size is 24 dp turned into pixels and set in px units, so it follows screen
                // density but not the user's font scale.
                textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpHeight);
                int color = ContextCompat.getColor(mContext, color_id);
                textView1.setTextColor(color);
                String endpoint = "page_nav:" + mForumId + ":" + mTopicId + "-" + page_number;
                textView1.setTag(endpoint);
                textView1.setOnClickListener(this);

                // Numbers of 0 or less in the last row are skipped, leaving that row shorter.
                if (page_number > 0)
                    columnContainer.addView(textView1);
            }

            start_page = start_page - columns_count;

            mPageSelectorHolder.addView(columnContainer);
            i--;
        }

        // Height is capped at 5 rows and longer lists scroll inside the ScrollView; 12 rows give 5
        // times 44 dp.
        int pageSelectorHeight = (rows_count > DEFAULT_PAGE_SELECTOR_HEIGHT) ?
                min_height * DEFAULT_PAGE_SELECTOR_HEIGHT :
                min_height * rows_count;


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPageSelectorScroll.getLayoutParams();
        params.height = pageSelectorHeight;
        mPageSelectorScroll.setLayoutParams(params);
    }

    /**
     * Hides the picker and its backdrop and drops the built rows.
     */
    private void closePageSelector() {
        mPageSelectorScroll.setVisibility(View.GONE);
        mPageSelectorRemover.setVisibility(View.GONE);
        mPageSelectorHolder.removeAllViews();
    }

    /**
     * Flips the picker and backdrop together and empties the holder each time, so the caller
     * rebuilds rows after it.
     */
    private void tooglePageSelector() {
        if (mPageSelectorScroll.getVisibility() == View.GONE) {
            mPageSelectorScroll.setVisibility(View.VISIBLE);
            mPageSelectorRemover.setVisibility(View.VISIBLE);
        } else {
            mPageSelectorScroll.setVisibility(View.GONE);
            mPageSelectorRemover.setVisibility(View.GONE);
        }
        mPageSelectorHolder.removeAllViews();
    }

    /**
     * Passes only the url value of each image map to the viewer, with the index to open first.
     */
    public void startImageViewer(ArrayList<Map<String, String>> imageList, int selectedImageIndex){
        ArrayList<String>  imageListLinks = new ArrayList<>();

        for (Map<String, String> image: imageList){
            imageListLinks.add(image.get("url"));
        }

        Intent intent = new Intent(mContext, ImageViewer.class);
        intent.putExtra(IMAGE_LINKS, imageListLinks);
        intent.putExtra(SELECTED_IMAGE_INDEX, selectedImageIndex);
        getActivity().startActivity(intent);
    }

    /**
     * Opens the composer prefilled with the given text after the messaging checks; the result
     * comes back as COMPOSE_MESSAGE.
     */
    public void startQuickReply(String quickText) {
        if (validForMessaging()) {
            getMessageIntent().putExtra("pre_text", quickText);
            getMessageIntent().putExtra("edit_post", false);
            startActivityForResult(getMessageIntent(), COMPOSE_MESSAGE);
        }
    }

    /**
     * Dispatches a post menu choice for the post at a list position; link is the post's web
     * address with its number as the anchor.
     */
    public void onPostActionSelected(int actionId, int position) {
        Post post = mPostArrayList.get(position);
        UserDataManager udm;

        String link = XBConnector.forumAddress() + "topic.cgi?id=" +  post.getForumId() +
                ":" + post.getTopicId() +":" + post.getPostNumber() +
                "#" + post.getPostNumber();

        ClipboardManager clipboard = (ClipboardManager)
                getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

        switch (actionId){
            case R.id.post_action_quote:
                udm = new UserDataManager(mContext);
                if (validForMessaging()) {
                    String msgText = udm.getEditMessage(mForumId, mTopicId);

                    post.getPostNumber();
                    // A quote wraps a source tag with the post's forum:topic:post id, the author
                    // in bold and the post's BBCode text in [q] tags, appended to the saved draft.
                    String source = "[source=" + mForumId + ":" + mTopicId + ":" + post.getPostNumber() + "]";
                    msgText = msgText + "[q]" + source + "[b]" + post.getProcessedAuthor() + "[/b]" + "\r\n" + post.getBBCodeMessage() + "[/q]" + "\r\n";
                    getMessageIntent().putExtra("pre_text", msgText);
                    getMessageIntent().putExtra("edit_post", false);
                    startActivityForResult(getMessageIntent(), COMPOSE_MESSAGE);
                }
                break;
            case R.id.post_action_reply:
                udm = new UserDataManager(mContext);
                if (validForMessaging()) {
                    String msgText = udm.getEditMessage(mForumId, mTopicId);
                    // Reply removes edit_post, which an earlier edit may have left set to true on
                    // the shared intent.
                    getMessageIntent().removeExtra("edit_post");
                    msgText = msgText + "[b]" + post.getProcessedAuthor() + "[/b]" + "\r\n";
                    getMessageIntent().putExtra("pre_text", msgText);
                    startActivityForResult(getMessageIntent(), COMPOSE_MESSAGE);
                }
                break;
            case R.id.post_action_thank:
                udm = new UserDataManager(mContext);
                // Rating needs only a stored user name; a closed topic is not checked here.
                if (udm.getUserName() == null) {
                    getToastPresenter().showInfo(getResources().getString(R.string.send_message_warning));
                    return;
                }
                showThankDialog(post);
                break;
            case R.id.user_action_trash:
                showTrashDialog(post);
                break;
            case R.id.user_action_edit:
                // Edit loads the post's own text and attached image count into the composer and
                // returns under EDIT_MESSAGE.
                getMessageIntent().putExtra("post_number", post.getPostNumber());
                getMessageIntent().putExtra("edit_post", true);
                getMessageIntent().putExtra("pre_text", post.getBBCodeMessage());
                getMessageIntent().putExtra("attached_images_count", post.getAttachedImages().size());
                getMessageIntent().putExtra("topic_title", mTopicTitle);
                if(mPrivateUsers != null)
                    getMessageIntent().putExtra("private_users", mPrivateUsers);
                startActivityForResult(getMessageIntent(), EDIT_MESSAGE);
                break;
            case R.id.user_action_link:
                ClipData clip1 = ClipData.newPlainText(null, link);
                clipboard.setPrimaryClip(clip1);
                getToastPresenter().showInfo("Ссылка на себя скопирована в буфер обмена");
                break;
            case R.id.post_action_link:
                ClipData clip2 = ClipData.newPlainText(null, link);
                clipboard.setPrimaryClip(clip2);
                getToastPresenter().showInfo("Ссылка скопирована в буфер обмена");
                break;
            case R.id.post_action_user_complain:
                showComplainDialog(post);
                break;
            case R.id.post_action_user_info:
            case R.id.post_action_own_info:
                showUserInfo(post.getPureAuthor());
                break;
            // Action id 0 comes from a search hit: search mode is left and the topic opens at that
            // post.
            case 0: // Go to post
                hideSearchElements();
                String endpoint = mForumId + ":" + mTopicId + ":" + post.getPostNumber();
                loadPostList(endpoint);
        }
    }



    /**
     * Asks for confirmation, then reports the post to moderators with its forum:topic:post id and
     * the user id.
     */
    private void showComplainDialog(Post post) {
        String postId = post.getForumId() + ":" + post.getTopicId() + ":" + post.getPostNumber();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        SharedPreferences mSharedPreference = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext());

        String uid = mSharedPreference.getString(getString(R.string.uid), null);

        builder.setMessage("Известить модератора о сообщении пользователя " + post.getProcessedAuthor())
                .setTitle("Уведомление модератора")
                .setCancelable(true)
                .setPositiveButton("Нет", null)
                .setNegativeButton("Отправить",
                        new DialogInterface.OnClickListener() {
                            // Sending runs from the negative button, shown in red; the positive
                            // button is the refusal and, having no listener, only closes the
                            // dialog.
                            public void onClick(DialogInterface dialog, int id) {
                                XBConnector connector = new XBConnector(new XBConnector.AsyncResponse() {
                                    @Override
                                    public void processFinish(String output) {
                                        // Any reply that starts with ERROR shows the failure
                                        // message.
                                        getToastPresenter().showInfo(output.startsWith("ERROR") ? "Не удалось отправить уведомление" : "Уведомление отправлено");
                                    }
                                });
                                connector.execute("POST", "doreport", postId, uid);
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
        Button buttonbackground_pos = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonbackground_pos.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_green_dark));
        Button buttonbackground_neg = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonbackground_neg.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.holo_red_dark));
    }

    /**
     * Opens topic links inside the app and any other URL in an external viewer.
     */
    public void handleUrlClick(String urlString) {
        if (urlString.contains("topic.cgi")) {
            Uri uri = Uri.parse(urlString);
            // The id query value is the endpoint; text from a '#' on is cut, so '12:345:678#678'
            // becomes '12:345:678'.
            String endPoint = uri.getQueryParameter("id");
            int anchorIndex = endPoint.indexOf("#");
            if(anchorIndex != -1)
                endPoint = endPoint.substring(0, anchorIndex);
            // Inside TopicActivity a link opens a new TopicActivity on top; in any other host the
            // list reloads in place.
            if(getActivity().getClass().equals(TopicActivity.class)){
                Intent intent = new Intent(mContext, TopicActivity.class);
                intent.putExtra("endPoint", endPoint);
                startActivity(intent);
            }else {
                loadPostList(endPoint);
            }
        } else {
            // Other URLs go to whatever app handles ACTION_VIEW.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
        }
    }

    public void handleImageClick(Bitmap imageBitmap){
        showSaveImageDialog(imageBitmap);
    }

    /**
     * Adds the topic to visit history at the first fully visible post, with the same clamp of -1
     * to 0 as saveFirstVisiblepost.
     */
    private void writeHistory() {
        UserDataManager udm = new UserDataManager(mContext);
        if (mPostArrayList != null && mPostArrayList.size() > 0 ) {
            int idx = ((LinearLayoutManager) mPostRecyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (idx < 0) idx = 0;
            Post post = mPostArrayList.get(idx);
            udm.updateVisitHistory(mForumId, mTopicId, post.getPostNumber(), mTopicTitle);
        }
    }

    /**
     * Negative positions are ignored. A smooth scroll first jumps to three rows before the end, so
     * the animation covers only the last few rows; otherwise the list jumps straight to the
     * position.
     */
    private void scrollWithAnimationToPosition(int position, boolean forceSmooth){
        if(position < 0) return;
        if(forceSmooth) {
            if(mPostArrayList.size() > 3) mPostRecyclerView.scrollToPosition(mPostArrayList.size()-3);
            mSmoothScroller.setTargetPosition(position);
            mPostRecyclerView.getLayoutManager().startSmoothScroll(mSmoothScroller);
        }else{
            mPostRecyclerView.getLayoutManager().scrollToPosition(position);
        }
    }

    /**
     * Loads a topic page and positions the list by the endpoint form: 'f:t-p' opens page p at the
     * top, 'f:t:post' jumps to that post, ':n' to the latest post, ':l' to the page's last post,
     * and ':t' or ':e' keep the old scroll position.
     */
    public void loadPostList(final String endPoint) {

        // A null endpoint, such as a missing editor result, does nothing.
        if (endPoint == null) return;
        final String userName;

        UserDataManager udm = new UserDataManager(mContext);
        userName = udm.getUserName();

        if (endPoint.contains("&text=")) {
            // The query is the text between '&text=' and the next '&', decoded from windows-1251
            // for display.
            String search_string = endPoint.split("&text=")[1].split("&")[0];

            try {
                search_string = URLDecoder.decode(search_string, "windows-1251");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Search endpoints are routed to loadSearchResults with the print prefix in front of
            // the whole endpoint.
            String endpoint = "post.cgi?id=print:" + endPoint;

            ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            LayoutInflater inflater = getLayoutInflater();
            View doneButtonLayout = inflater.inflate(R.layout.search_bar, null);
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            supportActionBar.setCustomView(doneButtonLayout);
            mSearchText = doneButtonLayout.findViewById(R.id.search_text);
            mSearchNic = doneButtonLayout.findViewById(R.id.search_nic);
            mSearchText.setText(search_string);

            // Search Action listener when entering search data
            mSearchText.setOnEditorActionListener(this);
            mSearchNic.setOnEditorActionListener(this);

            loadSearchResults(endpoint);
            return;
        }

        SharedPreferences mSharedPreference = PreferenceManager
                .getDefaultSharedPreferences(getContext());
        String uid = mSharedPreference.getString(getString(R.string.uid), null);

        mLoadingIndicator.setVisibility(View.VISIBLE);
        // Saved before the list is replaced, for the ':t' and ':e' cases below.
        recyclerViewState = mPostRecyclerView.getLayoutManager().onSaveInstanceState();/*save scroll position of listview*/
        // The closed flag is cleared for every load and set again only if the reply says so.
        mTopicClosed = false;

        mConnector = new XBConnector(new XBConnector.AsyncResponse(){
            @Override
            public void processFinish(String message){
                try {
                    if (message.equals("ERROR")) {
                        getToastPresenter().showInfo("Конференция не отвечает, попробуйте позже...");
                        mLoadingIndicator.setVisibility(View.INVISIBLE);
                        return;
                    }
                    JSONObject post_view = new JSONObject(message);

                    // A return_message reply carries no page; if it says the topic was not found
                    // and holds a topic link, that link's id becomes the continue target.
                    if (post_view.has("return_message")) {
                        String returnMessage = post_view.getString("return_message");
                        if (returnMessage.contains("тема не найдена")) {
                            String regexp = "forum.ixbt.com/topic.cgi\\?id=(.*?)>";
                            Pattern p = Pattern.compile(regexp);
                            Matcher m = p.matcher(returnMessage);
                            if (m.find()) {
                                mClosedEndpoint = m.group(1);
                                mContinueButton.setVisibility(View.VISIBLE);
                                mContinueButton.setText("Новый адрес");
                                mTopicWarningTextView.setBBCodeText("[b]тема не найдена и возможно подклеена к другой[/b]");
                            }
                        }
                        mTopicWarningTextView.setVisibility(View.VISIBLE);
                        mLoadingIndicator.setVisibility(View.INVISIBLE);
                        return;
                    }

                    // Page fields are kept as text, for example current '3' and count '10', shown
                    // as 3/10.
                    mPageNum = post_view.getString("pages_current_number");
                    mPagesCount = post_view.getString("pages_count");
                    mOnlineUsers = post_view.getString("online_users");

                    mPageNumTextView.setText(mPageNum +  "/" + mPagesCount);

                    mForumId = post_view.getString("forum_number");
                    mTopicId = post_view.getString("thread_number");
                    mAnnouncement = post_view.getString("announcement");

                    // Any redirect from an earlier load is dropped before the closed check below.
                    mClosedEndpoint = null;
                    mContinueButton.setVisibility(View.GONE);
                    mIsModerFree = post_view.getInt("moder_free");

                    // For a closed topic the part of closed_url after 'id=' becomes the continue
                    // target, and the button shows only on the last page when both the target and
                    // the closing text exist.
                    if (post_view.getInt("closed") == 1) {
                        mTopicClosed = true;
                        mTopicClosedText =  post_view.getString("closed_text");
                        String closedURL = post_view.getString("closed_url");
                        if (closedURL.contains("id=")) {
                            mClosedEndpoint = closedURL.split("id=")[1];
                        }

                        if (Integer.parseInt(mPageNum) == Integer.parseInt(mPagesCount)) {
                            if (mClosedEndpoint != null && mTopicClosedText != null) {
                                mContinueButton.setVisibility(View.VISIBLE);
                                mContinueButton.setText(mTopicClosedText);
                            }
                        }
                    }

                    updateMenuTitles();

                    String latestPostNumber = post_view.getString("latest_post_number");
                    JSONArray postsArray = post_view.getJSONArray("posts");

                    mPostArrayList = new ArrayList<>();
                    // The default scroll target is the last post of the reply; the ':n' case below
                    // overrides it.
                    int scrollTo = postsArray.length() - 1;

                    mPrivateUsers = post_view.getString("private_users").replace(", ", "; ");

                    NotificationManager notificationManager =
                            (NotificationManager) mContext.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

                    for (int p = 0; p < postsArray.length(); p++) {
                        Post post = new Post(postsArray.getJSONObject(p));

                        post.authorThankedByUser(userName);
                        post.setForumId(mForumId);
                        post.setTopicId(mTopicId);
                        post.setPostIsNew(false);

                        // With ':n' the post whose number equals latest_post_number is marked new
                        // and becomes the scroll target.
                        if (post.getPostNumber().equals(latestPostNumber)
                                && endPoint.contains(":n")) {
                            post.setPostIsNew(true);
                            scrollTo = p;
                        }

                        // A stored notification id above 0 for a post on this page is cancelled.
                        Integer notificationID = udm.getNotificationId(post.getForumId(), post.getTopicId(), post.getPostNumber());
                        if (notificationID > 0) {
                            notificationManager.cancel(notificationID);
                        }

                        String user_key = mForumId + ":" + mTopicId + ":" + post.getDirtyAuthor();
                        boolean authorIsIgnored = mSharedPreference.getBoolean(user_key, false);

                        // Ignored authors are filtered only after their notifications are
                        // cancelled.
                        if (!authorIsIgnored)
                            mPostArrayList.add(post);
                    }
                    mPostRecycleViewAdapter = new RecyclerViewAdapter(mPostArrayList, mPostListFragment);
                    mPostRecyclerView.setAdapter(mPostRecycleViewAdapter);

                    // For '12:345:678:t' the post number is the second to last part, '678'; if
                    // that post is on the page the old scroll state returns and the method stops
                    // before the title is set.
                    if(endPoint.contains(":t") || endPoint.contains(":e")){/*reload current page and jump to rated post*/
                        String endPointArray[] = null;
                        endPointArray = endPoint.split(":");
                        String postNumber = endPointArray[endPointArray.length - 2];
                        for (final Post post : mPostArrayList) {
                            if (post.getPostNumber().equals(postNumber)) {
                                mLoadingIndicator.setVisibility(View.INVISIBLE);
                                mPostRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState);
                                return;
                            }
                        }
                    }

                    // Exactly two colons mean forum:topic:post, as in '12:345:678'; '12:345:n' and
                    // '12:345:l' also have two and are excluded, and a page endpoint like
                    // '12:345-2' has one.
                    boolean isJumpEndpoint = ((endPoint.length() - endPoint.replace(":", "").length()) == 2) ;
                    isJumpEndpoint = isJumpEndpoint && !endPoint.contains(":n");
                    isJumpEndpoint = isJumpEndpoint && !endPoint.contains(":l");

                    if (isJumpEndpoint){ /*jump to selected post*/
                        String postNumber = endPoint.substring(endPoint.lastIndexOf(':') + 1);

                        for (final Post post : mPostArrayList) {
                            if (post.getPostNumber().equals(postNumber)) {
                                scrollWithAnimationToPosition(mPostArrayList.indexOf(post), false);
                            }
                        }
                    }
                    else if(endPoint.contains(":n")) {
                        scrollWithAnimationToPosition(scrollTo, false);
                    }
                    else if(endPoint.contains(":l")){ /*jump to last post of the page*/
                        scrollWithAnimationToPosition(postsArray.length() - 1, false);
                    }
                    else {
                        scrollWithAnimationToPosition(0, false);
                    }

                    // The subject becomes the activity title and the stored topic title used by
                    // history and the composer.
                    if (post_view.getString("subject") != null)
                        if(getActivity() != null)
                            getActivity().setTitle(post_view.getString("subject"));

                    mTopicTitle = post_view.getString("subject");
                    mLoadingIndicator.setVisibility(View.INVISIBLE);
                } catch (JSONException e) {
                    mLoadingIndicator.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }
            }
        });
        // The request path is the topic script with the endpoint as its id.
        mConnector.execute("topic.cgi?id=" + endPoint, uid);
    }

    /**
     * Shows the spoiler text in a SpoilerViewer dialog on the platform fragment manager.
     */
    public void startSpoilerViewer(SpannableStringBuilder message){
        android.app.FragmentManager fm = getActivity().getFragmentManager();
        SpoilerViewer spoilerCard = new SpoilerViewer();
        spoilerCard.setSpoilerText(message);
        spoilerCard.show(fm, "ImageViewer");
    }

    /**
     * Sends a rating chosen in the thank dialog: a negative value sends sign 1 with no amount, a
     * positive value sends sign 0 with the value as amount, and 0 sends sign 0 with no amount.
     */
    @Override
    public void onChoose(int thankValue, String fullPostId) {
        SharedPreferences mSharedPreference = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext());
        String uid = mSharedPreference.getString(getString(R.string.uid), null);

        UserDataManager udm = new UserDataManager(mContext);
        String userName = udm.getUserName();

        String amount = "";
        String sign = "0";

        if(thankValue < 0){
            sign = "1";
        }
        else if(thankValue > 0){
            amount = Integer.toString(thankValue);
        }

        mConnector = new XBConnector(new XBConnector.AsyncResponse(){
            @Override
            public void processFinish(String message) {

                ToastPresenter toast = new ToastPresenter(getActivity());

                // The reply is split on '||': a first part of 1 means success with the author in
                // the third part, and 0 with a second part carries an error text.
                String[] resultArray = message.split("\\|\\|");
                String result = resultArray[0];

                if(result.equals("1")){
                    String author = resultArray[2];
                    author = TextProcessor.decodeCyrilicUnicode(author);

                    toast.showInfo(((thankValue < 0) ?
                            "Вы поругали " :
                            "Вы поблагодарили ") + author);

                    // On success the topic reloads with ':t', so the rated post stays in view.
                    loadPostList(fullPostId + ":t");
                }

                if(result.equals("0") && resultArray.length > 1){
                    String error_message = message.split("\\|\\|")[1];
                    error_message = TextProcessor.decodeCyrilicUnicode(error_message);
                    toast.showInfo(error_message);
                }
            }
        });

        mConnector.execute("POST", "thanksmake", uid, fullPostId, userName, sign, amount);
    }


    /**
     * Opens the rating dialog for one post; the target fragment lets it call onChoose here.
     */
    private void showThankOptions(Post post){
        ThankDialog dialog = new ThankDialog();
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.UserInfoDialogStyle);
        Bundle args = new Bundle();
        args.putString("user_name", post.getProcessedAuthor());
        args.putString("forum_id", mForumId);
        args.putString("topic_id", mTopicId);
        args.putString("post_id", post.getPostNumber());
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        dialog.setArguments(args);

        dialog.show(fragmentManager,THANK_DIALOG);
        dialog.setTargetFragment(this, 10000);
    }

    /**
     * If this post's author has not been rated yet the rating options open; otherwise this asks
     * whether to withdraw the earlier rating.
     */
    private void showThankDialog(Post post) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        SharedPreferences mSharedPreference = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext());

        String uid = mSharedPreference.getString(getString(R.string.uid), null);
        UserDataManager udm = new UserDataManager(mContext);
        String userName = udm.getUserName();
        String fullId = mForumId + ":" + mTopicId + ":" + post.getPostNumber();

        if (!post.getAuthorThanked() && !post.getAuthorNoThanked()) {
            showThankOptions(post);
            return;
        }
        builder.setMessage("Отзыв оценки у " +  post.getProcessedAuthor())
                .setCancelable(true)
                .setPositiveButton("Оставить",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        })
                .setNegativeButton("Отозвать",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mConnector = new XBConnector(new XBConnector.AsyncResponse() {
                                    @Override
                                    public void processFinish(String message) {
                                        loadPostList(mForumId + ":" + mTopicId + ":" + post.getPostNumber() + ":t");
                                    }
                                });
                                // A thank is withdrawn with method 0 and a negative rating with 1;
                                // the topic then reloads at the post with ':t'.
                                String revertMethod = post.getAuthorThanked() ? "0" : "1";
                                mConnector.execute("POST", "recallthank", uid, fullId, userName, revertMethod, "");
                            }
                        });

        AlertDialog alert = builder.create();
        alert.show();
        Button buttonbackground_pos = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonbackground_pos.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_green_dark));
        Button buttonbackground_neg = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonbackground_neg.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_red_dark));
    }
    /**
     * Confirms, sends a delete request for the post, then reloads at the preceding post number
     * whatever the reply, so deleting post 57 loads '12:345:56'.
     */
    private void showTrashDialog(Post post) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        SharedPreferences mSharedPreference = PreferenceManager
                .getDefaultSharedPreferences(getActivity().getApplicationContext());

        String uid = mSharedPreference.getString(getString(R.string.uid), null);

        builder.setMessage("Удаление сообщения! ")
                .setCancelable(true)
                .setPositiveButton("Удалить",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                mConnector = new XBConnector(new XBConnector.AsyncResponse() {
                                    @Override
                                    public void processFinish(String message) {
                                        // The post number is parsed as an integer, so it must be
                                        // numeric here.
                                        String prevPostId = String.valueOf(Integer.parseInt(post.getPostNumber()) - 1);
                                        String endpoint = mForumId + ":" + mTopicId + ":" + prevPostId;
                                        loadPostList(endpoint);
                                    }
                                });
                                mConnector.execute("POST", "DELETE_POST", uid,
                                        "", mForumId + ":" + mTopicId + ":" + post.getPostNumber());
                            }
                        })
                .setNegativeButton("Нет",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });


        AlertDialog alert = builder.create();
        alert.show();
        Button buttonbackground_pos = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonbackground_pos.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_green_dark));
        Button buttonbackground_neg = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonbackground_neg.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_red_dark));
    }


    /**
     * On confirmation inserts the bitmap into the device image store and reports success or
     * failure by whether a path came back.
     */
    private void showSaveImageDialog(final Bitmap imageBitmap) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage("Сохранение изображения")
                .setCancelable(true)
                .setPositiveButton("Сохранить",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ToastPresenter toast = new ToastPresenter(getActivity());
                                // A null bitmap closes the dialog with no save and no message.
                                if (imageBitmap == null) return;
                                String saved_path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                                        imageBitmap, "forum.iXBT" , "");
                                if (saved_path == null)
                                    toast.showInfo(getResources().getString(R.string.image_save_failed));
                                else
                                    toast.showInfo(getResources().getString(R.string.image_save_ok));
                            }
                        })
                .setNegativeButton("Отмена",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });


        AlertDialog alert = builder.create();
        alert.show();
        Button buttonbackground_pos = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonbackground_pos.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_green_dark));
        Button buttonbackground_neg = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        buttonbackground_neg.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_red_dark));
    }

}
