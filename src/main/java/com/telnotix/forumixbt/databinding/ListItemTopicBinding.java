/*
 * Gives typed access to the views of one topic row in the list_item_topic layout. These include
 * title, author, last author, last-post time, page count, status texts, two image labels, a remove
 * button, and the two layouts that group them. Either inflate overload builds the tree and passes
 * it to bind. bind checks every child in a fixed order and creates the binding only if all are
 * found, so every public field is non-null. Fields are final and set once, so the binding always
 * refers to the tree it was built from.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class ListItemTopicBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The field keeps the name as spelled, and bind pairs it with the buttom_layout ID. Renaming
     * only the field would not change which view is looked up.
     */
    @NonNull
    public final LinearLayout buttomLayout;

    @NonNull
    public final ImageView favoritesLabel;

    @NonNull
    public final TextView hasNewPosts;

    @NonNull
    public final ImageView hasPolLabel;

    @NonNull
    public final TextView pagesCount;

    /**
     * Required like every other child: bind fails if the layout lacks it, whether or not a given
     * row shows it.
     */
    @NonNull
    public final ImageButton removeFromBlackList;

    @NonNull
    public final TextView topicIsModerFree;

    @NonNull
    public final TextView topicLastPostTimeText;

    @NonNull
    public final TextView topicListAuthor;

    @NonNull
    public final TextView topicListLastAuthor;

    @NonNull
    public final LinearLayout topicListTextLayout;

    @NonNull
    public final TextView topicListTitle;

    @NonNull
    public final TextView topicStatus;

    /**
     * Private, so instances come only from bind, after all thirteen child lookups have returned
     * non-null views.
     */
    private ListItemTopicBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout buttomLayout, @NonNull ImageView favoritesLabel,
            @NonNull TextView hasNewPosts, @NonNull ImageView hasPolLabel,
            @NonNull TextView pagesCount, @NonNull ImageButton removeFromBlackList,
            @NonNull TextView topicIsModerFree, @NonNull TextView topicLastPostTimeText,
            @NonNull TextView topicListAuthor, @NonNull TextView topicListLastAuthor,
            @NonNull LinearLayout topicListTextLayout, @NonNull TextView topicListTitle,
            @NonNull TextView topicStatus) {
        this.rootView = rootView;
        this.buttomLayout = buttomLayout;
        this.favoritesLabel = favoritesLabel;
        this.hasNewPosts = hasNewPosts;
        this.hasPolLabel = hasPolLabel;
        this.pagesCount = pagesCount;
        this.removeFromBlackList = removeFromBlackList;
        this.topicIsModerFree = topicIsModerFree;
        this.topicLastPostTimeText = topicLastPostTimeText;
        this.topicListAuthor = topicListAuthor;
        this.topicListLastAuthor = topicListLastAuthor;
        this.topicListTextLayout = topicListTextLayout;
        this.topicListTitle = topicListTitle;
        this.topicStatus = topicStatus;
    }

    /**
     * Narrows the return type to LinearLayout, matching the cast bind applies to the root.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemTopicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, because addView is called on it. Attachment
     * happens before bind, so a bind failure leaves the row already added to parent.
     */
    @NonNull
    public static ListItemTopicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_topic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in field order and stop at the first miss. Example: if the first twelve views
     * are found but topic_status is absent, the message names topicStatus. If both has_new_posts
     * and topic_status are absent, only hasNewPosts is reported, because the block breaks at the
     * earlier check.
     */
    @NonNull
    public static ListItemTopicBinding bind(@NonNull View rootView) {
        // Look up each required view; the first one missing is reported by name.
        String missingName;
        missingId: {
            missingName = "buttomLayout";
            LinearLayout buttomLayout = rootView.findViewById(R.id.buttom_layout);
            if (buttomLayout == null) {
                break missingId;
            }

            missingName = "favoritesLabel";
            ImageView favoritesLabel = rootView.findViewById(R.id.favorites_label);
            if (favoritesLabel == null) {
                break missingId;
            }

            missingName = "hasNewPosts";
            TextView hasNewPosts = rootView.findViewById(R.id.has_new_posts);
            if (hasNewPosts == null) {
                break missingId;
            }

            missingName = "hasPolLabel";
            ImageView hasPolLabel = rootView.findViewById(R.id.has_pol_label);
            if (hasPolLabel == null) {
                break missingId;
            }

            missingName = "pagesCount";
            TextView pagesCount = rootView.findViewById(R.id.pages_count);
            if (pagesCount == null) {
                break missingId;
            }

            missingName = "removeFromBlackList";
            ImageButton removeFromBlackList = rootView.findViewById(R.id.remove_from_black_list);
            if (removeFromBlackList == null) {
                break missingId;
            }

            missingName = "topicIsModerFree";
            TextView topicIsModerFree = rootView.findViewById(R.id.topic_is_moder_free);
            if (topicIsModerFree == null) {
                break missingId;
            }

            missingName = "topicLastPostTimeText";
            TextView topicLastPostTimeText = rootView.findViewById(R.id.topic_last_post_time_text);
            if (topicLastPostTimeText == null) {
                break missingId;
            }

            missingName = "topicListAuthor";
            TextView topicListAuthor = rootView.findViewById(R.id.topic_list_author);
            if (topicListAuthor == null) {
                break missingId;
            }

            missingName = "topicListLastAuthor";
            TextView topicListLastAuthor = rootView.findViewById(R.id.topic_list_last_author);
            if (topicListLastAuthor == null) {
                break missingId;
            }

            missingName = "topicListTextLayout";
            LinearLayout topicListTextLayout = rootView.findViewById(R.id.topic_list_text_layout);
            if (topicListTextLayout == null) {
                break missingId;
            }

            missingName = "topicListTitle";
            TextView topicListTitle = rootView.findViewById(R.id.topic_list_title);
            if (topicListTitle == null) {
                break missingId;
            }

            missingName = "topicStatus";
            TextView topicStatus = rootView.findViewById(R.id.topic_status);
            if (topicStatus == null) {
                break missingId;
            }

            // Reached only after every lookup succeeds. The root must itself be a LinearLayout, or
            // this cast throws ClassCastException.
            return new ListItemTopicBinding((LinearLayout) rootView, buttomLayout, favoritesLabel,
                    hasNewPosts, hasPolLabel, pagesCount, removeFromBlackList, topicIsModerFree,
                    topicLastPostTimeText, topicListAuthor, topicListLastAuthor, topicListTextLayout,
                    topicListTitle, topicStatus);
        }
        // Carries the field name recorded just before the failed lookup, not the resource ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
