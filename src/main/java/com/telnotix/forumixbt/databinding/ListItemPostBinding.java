/*
 * Holds typed references to the views of the list_item_post layout: the post header, message text,
 * thanks and no-thanks rows, image strip, video controls and action buttons, so callers can reach
 * them without repeated lookups. Either inflate overload builds the view tree and hands it to
 * bind. A caller that already has an inflated view can call bind directly. bind finds each child
 * by resource ID in a fixed order and reaches the private constructor only after every lookup
 * succeeds, so every public field is non-null. All fields are final and set once, so a binding
 * stays tied to the tree it was built from.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.youtube.player.YouTubeThumbnailView;
import com.telnotix.forumixbt.BBCodeTextView;
import com.telnotix.forumixbt.R;

public final class ListItemPostBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot. It is typed as LinearLayout because bind casts
     * the view it is given to that type before storing it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout actionLayout;

    @NonNull
    public final LinearLayout actionLayoutHolder;

    /**
     * imageHolder and imageScrollView are separate required fields, so the layout must declare
     * both IDs whether or not a given post has images; bind rejects a tree that lacks either one.
     */
    @NonNull
    public final LinearLayout imageHolder;

    @NonNull
    public final HorizontalScrollView imageScrollView;

    /**
     * The post action buttons, from postActionLink to postActionUserInfo, are each found by their
     * own ID. Nothing in this class attaches listeners, so click handling belongs to whoever holds
     * the binding.
     */
    @NonNull
    public final ImageButton postActionLink;

    @NonNull
    public final ImageButton postActionOwnInfo;

    @NonNull
    public final ImageButton postActionQuote;

    @NonNull
    public final ImageButton postActionReply;

    @NonNull
    public final ImageButton postActionThank;

    @NonNull
    public final ImageButton postActionUserComplain;

    @NonNull
    public final ImageButton postActionUserInfo;

    @NonNull
    public final TextView postAuthor;

    @NonNull
    public final TextView postAuthorStatus;

    @NonNull
    public final TextView postDate;

    @NonNull
    public final LinearLayout postHeaderLayout;

    @NonNull
    public final ImageView postIsNewIndicator;

    /**
     * Typed as the app's BBCodeTextView, so the view declared as post_message must be that class
     * or a subclass. The generic findViewById result is checked on assignment in bind, and a
     * mismatch surfaces there as a ClassCastException.
     */
    @NonNull
    public final BBCodeTextView postMessage;

    @NonNull
    public final TextView postNothanks;

    @NonNull
    public final LinearLayout postNothanksRow;

    @NonNull
    public final TextView postThanks;

    @NonNull
    public final LinearLayout postThanksRow;

    /**
     * startVideoButton, videoHolder, viewOnYoutubeButton and youtubeThumbnail form the video area.
     * youtubeThumbnail is a YouTubeThumbnailView from the YouTube player library, so that class
     * must be loadable wherever this binding is used.
     */
    @NonNull
    public final ImageButton startVideoButton;

    @NonNull
    public final ImageButton userActionEdit;

    @NonNull
    public final LinearLayout userActionLayout;

    @NonNull
    public final ImageButton userActionLink;

    @NonNull
    public final ImageButton userActionTrash;

    @NonNull
    public final RelativeLayout videoHolder;

    @NonNull
    public final Button viewOnYoutubeButton;

    @NonNull
    public final YouTubeThumbnailView youtubeThumbnail;

    /**
     * Private, so the only way to get an instance is through bind, which passes views it has
     * already checked for null. The body only stores each argument in the field of the same name.
     */
    private ListItemPostBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout actionLayout,
            @NonNull LinearLayout actionLayoutHolder, @NonNull LinearLayout imageHolder,
            @NonNull HorizontalScrollView imageScrollView, @NonNull ImageButton postActionLink,
            @NonNull ImageButton postActionOwnInfo, @NonNull ImageButton postActionQuote,
            @NonNull ImageButton postActionReply, @NonNull ImageButton postActionThank,
            @NonNull ImageButton postActionUserComplain, @NonNull ImageButton postActionUserInfo,
            @NonNull TextView postAuthor, @NonNull TextView postAuthorStatus,
            @NonNull TextView postDate, @NonNull LinearLayout postHeaderLayout,
            @NonNull ImageView postIsNewIndicator, @NonNull BBCodeTextView postMessage,
            @NonNull TextView postNothanks, @NonNull LinearLayout postNothanksRow,
            @NonNull TextView postThanks, @NonNull LinearLayout postThanksRow,
            @NonNull ImageButton startVideoButton, @NonNull ImageButton userActionEdit,
            @NonNull LinearLayout userActionLayout, @NonNull ImageButton userActionLink,
            @NonNull ImageButton userActionTrash, @NonNull RelativeLayout videoHolder,
            @NonNull Button viewOnYoutubeButton, @NonNull YouTubeThumbnailView youtubeThumbnail) {
        this.rootView = rootView;
        this.actionLayout = actionLayout;
        this.actionLayoutHolder = actionLayoutHolder;
        this.imageHolder = imageHolder;
        this.imageScrollView = imageScrollView;
        this.postActionLink = postActionLink;
        this.postActionOwnInfo = postActionOwnInfo;
        this.postActionQuote = postActionQuote;
        this.postActionReply = postActionReply;
        this.postActionThank = postActionThank;
        this.postActionUserComplain = postActionUserComplain;
        this.postActionUserInfo = postActionUserInfo;
        this.postAuthor = postAuthor;
        this.postAuthorStatus = postAuthorStatus;
        this.postDate = postDate;
        this.postHeaderLayout = postHeaderLayout;
        this.postIsNewIndicator = postIsNewIndicator;
        this.postMessage = postMessage;
        this.postNothanks = postNothanks;
        this.postNothanksRow = postNothanksRow;
        this.postThanks = postThanks;
        this.postThanksRow = postThanksRow;
        this.startVideoButton = startVideoButton;
        this.userActionEdit = userActionEdit;
        this.userActionLayout = userActionLayout;
        this.userActionLink = userActionLink;
        this.userActionTrash = userActionTrash;
        this.videoHolder = videoHolder;
        this.viewOnYoutubeButton = viewOnYoutubeButton;
        this.youtubeThumbnail = youtubeThumbnail;
    }

    /**
     * Narrows the ViewBinding return type from View to LinearLayout, so callers can use the root
     * as a LinearLayout without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment. Without a parent, the inflater builds no layout
     * parameters from the root element's layout attributes, so whoever adds the returned root to a
     * container supplies them.
     */
    @NonNull
    public static ListItemPostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater only so it can build layout parameters for the root.
     * attachToRoot is always false, so the inflater returns the new root rather than the parent,
     * and that root goes to bind. When attachToParent is true, parent must be non-null because
     * addView is called on it. Attachment happens before bind runs, so if a child is missing the
     * view is already added to parent when the exception is thrown.
     */
    @NonNull
    public static ListItemPostBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.list_item_post, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step stores the field name in missingName before its lookup, so a break out of the
     * block carries the name of the view that failed; findViewById searches rootView and its
     * descendants. Example: if every view up to postAuthorStatus is found but post_date is absent,
     * the block breaks with missingName equal to postDate. The message then reads Missing required
     * view with ID: postDate, which is the Java field name rather than the resource ID.
     */
    @NonNull
    public static ListItemPostBinding bind(@NonNull View rootView) {
        // Look up each required view; the first one missing is reported by name.
        String missingName;
        // The labeled block is the only path to the constructor call. Every break skips the return
        // and falls through to the throw that follows the block.
        missingId: {
            missingName = "actionLayout";
            LinearLayout actionLayout = rootView.findViewById(R.id.action_layout);
            if (actionLayout == null) {
                break missingId;
            }

            missingName = "actionLayoutHolder";
            LinearLayout actionLayoutHolder = rootView.findViewById(R.id.action_layout_holder);
            if (actionLayoutHolder == null) {
                break missingId;
            }

            missingName = "imageHolder";
            LinearLayout imageHolder = rootView.findViewById(R.id.image_holder);
            if (imageHolder == null) {
                break missingId;
            }

            missingName = "imageScrollView";
            HorizontalScrollView imageScrollView = rootView.findViewById(R.id.image_scroll_view);
            if (imageScrollView == null) {
                break missingId;
            }

            missingName = "postActionLink";
            ImageButton postActionLink = rootView.findViewById(R.id.post_action_link);
            if (postActionLink == null) {
                break missingId;
            }

            missingName = "postActionOwnInfo";
            ImageButton postActionOwnInfo = rootView.findViewById(R.id.post_action_own_info);
            if (postActionOwnInfo == null) {
                break missingId;
            }

            missingName = "postActionQuote";
            ImageButton postActionQuote = rootView.findViewById(R.id.post_action_quote);
            if (postActionQuote == null) {
                break missingId;
            }

            missingName = "postActionReply";
            ImageButton postActionReply = rootView.findViewById(R.id.post_action_reply);
            if (postActionReply == null) {
                break missingId;
            }

            missingName = "postActionThank";
            ImageButton postActionThank = rootView.findViewById(R.id.post_action_thank);
            if (postActionThank == null) {
                break missingId;
            }

            missingName = "postActionUserComplain";
            ImageButton postActionUserComplain = rootView.findViewById(R.id.post_action_user_complain);
            if (postActionUserComplain == null) {
                break missingId;
            }

            missingName = "postActionUserInfo";
            ImageButton postActionUserInfo = rootView.findViewById(R.id.post_action_user_info);
            if (postActionUserInfo == null) {
                break missingId;
            }

            missingName = "postAuthor";
            TextView postAuthor = rootView.findViewById(R.id.post_author);
            if (postAuthor == null) {
                break missingId;
            }

            missingName = "postAuthorStatus";
            TextView postAuthorStatus = rootView.findViewById(R.id.post_author_status);
            if (postAuthorStatus == null) {
                break missingId;
            }

            missingName = "postDate";
            TextView postDate = rootView.findViewById(R.id.post_date);
            if (postDate == null) {
                break missingId;
            }

            missingName = "postHeaderLayout";
            LinearLayout postHeaderLayout = rootView.findViewById(R.id.post_header_layout);
            if (postHeaderLayout == null) {
                break missingId;
            }

            missingName = "postIsNewIndicator";
            ImageView postIsNewIndicator = rootView.findViewById(R.id.post_is_new_indicator);
            if (postIsNewIndicator == null) {
                break missingId;
            }

            missingName = "postMessage";
            BBCodeTextView postMessage = rootView.findViewById(R.id.post_message);
            if (postMessage == null) {
                break missingId;
            }

            missingName = "postNothanks";
            TextView postNothanks = rootView.findViewById(R.id.post_nothanks);
            if (postNothanks == null) {
                break missingId;
            }

            missingName = "postNothanksRow";
            LinearLayout postNothanksRow = rootView.findViewById(R.id.post_nothanks_row);
            if (postNothanksRow == null) {
                break missingId;
            }

            missingName = "postThanks";
            TextView postThanks = rootView.findViewById(R.id.post_thanks);
            if (postThanks == null) {
                break missingId;
            }

            missingName = "postThanksRow";
            LinearLayout postThanksRow = rootView.findViewById(R.id.post_thanks_row);
            if (postThanksRow == null) {
                break missingId;
            }

            missingName = "startVideoButton";
            ImageButton startVideoButton = rootView.findViewById(R.id.start_video_button);
            if (startVideoButton == null) {
                break missingId;
            }

            missingName = "userActionEdit";
            ImageButton userActionEdit = rootView.findViewById(R.id.user_action_edit);
            if (userActionEdit == null) {
                break missingId;
            }

            missingName = "userActionLayout";
            LinearLayout userActionLayout = rootView.findViewById(R.id.user_action_layout);
            if (userActionLayout == null) {
                break missingId;
            }

            missingName = "userActionLink";
            ImageButton userActionLink = rootView.findViewById(R.id.user_action_link);
            if (userActionLink == null) {
                break missingId;
            }

            missingName = "userActionTrash";
            ImageButton userActionTrash = rootView.findViewById(R.id.user_action_trash);
            if (userActionTrash == null) {
                break missingId;
            }

            missingName = "videoHolder";
            RelativeLayout videoHolder = rootView.findViewById(R.id.video_holder);
            if (videoHolder == null) {
                break missingId;
            }

            missingName = "viewOnYoutubeButton";
            Button viewOnYoutubeButton = rootView.findViewById(R.id.view_on_youtube_button);
            if (viewOnYoutubeButton == null) {
                break missingId;
            }

            missingName = "youtubeThumbnail";
            YouTubeThumbnailView youtubeThumbnail = rootView.findViewById(R.id.youtube_thumbnail);
            if (youtubeThumbnail == null) {
                break missingId;
            }

            // Reached only when all lookups have succeeded. The cast also requires rootView itself
            // to be a LinearLayout; any other root type throws ClassCastException here even though
            // every child was found.
            return new ListItemPostBinding((LinearLayout) rootView, actionLayout, actionLayoutHolder,
                    imageHolder, imageScrollView, postActionLink, postActionOwnInfo, postActionQuote,
                    postActionReply, postActionThank, postActionUserComplain, postActionUserInfo,
                    postAuthor, postAuthorStatus, postDate, postHeaderLayout, postIsNewIndicator,
                    postMessage, postNothanks, postNothanksRow, postThanks, postThanksRow,
                    startVideoButton, userActionEdit, userActionLayout, userActionLink,
                    userActionTrash, videoHolder, viewOnYoutubeButton, youtubeThumbnail);
        }
        // A missing child is reported as a NullPointerException. Because the checks stop at the
        // first failure, only the earliest missing field in lookup order is named, even if several
        // are absent.
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
