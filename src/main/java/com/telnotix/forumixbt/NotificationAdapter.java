/*
 * Lists a user's topic subscriptions from a JSONArray, one row per topic with its description, a
 * forum icon and a switch that starts on. Switch changes come back to onCheckedChanged. It finds
 * the topic by the position stored in the switch's tag and forwards topic, state and position to
 * listener. deleteItem sends a removal request through XBPushManager, then drops the entry from
 * the array and from the list.
 */
package com.telnotix.forumixbt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAdapter  extends RecyclerView.Adapter<NotificationViewHolder> implements
        CompoundButton.OnCheckedChangeListener {

    public interface NotificationAdaterListener {
        void statusChanged(JSONObject topic, boolean isChecked, int position);
    }
    /**
     * Receives switch changes. The constructor fills it only when the context's class is exactly
     * Notification; otherwise a caller must assign it.
     */
    public NotificationAdaterListener listener = null;
    /**
     * Held by reference, so deleteItem's remove also changes the array the caller passed in.
     */
    JSONArray topics;
    LayoutInflater inflater;
    Context mContext;
    static final String LOG_TAG = "com.telnotix.forumixbt";
    private static final String PREF = "LOG_PREFIX ";

    public Context getContext() {
        return mContext;
    }

    /**
     * Asks XBPushManager to drop the subscription, then removes the row. A JSONException only
     * skips the request; the row is still removed. notifyItemRangeChanged rebinds the rows below
     * so their switches get their new positions as tags. Without it, a toggle on a shifted row
     * would look up the wrong topic.
     */
    public void deleteItem(int position) {
        XBPushManager pushManager = new XBPushManager(mContext);
        try {
            JSONObject topic = topics.getJSONObject(position);
            pushManager.execute("REMOVE_SINGLE_SUBSCRIPTION", topic.getString("forum_id"), topic.getString("theme_id"), topic.getString("description"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        topics.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, topics.length() - position);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the boxed position set in onBindViewHolder, unboxed here.
        int position = (int) buttonView.getTag();
        try {
            JSONObject topic = topics.getJSONObject(position);
            if (listener != null) listener.statusChanged(topic, isChecked, position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public NotificationAdapter(Context context, JSONArray topics) {
        this.topics = topics;
        this.inflater = LayoutInflater.from(context);
        mContext = context;
        if (context.getClass().equals(com.telnotix.forumixbt.Notification.class)) listener = (com.telnotix.forumixbt.Notification) context;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        try {
            // A missing description or forum_id throws here. The exception is printed and the
            // remaining steps are skipped, so a reused row keeps what it showed before.
            JSONObject topic = topics.getJSONObject(position);
            String topicDescription = topic.getString("description");
            holder.topicTitle.setText(topicDescription);
            // The switch reports to this adapter with its row as the tag; a recycled row starts
            // on again.
            Switch notificationSwitch = holder.itemView.findViewById(R.id.notificaction_switch);
            notificationSwitch.setOnCheckedChangeListener(null);
            notificationSwitch.setChecked(true);
            notificationSwitch.setTag(position);
            notificationSwitch.setOnCheckedChangeListener(this);
            // The icon name is built from forum_id, e.g. "5" gives "ficon5". The qualified
            // "mipmap/" part decides the type, not "drawable". getIdentifier returns 0 when no
            // such resource exists, and the row then has no icon.
            int resId = getContext().getResources().getIdentifier("mipmap/ficon" + topic.getString("forum_id"), "drawable", getContext().getPackageName());
            Drawable img = resId == 0 ? null : getContext().getResources().getDrawable(resId);
            holder.forumIcon.setImageDrawable(img);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return topics.length();
    }

}
