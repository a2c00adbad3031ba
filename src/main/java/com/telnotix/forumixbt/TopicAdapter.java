/*
 * Turns a list of Topic objects into rows of a forum thread list. Each row is built from a fresh
 * layout, then the topic's flags and the user's display settings from UserDataManager decide which
 * labels and counters are visible. Later steps in getView override earlier ones: the hide-author
 * setting and search mode both change the visibility set before them. Clicks on a row's new-posts
 * label, last author or remove button call back into the hosting MainActivity.
 */
package com.telnotix.forumixbt;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TopicAdapter extends BaseAdapter {
    static final String LOG_TAG = "com.telnotix.forumixbt";

    private Context mContext;
    private ArrayList<Topic> mDataSource;
    private LayoutInflater mInflater;

    /**
     * The adapter keeps the caller's list, not a copy, so changes to that list show up once the
     * adapter is told its data changed.
     */
    public TopicAdapter(final Context context, ArrayList<Topic> items) {
        mContext = context;
        mDataSource = items;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable when the list is reordered or
        // shortened.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no visibility
        // state from an earlier topic carries over.
        View rowView = mInflater.inflate(R.layout.list_item_topic, parent, false);

        final TextView titleTextView = (TextView) rowView.findViewById(R.id.topic_list_title);
        final TextView author = (TextView) rowView.findViewById(R.id.topic_list_author);
        final TextView lastAuthor = (TextView)rowView.findViewById(R.id.topic_list_last_author);
        final TextView hasNewPostButton = (TextView) rowView.findViewById(R.id.has_new_posts);
        final Topic topic = (Topic)getItem(position);
        final TextView pageCountTexView = (TextView)rowView.findViewById(R.id.pages_count);
        final TextView topicLastPostTimeTextView = (TextView)rowView.findViewById(R.id.topic_last_post_time_text);
        final TextView topicStatusTextView = (TextView)rowView.findViewById(R.id.topic_status);

        final ImageView topicFavoritesLabelImageView = (ImageView)rowView.findViewById(R.id.favorites_label);
       if (topic.in_favorites) {
            topicFavoritesLabelImageView.setVisibility(View.VISIBLE);
        } else {
            topicFavoritesLabelImageView.setVisibility(View.GONE);
        }

        final ImageView hasPollLabelImageView = (ImageView)rowView.findViewById(R.id.has_pol_label);
        if (topic.has_poll) {
            hasPollLabelImageView.setVisibility(View.VISIBLE);
        } else {
            hasPollLabelImageView.setVisibility(View.GONE);
        }

        final TextView topicIsModerFreeTextView = (TextView)rowView.findViewById(R.id.topic_is_moder_free);
        if (topic.is_moder_Free) {
            topicIsModerFreeTextView.setVisibility(View.VISIBLE);
        } else {
            topicIsModerFreeTextView.setVisibility(View.GONE);
        }

        // The new-posts label and the page count share a spot: exactly one of them is visible.
        if (topic.has_new_posts) {
            hasNewPostButton.setVisibility(View.VISIBLE);
            pageCountTexView.setVisibility(View.GONE);
        } else {
            hasNewPostButton.setVisibility(View.GONE);
            pageCountTexView.setVisibility(View.VISIBLE);
        }

        if (topic.is_closed) {
            topicStatusTextView.setVisibility(View.VISIBLE);
        } else {
            topicStatusTextView.setVisibility(View.GONE);
        }

        // Last post time
        UserDataManager userDataManager = new UserDataManager(mContext);
        // A new UserDataManager is made for each row, so settings changes take effect on the next
        // redraw.
        if (userDataManager.getLastPostTimeOn()) {
            topicLastPostTimeTextView.setVisibility(View.VISIBLE);
            topicLastPostTimeTextView.setText(topic.last_time);
        } else {
            topicLastPostTimeTextView.setVisibility(View.GONE);
        }

        // All three click handlers cast the context to MainActivity and fail with
        // ClassCastException in any other host.
        hasNewPostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the label right away marks the thread as read on screen before the
                // message list loads.
                hasNewPostButton.setVisibility(View.GONE);
                pageCountTexView.setVisibility(View.VISIBLE);
                ((MainActivity)mContext)
                        .loadMessageList(topic.forum_number + ":" + topic.thread_number + ":n");
            }
        });

        lastAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasNewPostButton.setVisibility(View.GONE);
                pageCountTexView.setVisibility(View.VISIBLE);
                // Builds a thread reference ending in ":l" that names the last page; forum 5,
                // thread 12 with 3 pages gives "5:12-3:l", while the new-posts link above gives
                // "5:12:n".
                String url = topic.forum_number + ":" + topic.thread_number + "-" + topic.pages_count + ":l";
                ((MainActivity)mContext)
                        .loadMessageList(url);
            }
        });

        titleTextView.setText(Html.fromHtml(topic.getSubject()));
        // With the author hidden, the author field shows the last post time instead, so the
        // separate time view is hidden to avoid showing it twice.
        if (userDataManager.getHideTopicAuthor()) {
            author.setText(topic.last_time);
            topicLastPostTimeTextView.setVisibility(View.GONE);
            lastAuthor.setLines(1);
        } else {
            author.setText(topic.author);
            lastAuthor.setLines(2);
        }
        lastAuthor.setText(topic.last_author);
        pageCountTexView.setText(topic.pages_count);

        // Search mode: begin
        if (topic.searchModeOn) {
            // Search mode runs after the settings checks and overrides them: the bottom area goes
            // away, the page count shows in place of the new-posts label, and the last post time
            // is shown whatever the user's setting.
            LinearLayout bottomLayout = (LinearLayout)rowView.findViewById(R.id.buttom_layout);
            bottomLayout.setVisibility(View.GONE);

            hasNewPostButton.setVisibility(View.GONE);
            pageCountTexView.setVisibility(View.VISIBLE);

            topicLastPostTimeTextView.setVisibility(View.VISIBLE);
            topicLastPostTimeTextView.setText(topic.last_time);
        }
        // Search mode: end

        // Restore button: Begin
        ImageButton mRemoveButton = (ImageButton)rowView.findViewById(R.id.remove_from_black_list);
        // Visibility comes from the topic's flag, but the click listener is attached either way.
        if (topic.show_remove_button) {
            mRemoveButton.setVisibility(View.VISIBLE);
        } else {
            mRemoveButton.setVisibility(View.GONE);
        }
        // The row's list position is what tells MainActivity which entry to restore.
        mRemoveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)(mContext)).removeFromBlackList(position);
            }
        });
        // Restore button: End

        return rowView;
    }
}
