/*
 * Wraps the activity_polls layout: a LinearLayout root and the RecyclerView with ID poll_list.
 * Inflating and binding an existing view both go through bind, which throws a NullPointerException
 * naming pollList if that view is absent, then casts the root to LinearLayout.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class ActivityPollsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView pollList;

  private ActivityPollsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView pollList) {
    this.rootView = rootView;
    this.pollList = pollList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPollsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPollsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_polls, parent, false);
    // If attachToParent is true and parent is null, addView throws, so callers that attach must
    // supply the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPollsBinding bind(@NonNull View rootView) {
    // Each lookup records its field name; a missing view breaks out with that name.
    String missingId;
    missingId: {
      missingId = "pollList";
      RecyclerView pollList = rootView.findViewById(R.id.poll_list);
      if (pollList == null) {
        break missingId;
      }

      return new ActivityPollsBinding((LinearLayout) rootView, pollList);
    }
    // This is reached only through the break above, so missingId here is always "pollList".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
