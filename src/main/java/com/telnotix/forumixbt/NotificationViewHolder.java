/*
 * Keeps the title and forum icon views of one notification row, found once when the row is
 * inflated so each bind reuses them.
 */
package com.telnotix.forumixbt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class NotificationViewHolder extends RecyclerView.ViewHolder {

    TextView topicTitle;
    ImageView forumIcon;


    public NotificationViewHolder(View view) {
        super(view);
        topicTitle = view.findViewById(R.id.topic_title_tv);
        forumIcon = view.findViewById(R.id.forum_icon);
    }
}
