/*
 * Gives typed access to seven views of the activity_private_topic layout under a ConstraintLayout
 * root: three EditText fields, two Buttons, a TextView and a Toolbar. Inflating goes through bind,
 * which finds each view by ID in declaration order and throws, naming the first absent field. The
 * root is cast to ConstraintLayout only after all seven views are found. Instances come only from
 * bind, so each field is non-null and fixed once built.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class ActivityPrivateTopicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar bottomToolbar;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button createBtn;

  @NonNull
  public final EditText invitedUsersEt;

  @NonNull
  public final EditText messageEt;

  @NonNull
  public final TextView processTv;

  @NonNull
  public final EditText topicSubjectEt;

  private ActivityPrivateTopicBinding(@NonNull ConstraintLayout rootView,
      @NonNull Toolbar bottomToolbar, @NonNull Button cancelBtn, @NonNull Button createBtn,
      @NonNull EditText invitedUsersEt, @NonNull EditText messageEt, @NonNull TextView processTv,
      @NonNull EditText topicSubjectEt) {
    this.rootView = rootView;
    this.bottomToolbar = bottomToolbar;
    this.cancelBtn = cancelBtn;
    this.createBtn = createBtn;
    this.invitedUsersEt = invitedUsersEt;
    this.messageEt = messageEt;
    this.processTv = processTv;
    this.topicSubjectEt = topicSubjectEt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivateTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout attributes have no container to build
    // parameters for, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivateTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false keeps the inflater from attaching; any requested attach follows, so the root is
    // added exactly once.
    View root = inflater.inflate(R.layout.activity_private_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivateTopicBinding bind(@NonNull View rootView) {
    // Each lookup records its field name; a missing view breaks out with that name.
    String missingId;
    // Lookups run in field order. If both create_btn and message_et were absent, bottomToolbar and
    // cancelBtn would be found, the exception would name createBtn, and messageEt would never be
    // reached.
    missingId: {
      missingId = "bottomToolbar";
      Toolbar bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
      if (bottomToolbar == null) {
        break missingId;
      }

      missingId = "cancelBtn";
      Button cancelBtn = rootView.findViewById(R.id.cancel_btn);
      if (cancelBtn == null) {
        break missingId;
      }

      missingId = "createBtn";
      Button createBtn = rootView.findViewById(R.id.create_btn);
      if (createBtn == null) {
        break missingId;
      }

      missingId = "invitedUsersEt";
      EditText invitedUsersEt = rootView.findViewById(R.id.invited_users_et);
      if (invitedUsersEt == null) {
        break missingId;
      }

      missingId = "messageEt";
      EditText messageEt = rootView.findViewById(R.id.message_et);
      if (messageEt == null) {
        break missingId;
      }

      missingId = "processTv";
      TextView processTv = rootView.findViewById(R.id.process_tv);
      if (processTv == null) {
        break missingId;
      }

      missingId = "topicSubjectEt";
      EditText topicSubjectEt = rootView.findViewById(R.id.topic_subject_et);
      if (topicSubjectEt == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; because several share a type, swapping
      // two EditText values would still compile but would bind the wrong views.
      return new ActivityPrivateTopicBinding((ConstraintLayout) rootView, bottomToolbar, cancelBtn,
          createBtn, invitedUsersEt, messageEt, processTv, topicSubjectEt);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
