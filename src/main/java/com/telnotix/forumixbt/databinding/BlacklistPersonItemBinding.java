/*
 * Gives typed access to the views of one blacklist_person_item row. inflate creates the row and
 * passes it to bind, which finds five children by ID in turn and returns a binding or throws a
 * NullPointerException naming the first absent one. The layout's outer view and a view with the ID
 * rootView are kept in separate fields, root and rootView, and getRoot returns the outer one.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

/**
 * A view binding class for the layout file R.layout.blacklist_person_item.
 * Provides direct access to the views within that layout.
 */
public final class BlacklistPersonItemBinding implements ViewBinding {
  /**
   * Outer LinearLayout returned by getRoot. This is a distinct field from the public rootView
   * below.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView personIndicatorBlue;

  @NonNull
  public final ImageView personIndicatorRed;

  /**
   * View found by the ID rootView. findViewById matches the view it is called on as well as its
   * descendants, so if the outer element carries that ID, this field and root refer to the same
   * view.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView userNameTextView;

  @NonNull
  public final TextView userPostsTextView;

  private BlacklistPersonItemBinding(@NonNull LinearLayout root,
      @NonNull ImageView personIndicatorBlue, @NonNull ImageView personIndicatorRed,
      @NonNull LinearLayout rootView, @NonNull TextView userNameTextView,
      @NonNull TextView userPostsTextView) {
    this.root = root;
    this.personIndicatorBlue = personIndicatorBlue;
    this.personIndicatorRed = personIndicatorRed;
    this.rootView = rootView;
    this.userNameTextView = userNameTextView;
    this.userPostsTextView = userPostsTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static BlacklistPersonItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because addView is invoked on it.
   */
  @NonNull
  public static BlacklistPersonItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.blacklist_person_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlacklistPersonItemBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "personIndicatorBlue";
      ImageView personIndicatorBlue = rootView.findViewById(R.id.person_indicator_blue);
      if (personIndicatorBlue == null) {
        break missingId;
      }

      missingId = "personIndicatorRed";
      ImageView personIndicatorRed = rootView.findViewById(R.id.person_indicator_red);
      if (personIndicatorRed == null) {
        break missingId;
      }

      missingId = "rootView";
      // Named innerRootView because the parameter already uses the name rootView. It is passed as
      // the constructor's fourth argument and stored in the public rootView field.
      LinearLayout innerRootView = rootView.findViewById(R.id.rootView);
      if (innerRootView == null) {
        break missingId;
      }

      missingId = "userNameTextView";
      TextView userNameTextView = rootView.findViewById(R.id.user_name_text_view);
      if (userNameTextView == null) {
        break missingId;
      }

      missingId = "userPostsTextView";
      TextView userPostsTextView = rootView.findViewById(R.id.user_posts_text_view);
      if (userPostsTextView == null) {
        break missingId;
      }

      // The cast requires the outer element of the layout to be a LinearLayout, otherwise
      // ClassCastException is thrown.
      return new BlacklistPersonItemBinding((LinearLayout) rootView, personIndicatorBlue,
          personIndicatorRed, innerRootView, userNameTextView, userPostsTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
