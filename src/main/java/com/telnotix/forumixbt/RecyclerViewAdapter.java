/*
 * Binds Post objects from a list into post cards for a RecyclerView. Each bind fills the message,
 * author, date, thanks rows and new-post marker, adds image previews loaded through Picasso with a
 * uid cookie, and shows the first attached video as a YouTube thumbnail or a browser link. Tapping
 * the header or an action button toggles one of two action panels: the own-post panel when the
 * author matches the stored user name, the general panel otherwise. Action buttons then forward
 * their view id and position to PostListFragment. Text selection swaps the system menu for copy,
 * quote, add-to-quote and optional share and web search, and quoting keeps a draft and the last
 * quoted author per forum and topic in UserDataManager.
 */
package com.telnotix.forumixbt;

import android.app.SearchManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.PostHolder> {

    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    private static final String PREF = "LOG_PREFIX ";
    private static final String LOG_TAG = "com.telnotix.forumixbt";

    /**
     * Holds the list passed to the constructor itself rather than a copy; getItemCount and getItem
     * read it directly.
     */
    private ArrayList<Post> mDataSource;
    /**
     * Created anew in every onCreateViewHolder and read by onBindViewHolder; RecyclerView creates
     * a holder before binding one, so it is set before the first bind.
     */
    private UserDataManager mUserDatamanager;
    /**
     * When true and a fragment is set, a header tap reports action 0 for the position instead of
     * toggling the action panels.
     */
    public boolean searchResultsMode;
    public PostListFragment postListFragment;

    final int QUOTE_START = 10001;
    final int QUOTE_ADD = 10002;
    final int CUSTOM_COPY = 10003;

    int headerColor = 0;

    public RecyclerViewAdapter(ArrayList<Post> items, PostListFragment postListFragment) {
        mDataSource = items;
        this.postListFragment = postListFragment;
    }

    @Override
    public PostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_item_post, parent, false);
        mUserDatamanager = new UserDataManager(context);
        return new PostHolder(view);
    }

    /**
     * Returning true lets RecyclerView reuse a holder whose views report transient state, such as
     * an active text selection, instead of dropping it.
     */
    @Override
    public boolean onFailedToRecycleView(PostHolder holder) {
        return true;
    }

    @Override
    public void onBindViewHolder(final PostHolder viewHolder, final int position) {

        // Every listener below captures this post and position, and all of them are created again
        // on each bind, so a reused holder never acts on the previous post.
        final Post post = mDataSource.get(position);
        final Context mContext = viewHolder.itemView.getContext();

        // Holders are reused, so all panels are collapsed on every bind; otherwise a panel left
        // open on one card would appear open on another post.
        viewHolder.userActionLayout.setVisibility(View.GONE);
        viewHolder.actionLayout.setVisibility(View.GONE);
        viewHolder.actionHolder.setVisibility(View.GONE);

        viewHolder.messageTextView.setBBCodeText(post.getBBCodeMessage());

        //На старых версиях Android растягиваем текст сообщения на всю ширину
        if(android.os.Build.VERSION.SDK_INT<23){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.messageTextView.getLayoutParams();
            // -1 is MATCH_PARENT, so the message spans the full row width.
            layoutParams.width = -1;
            viewHolder.messageTextView.setLayoutParams(layoutParams);
        }

        viewHolder.headerLayout.setBackgroundColor(mUserDatamanager.getPostHeaderColor());

        viewHolder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(searchResultsMode == true && postListFragment != null){
                    postListFragment.onPostActionSelected(0, position);
                }
                else {
                    // The ownership check compares the displayed author string with the stored
                    // user name. Opening either panel always hides the other one, and actionHolder
                    // follows whichever panel was toggled.
                    if(post.getProcessedAuthor().equals(mUserDatamanager.getUserName())){
                        viewHolder.actionLayout.setVisibility(View.GONE);

                        if(viewHolder.userActionLayout.getVisibility() == View.GONE){
                            viewHolder.userActionLayout.setVisibility(View.VISIBLE);
                            viewHolder.actionHolder.setVisibility(View.VISIBLE);
                        }
                        else {
                            viewHolder.userActionLayout.setVisibility(View.GONE);
                            viewHolder.actionHolder.setVisibility(View.GONE);
                        }
                    }
                    else {
                        viewHolder.userActionLayout.setVisibility(View.GONE);

                        if(viewHolder.actionLayout.getVisibility() == View.GONE){
                            viewHolder.actionLayout.setVisibility(View.VISIBLE);
                            viewHolder.actionHolder.setVisibility(View.VISIBLE);
                        }
                        else {
                            viewHolder.actionLayout.setVisibility(View.GONE);
                            viewHolder.actionHolder.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        // The bound position is stored on the text view and refreshed on each bind, so it follows
        // the holder as it is reused.
        viewHolder.messageTextView.setTag(position);
        viewHolder.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mUserDatamanager.getUserFonSize());
        viewHolder.messageTextView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {

                // Starting a selection closes the general action panel so it does not compete with
                // the selection toolbar.
                if(viewHolder.actionLayout.getVisibility() == View.VISIBLE){
                    viewHolder.actionLayout.setVisibility(View.GONE);
                }

                menu.clear();

                menu.add(Menu.NONE, R.id.menu_copy, Menu.NONE, R.string.title_copy)
                        .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menu.add(Menu.NONE, R.id.menu_quote_add, 1, R.string.title_quote_add)
                        .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menu.add(Menu.NONE, R.id.menu_quote, 2, R.string.title_quote)
                        .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

                // A fresh UserDataManager is read on each prepare, so changing the extra-actions
                // setting takes effect without a rebind.
                if(new UserDataManager(mContext).getShowExtraAction() == true){
                    menu.add(Menu.NONE, R.id.menu_share, 3, R.string.title_share)
                            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    menu.add(Menu.NONE, R.id.menu_web_search, 4, R.string.title_web_search)
                            .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                }

                actionMode.setTitle(null);

                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {

                // Reads the post through the position captured at bind time rather than the
                // captured post object.
                Post actionPost = getItem(position);

                String authorQuote = "";
                // Example: if the last quoted name for this forum and topic is "Ann" and the
                // author is "Bob", the prefix becomes "[b]Bob[/b]\n". A second quote of Bob gets
                // no prefix, so consecutive quotes of one author are labelled once.
                // getLastQuotedName must not return null here.
                if(mUserDatamanager.getLastQuotedName(actionPost.getForumId(), actionPost.getTopicId()).equals(actionPost.getProcessedAuthor()) == false){
                    authorQuote = "[b]" + actionPost.getProcessedAuthor() + "[/b]\n";
                }

                // Only a quote names its author as the last quoted one.
                if (menuItem.getItemId() == R.id.menu_quote || menuItem.getItemId() == R.id.menu_quote_add)
                    mUserDatamanager.updateLastQuotedName(actionPost.getProcessedAuthor(), actionPost.getForumId(), actionPost.getTopicId());
                mUserDatamanager.updateSpecialSelection(null, null);
                // A selection dragged backwards starts after its end.
                int selectionStart = Math.min(viewHolder.messageTextView.getSelectionStart(), viewHolder.messageTextView.getSelectionEnd());
                int selectionEnd = Math.max(viewHolder.messageTextView.getSelectionStart(), viewHolder.messageTextView.getSelectionEnd());

                // Example: with the draft "Hi\n", author prefix "[b]Bob[/b]\n" and selection
                // "yes", quick reply opens with "Hi\n[b]Bob[/b]\n[i]yes[/i]". This branch reads
                // the stored draft but does not write it.
                if (menuItem.getItemId() == R.id.menu_quote) {
                    // Dragging the selection from index 12 back to 5 still gives substring(5, 12),
                    // because of the min/max above.
                    String quoteString = viewHolder.messageTextView.getText().toString().substring(selectionStart, selectionEnd);

                    String originalMessage = mUserDatamanager.getEditMessage(actionPost.getForumId(), actionPost.getTopicId());

                    if(postListFragment != null){
                        postListFragment.startQuickReply(originalMessage + authorQuote + "[i]" + quoteString + "[/i]");
                    }
                    actionMode.finish();
                }
                else if(menuItem.getItemId() == R.id.menu_quote_add){
                    String quoteString = authorQuote + "[i]" + viewHolder.messageTextView.getText().toString().substring(selectionStart, selectionEnd) + "[/i]";
                    // Only the new prefixed italic fragment, not the old draft, goes to
                    // updateEditMessage for this forum and topic; no reply screen is opened.
                    mUserDatamanager.updateEditMessage(quoteString, actionPost.getForumId(), actionPost.getTopicId());
                    actionMode.finish();
                }
                else if(menuItem.getItemId() == R.id.menu_copy){
                    String copyString = viewHolder.messageTextView.getText().toString().substring(selectionStart, selectionEnd);
                    ClipboardManager clipboard = (ClipboardManager) viewHolder.itemView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The selection goes to the clipboard as plain text with the label "copy".
                    ClipData clip = ClipData.newPlainText("copy", copyString);
                    clipboard.setPrimaryClip(clip);
                    actionMode.finish();
                }
                else if(menuItem.getItemId() == R.id.menu_share){
                    String shareString = viewHolder.messageTextView.getText().toString().substring(selectionStart, selectionEnd);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareString);
                    sendIntent.setType("text/plain");
                    Intent shareIntent = Intent.createChooser(sendIntent, null);
                    viewHolder.itemView.getContext().startActivity(shareIntent);
                }
                else if(menuItem.getItemId() == R.id.menu_web_search){
                    String searchString = viewHolder.messageTextView.getText().toString().substring(selectionStart, selectionEnd);
                    Intent intext = new Intent(Intent.ACTION_WEB_SEARCH);
                    intext.putExtra(SearchManager.QUERY, searchString);
                    viewHolder.itemView.getContext().startActivity(intext);
                }
                // Returns true for every item id, including ids not matched above, so the system
                // never handles these clicks itself.
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }

            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                // Returning true lets the action mode start with an empty menu; the items are
                // added in onPrepareActionMode.
                return true;
            }
        });

        //Заполняем список изображений
        if(post.getAttachedImages() != null && post.getAttachedImages().size() > 0){
            viewHolder.imageScrollView.setVisibility(View.VISIBLE);
            // A reused holder may still hold the previous post's previews, so the row is emptied
            // before new ones are added.
            viewHolder.imageHolder.removeAllViews();

            for(int i=0; i<post.getAttachedImages().size(); i++){
                final int index = i;

                post.getForumId();
                post.getTopicId();
                post.getPostNumber();

                // Each attachment is a map with "preview" and "url" keys. Only the preview is
                // loaded here; the whole list and this index go to the image viewer.
                String previewImageURLString = post.getAttachedImages().get(i).get("preview");
                String imageURLString = post.getAttachedImages().get(i).get("url");

                final ImageView imageView = new ImageView(mContext);
                // Converts 100dp to pixels, rounding to nearest: at density 1.5 this gives 150.5,
                // which truncates to 150; at density 2.0 it gives 200.
                int pixelSize = (int) (mContext.getResources().getDisplayMetrics().density * 100 + 0.5f);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(pixelSize, LinearLayout.LayoutParams.MATCH_PARENT));
                // The white background fills the fixed-size slot until the preview arrives.
                imageView.setBackgroundColor(Color.WHITE);

                // Every request from this client gets a Cookie header carrying the uid. The uid is
                // read from default preferences when the request is made, and an unset uid is sent
                // as the text "uid=null".
                OkHttpClient client = new OkHttpClient().newBuilder()
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request original = chain.request();

                                String uid = PreferenceManager.getDefaultSharedPreferences(mContext).getString("uid", null);

                                Request request = original.newBuilder()
                                        .addHeader("Cookie", "uid=" + uid + "; path=/; expires=1/1/2034, 3:00:00 AM;")
                                        .build();

                                return chain.proceed(request);
                            }
                        })
                        .build();

                Picasso picasso = new Picasso.Builder(mContext)
                        .downloader(new OkHttp3Downloader(client))
                        .build();

                // fit() needs the view's size, which comes from the fixed width and the
                // match-parent height set above; centerInside keeps the whole preview visible.
                picasso.load(previewImageURLString)
                    .fit()
                    .centerInside()
                    .noPlaceholder()
                    .into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            // The loader serves this one preview and is shut down after it.
                            picasso.shutdown();
                            // After loading, the width becomes wrap_content so the preview keeps
                            // its own width at row height; setMarginEnd takes raw pixels, so the
                            // gap is 8px, not 8dp.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            layoutParams.setMarginEnd(8);
                            imageView.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void onError(Exception e) {
                            picasso.shutdown();
                        }
                    });

                // The view joins the row at once; the success callback resizes it later.
                viewHolder.imageHolder.addView(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is a final copy of the loop counter, so each preview opens the
                        // viewer at its own position.
                        if(postListFragment != null){
                            postListFragment.startImageViewer(post.getAttachedImages(), index);
                        }
                    }
                });

            }
        }
        else{
            viewHolder.imageScrollView.setVisibility(View.GONE);
        }

        //Заполняем список видео. показываем только первое
        if(post.getAttachedVideos() == null){
            viewHolder.videoHolder.setVisibility(View.GONE);
        }
        else{
            viewHolder.videoHolder.setVisibility(View.VISIBLE);

            ImageButton startButton = (ImageButton) viewHolder.videoHolder.findViewById(R.id.start_video_button);
            final String videoId = post.getAttachedVideos().get(0);

            // The in-app thumbnail and player are used only when the YouTube API service reports
            // SUCCESS; otherwise the button opens the watch page with ACTION_VIEW.
            if(YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(mContext).equals(YouTubeInitializationResult.SUCCESS)) {

                final YouTubeThumbnailLoader.OnThumbnailLoadedListener onThumbnailLoadedListener = new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                        // The thumbnail view is made visible only once a thumbnail has loaded; on
                        // an error its visibility stays as the layout set it.
                        youTubeThumbnailView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                    }
                };

                // The thumbnail view is initialised again on every bind of a post that has a
                // video.
                viewHolder.youTubeThumbnailView.initialize(YOUTUBE_API_KEY, new YouTubeThumbnailView.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                        youTubeThumbnailLoader.setVideo(videoId);
                        youTubeThumbnailLoader.setOnThumbnailLoadedListener(onThumbnailLoadedListener);
                    }

                    @Override
                    public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                    }
                });

                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                        // VideoPlayerActivity receives the video id under the "VIDEO_ID" extra.
                        intent.putExtra("VIDEO_ID", videoId);
                        mContext.startActivity(intent);
                    }
                });
            }
            else{
                final Uri url = Uri.parse(String.valueOf("https://www.youtube.com/watch?v=" + videoId));
                startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, url);
                        mContext.startActivity(intent);
                    }
                });
            }
        }


        //Заполняем список продумавших авторов
        if(post.getThanks() == null){
            // A null thanks value hides the whole row; any other value, even an empty one, shows
            // it.
            viewHolder.thankRow.setVisibility(View.GONE);
        }
        else{
            viewHolder.thankRow.setVisibility(View.VISIBLE);
            viewHolder.thanksTextView.setText(post.getThanks());
        }

        //Заполняем список не продумавших авторов
        if(post.getNothanks() == null){
            viewHolder.nothankRow.setVisibility(View.GONE);
        }
        else{
            viewHolder.nothankRow.setVisibility(View.VISIBLE);
            viewHolder.noThanksTextView.setText(post.getNothanks());
        }

        //Делаем видимым или не видимым индикатор нового сообщения
        if(post.isPostIsNew() == true){
            viewHolder.postIsNewIndicator.setVisibility(View.VISIBLE);
        }
        else{
            // INVISIBLE rather than GONE keeps the marker's space, so the header layout does not
            // shift between new and old posts.
            viewHolder.postIsNewIndicator.setVisibility(View.INVISIBLE);
        }

        //Заполняем поля автора и даты
        viewHolder.authorTextView.setText(post.getProcessedAuthor());
        viewHolder.dateTextView.setText(post.getCreateTime());
        viewHolder.authorStatusTextView.setText(post.getAuthorStatus());

        //Реализуем обработчик нажатий на кнопки
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Every button first toggles the panel, just as a header tap does, so pressing a
                // button inside an open panel closes it. Example: quote pressed in the open
                // general panel sets actionLayout to GONE, then the fragment receives
                // R.id.post_action_quote with this position.
                if(post.getProcessedAuthor().equals(mUserDatamanager.getUserName())){
                    viewHolder.actionLayout.setVisibility(View.GONE);

                    if(viewHolder.userActionLayout.getVisibility() == View.GONE){
                        viewHolder.userActionLayout.setVisibility(View.VISIBLE);
                        viewHolder.actionHolder.setVisibility(View.VISIBLE);
                    }
                    else {
                        viewHolder.userActionLayout.setVisibility(View.GONE);
                        viewHolder.actionHolder.setVisibility(View.GONE);
                    }
                }
                else {
                    viewHolder.userActionLayout.setVisibility(View.GONE);

                    if(viewHolder.actionLayout.getVisibility() == View.GONE){
                        viewHolder.actionLayout.setVisibility(View.VISIBLE);
                        viewHolder.actionHolder.setVisibility(View.VISIBLE);
                    }
                    else {
                        viewHolder.actionLayout.setVisibility(View.GONE);
                        viewHolder.actionHolder.setVisibility(View.GONE);
                    }
                }

                if(postListFragment != null){
                    postListFragment.onPostActionSelected(view.getId(), position);
                }
            }
        };

        viewHolder.userComplainBtn.setOnClickListener(clickListener);
        viewHolder.userInfoBtn.setOnClickListener(clickListener);
        // The null check lets a layout without the own-info button still bind.
        if(viewHolder.ownInfoBtn != null){ //для своих постов
            viewHolder.ownInfoBtn.setOnClickListener(clickListener);
        }

        // The thank button turns red if the author gave either thanks or no-thanks, and otherwise
        // uses the primary colour. It is set on every bind because holders are reused.
        if(post.getAuthorThanked() == true || post.getAuthorNoThanked() == true){
            viewHolder.thankBtn.setColorFilter(Color.RED);
        }
        else{
            viewHolder.thankBtn.setColorFilter(mContext.getResources().getColor(R.color.colorPrimary));
        }

        viewHolder.linkBtn.setOnClickListener(clickListener);
        viewHolder.userLinkBtn.setOnClickListener(clickListener);
        viewHolder.thankBtn.setOnClickListener(clickListener);
        viewHolder.quoteBtn.setOnClickListener(clickListener);
        viewHolder.replyBtn.setOnClickListener(clickListener);
        viewHolder.trashBtn.setOnClickListener(clickListener);
        viewHolder.editBtn.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return mDataSource.size();
    }

    public Post getItem(int position) {
        // No bounds check is made; a position outside the list throws from ArrayList.get.
        return mDataSource.get(position);
    }

    /**
     * Looks up every view of one card once per holder; the action buttons are searched only inside
     * their own panel layout.
     */
    class PostHolder extends RecyclerView.ViewHolder {

        TextView thanksTextView;
        TextView noThanksTextView;

        BBCodeTextView messageTextView;

        TextView authorTextView;
        LinearLayout headerLayout;
        LinearLayout actionLayout;
        LinearLayout userActionLayout;

        LinearLayout actionHolder;

        ImageView postIsNewIndicator;

        TextView authorStatusTextView;
        TextView dateTextView;

        ImageButton userInfoBtn;
        ImageButton ownInfoBtn;
        ImageButton linkBtn;
        ImageButton quoteBtn;
        ImageButton replyBtn;
        ImageButton thankBtn;
        ImageButton trashBtn;
        ImageButton editBtn;
        ImageButton userComplainBtn;
        ImageButton userLinkBtn;
        RelativeLayout videoHolder;
        protected ImageView playButton;
        YouTubeThumbnailView youTubeThumbnailView;

        HorizontalScrollView imageScrollView;
        LinearLayout imageHolder;

        LinearLayout thankRow;
        LinearLayout nothankRow;

        public PostHolder(View v) {
            super(v);

            imageHolder = (LinearLayout) v.findViewById(R.id.image_holder);
            messageTextView = (BBCodeTextView) v.findViewById(R.id.post_message);
            postIsNewIndicator = (ImageView) v.findViewById(R.id.post_is_new_indicator);
            thanksTextView = (TextView) v.findViewById(R.id.post_thanks);
            noThanksTextView = (TextView) v.findViewById(R.id.post_nothanks);
            thankRow = (LinearLayout) v.findViewById(R.id.post_thanks_row);
            nothankRow = (LinearLayout) v.findViewById(R.id.post_nothanks_row);
            messageTextView = (BBCodeTextView) v.findViewById(R.id.post_message);
            authorTextView = (TextView) v.findViewById(R.id.post_author);
            dateTextView = (TextView) v.findViewById(R.id.post_date);

            messageTextView = (BBCodeTextView) v.findViewById(R.id.post_message);
            // The fragment is read from the adapter when the holder is built, so a later change to
            // postListFragment does not reach holders that already exist.
            messageTextView.fragment = postListFragment;

            actionLayout = (LinearLayout) v.findViewById(R.id.action_layout);
            actionHolder = (LinearLayout) v.findViewById(R.id.action_layout_holder);
            authorStatusTextView = (TextView) v.findViewById(R.id.post_author_status);

            userInfoBtn = (ImageButton) actionLayout.findViewById(R.id.post_action_user_info);
            userComplainBtn = (ImageButton) actionLayout.findViewById(R.id.post_action_user_complain);
            linkBtn = (ImageButton) actionLayout.findViewById(R.id.post_action_link);
            thankBtn = (ImageButton) actionLayout.findViewById(R.id.post_action_thank);
            quoteBtn = (ImageButton) actionLayout.findViewById(R.id.post_action_quote);
            replyBtn = (ImageButton) actionLayout.findViewById(R.id.post_action_reply);

            userActionLayout = (LinearLayout) v.findViewById(R.id.user_action_layout);
            trashBtn = (ImageButton) userActionLayout.findViewById(R.id.user_action_trash);
            editBtn = (ImageButton) userActionLayout.findViewById(R.id.user_action_edit);
            userLinkBtn = (ImageButton) userActionLayout.findViewById(R.id.user_action_link);
            ownInfoBtn = (ImageButton) userActionLayout.findViewById(R.id.post_action_own_info);

            headerLayout = (LinearLayout) v.findViewById(R.id.post_header_layout);

            imageScrollView = (HorizontalScrollView) v.findViewById(R.id.image_scroll_view);
            videoHolder = (RelativeLayout) v.findViewById(R.id.video_holder);
            youTubeThumbnailView = (YouTubeThumbnailView) v.findViewById(R.id.youtube_thumbnail);

        }
    }
}
