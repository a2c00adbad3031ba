/*
 * Screen that lists the user's push subscriptions from a JSON array and lets the user drop them.
 * onCreate sets up the list and asks XBPushManager for the current subscriptions. dataLoaded
 * parses the reply into the shared array. statusChanged, driven by the adapter when a topic is
 * switched off, updates the local record, sends a removal request and takes the row out of the
 * list.
 */
package com.telnotix.forumixbt;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification extends AppCompatActivity implements XBPushManager.PushManagerAssyncResponse,
                                                               NotificationAdapter.NotificationAdaterListener {

    final static String LOG_TAG = "com.telnotix.forumixbt";
    private final static String LOG_PREFIX = "LOG_PREFIX ";

    RecyclerView mNotificationTopicsRecyclerView;
    NotificationAdapter mAdapter;

    JSONArray mTopics;

    Context mContext;

    public Notification() {
        // Starts with an empty array so the adapter has a list to show before the data arrives.
        mTopics = new JSONArray();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);

        int orientation = getResources().getConfiguration().orientation;

        // The floating theme must be set before setContentView, because the layout takes its theme
        // when it is inflated.
        if(isTablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setTheme(R.style.AppTheme_Transparent_Float);
        }

        setContentView(R.layout.activity_notification);

        mContext = this;

        setTitle(R.string.manage_notifications_title);

        mNotificationTopicsRecyclerView = findViewById(R.id.notification_topics_rv);

        LinearLayoutManager llm = new LinearLayoutManager(this);

        mNotificationTopicsRecyclerView.setLayoutManager(llm);

        mAdapter = new NotificationAdapter(this, mTopics);

        mNotificationTopicsRecyclerView.setAdapter(mAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mNotificationTopicsRecyclerView.getContext(),
                llm.getOrientation());
        mNotificationTopicsRecyclerView.addItemDecoration(dividerItemDecoration);

        // Swipes on rows are handed to a callback built on the same adapter.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback(mAdapter));
        itemTouchHelper.attachToRecyclerView(mNotificationTopicsRecyclerView);

        loadNotifications();
    }

    private void loadNotifications() {

        XBPushManager pushManager = new XBPushManager(this);

        pushManager.delegate = this;

        // The result arrives asynchronously through dataLoaded, because this activity is the
        // delegate.
        pushManager.execute("CHECK_STATUS_AND_SUBSCRIPTIONS");
    }

    @Override
    public void dataLoaded(String strResponse) {

        // Replies without this prefix, such as the one for a removal request, are ignored here.
        if(strResponse.startsWith("[STATUS_CHECKED")) {
            // The JSON payload follows the last '=' in the response
            String[] strings = strResponse.split("=");
            // For a reply like "[STATUS_CHECKED]=[…]", the split gives two parts and the last one
            // is the JSON array.
            strResponse = strings[strings.length - 1];

            try {

                JSONArray topics = new JSONArray(strResponse);
                mTopics = topics;
                // The activity and the adapter share one array object, so the removals in
                // statusChanged are also seen by the adapter.
                mAdapter.topics = topics;
                mAdapter.notifyDataSetChanged();

            } catch (JSONException e) {
                // A reply that is not valid JSON leaves the current list unchanged.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void statusChanged(JSONObject topicToUpdate, boolean isChecked, int position) {
        // Only switching a topic off is handled. Switching one on does nothing here.
        if(isChecked) {
            return;
        }

        try {
            String forumId = topicToUpdate.getString("forum_id");
            String topicId = topicToUpdate.getString("theme_id");
            String topicName = topicToUpdate.getString("description");

            UserDataManager manager = new UserDataManager(mContext);
            // The local record is updated before the server removal request is sent.
            manager.updatePushStatus(forumId, topicId, isChecked);

            XBPushManager pushManager = new XBPushManager(this);

            pushManager.delegate = this;

            pushManager.execute("REMOVE_SINGLE_SUBSCRIPTION", forumId, topicId, topicName);

            mTopics.remove(position);
            mAdapter.notifyItemRemoved(position);
            // Rows after the removed one are rebound so their positions stay right. With 5 rows
            // and position 1 removed, length is 4 and the range covers rows 1 to 3.
            mAdapter.notifyItemRangeChanged(position, mTopics.length() - position);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
