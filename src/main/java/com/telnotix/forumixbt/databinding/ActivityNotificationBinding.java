/*
 * Wraps the activity_notification layout, whose root must be a LinearLayout, together with the one
 * RecyclerView it needs. Both inflate methods lead into bind, which looks up
 * notification_topics_rv and throws if it is missing, so an instance always holds a non-null list
 * and root.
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

public final class ActivityNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView notificationTopicsRv;

  private ActivityNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView notificationTopicsRv) {
    this.rootView = rootView;
    this.notificationTopicsRv = notificationTopicsRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done separately and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its field name; a missing view breaks out with that name.
    String missingId;
    missingId: {
      missingId = "notificationTopicsRv";
      RecyclerView notificationTopicsRv = rootView.findViewById(R.id.notification_topics_rv);
      if (notificationTopicsRv == null) {
        break missingId;
      }

      // The cast runs only after the lookup succeeds, so a missing list is reported before a wrong
      // root type would be.
      return new ActivityNotificationBinding((LinearLayout) rootView, notificationTopicsRv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
