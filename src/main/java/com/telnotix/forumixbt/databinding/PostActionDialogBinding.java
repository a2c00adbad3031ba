/*
 * Holds direct references to the RelativeLayout root and the five ImageButtons of the
 * post_action_dialog layout, so callers reach each button through a field instead of repeated
 * lookups. Both inflate overloads end in bind, which resolves every button by id and builds the
 * holder only once all five are found. The fields are final and set once in the private
 * constructor, so a holder keeps pointing at the view tree it was built from.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class PostActionDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton postActionLink;

  @NonNull
  public final ImageButton postActionQuote;

  @NonNull
  public final ImageButton postActionReply;

  @NonNull
  public final ImageButton postActionThank;

  @NonNull
  public final ImageButton postActionUserInfo;

  private PostActionDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton postActionLink, @NonNull ImageButton postActionQuote,
      @NonNull ImageButton postActionReply, @NonNull ImageButton postActionThank,
      @NonNull ImageButton postActionUserInfo) {
    this.rootView = rootView;
    this.postActionLink = postActionLink;
    this.postActionQuote = postActionQuote;
    this.postActionReply = postActionReply;
    this.postActionThank = postActionThank;
    this.postActionUserInfo = postActionUserInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PostActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a container, and the caller
    // must attach it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PostActionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root receives layout params suited to it, and
    // attaching is left to the next step. A null parent with attachToParent true therefore fails
    // with NullPointerException at addView.
    View root = inflater.inflate(R.layout.post_action_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PostActionDialogBinding bind(@NonNull View rootView) {
    // Each lookup records the field name to report if that view is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.post_action_link;
      missingId = "postActionLink";
      ImageButton postActionLink = rootView.findViewById(id);
      if (postActionLink == null) {
        break missingId;
      }

      id = R.id.post_action_quote;
      missingId = "postActionQuote";
      ImageButton postActionQuote = rootView.findViewById(id);
      if (postActionQuote == null) {
        break missingId;
      }

      id = R.id.post_action_reply;
      missingId = "postActionReply";
      ImageButton postActionReply = rootView.findViewById(id);
      if (postActionReply == null) {
        break missingId;
      }

      id = R.id.post_action_thank;
      missingId = "postActionThank";
      ImageButton postActionThank = rootView.findViewById(id);
      if (postActionThank == null) {
        break missingId;
      }

      id = R.id.post_action_user_info;
      missingId = "postActionUserInfo";
      ImageButton postActionUserInfo = rootView.findViewById(id);
      if (postActionUserInfo == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast throws ClassCastException if the
      // given root is not a RelativeLayout.
      return new PostActionDialogBinding((RelativeLayout) rootView, postActionLink, postActionQuote,
          postActionReply, postActionThank, postActionUserInfo);
    }
    // Example: if post_action_quote is absent, the message ends in postActionQuote and the reply,
    // thank and user-info lookups are never attempted.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
