/*
 * Binds the list_item_notification layout: a LinearLayout root with a forum icon, a Switch, a
 * holder layout and a topic title text view. Callers get the binding from inflate, which inflates
 * the layout and then calls bind, or from bind on an existing root. bind throws a
 * NullPointerException if any of the four views is missing, so all public fields are set on every
 * instance.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class ListItemNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView forumIcon;

  @NonNull
  public final Switch notificactionSwitch;

  @NonNull
  public final LinearLayout notificationHolder;

  @NonNull
  public final TextView topicTitleTv;

  private ListItemNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView forumIcon, @NonNull Switch notificactionSwitch,
      @NonNull LinearLayout notificationHolder, @NonNull TextView topicTitleTv) {
    this.rootView = rootView;
    this.forumIcon = forumIcon;
    this.notificactionSwitch = notificactionSwitch;
    this.notificationHolder = notificationHolder;
    this.topicTitleTv = topicTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but false keeps the root unattached while giving it layout params for
    // that parent. A null parent is acceptable only when attachToParent is false.
    View root = inflater.inflate(R.layout.list_item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNotificationBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup first stores the view's name, so a break carries the name of the first missing
    // view into the message. For example, a root without the Switch yields "Missing required view
    // with ID: notificactionSwitch".
    missingId: {
      missingId = "forumIcon";
      ImageView forumIcon = rootView.findViewById(R.id.forum_icon);
      if (forumIcon == null) {
        break missingId;
      }

      missingId = "notificactionSwitch";
      Switch notificactionSwitch = rootView.findViewById(R.id.notificaction_switch);
      if (notificactionSwitch == null) {
        break missingId;
      }

      missingId = "notificationHolder";
      LinearLayout notificationHolder = rootView.findViewById(R.id.notification_holder);
      if (notificationHolder == null) {
        break missingId;
      }

      missingId = "topicTitleTv";
      TextView topicTitleTv = rootView.findViewById(R.id.topic_title_tv);
      if (topicTitleTv == null) {
        break missingId;
      }

      return new ListItemNotificationBinding((LinearLayout) rootView, forumIcon,
          notificactionSwitch, notificationHolder, topicTitleTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
