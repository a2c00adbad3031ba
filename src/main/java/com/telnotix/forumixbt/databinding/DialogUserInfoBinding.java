/*
 * Holds typed references to the views of the dialog_user_info layout: a RelativeLayout root with
 * two buttons, two toolbars, a list view and a name text view. Callers either inflate the layout
 * through an inflate overload, and each overload ends in bind, or pass an already inflated root to
 * bind directly. bind finds each child by ID and builds the instance only when all six are found,
 * so every public field is non-null on any instance.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class DialogUserInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button blockUserBtn;

  @NonNull
  public final Toolbar bottomToolbar;

  @NonNull
  public final Button startPrivateBtn;

  @NonNull
  public final Toolbar topToolbar;

  @NonNull
  public final ListView userInfoListView;

  @NonNull
  public final TextView userName;

  /**
   * Only bind calls this constructor, and only after it has found every view.
   */
  private DialogUserInfoBinding(@NonNull RelativeLayout rootView, @NonNull Button blockUserBtn,
      @NonNull Toolbar bottomToolbar, @NonNull Button startPrivateBtn,
      @NonNull Toolbar topToolbar, @NonNull ListView userInfoListView,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.blockUserBtn = blockUserBtn;
    this.bottomToolbar = bottomToolbar;
    this.startPrivateBtn = startPrivateBtn;
    this.topToolbar = topToolbar;
    this.userInfoListView = userInfoListView;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params that suit that parent, while
    // false leaves attaching to the step below; with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserInfoBinding bind(@NonNull View rootView) {
    String missingId;
    // Each failed lookup breaks straight to the throw, and missingId still names the view being
    // sought. Lookups run in a fixed order, so if both blockUserBtn and userName are absent, the
    // message names blockUserBtn, which is checked first.
    missingId: {
      missingId = "blockUserBtn";
      Button blockUserBtn = rootView.findViewById(R.id.block_user_btn);
      if (blockUserBtn == null) {
        break missingId;
      }

      missingId = "bottomToolbar";
      Toolbar bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
      if (bottomToolbar == null) {
        break missingId;
      }

      missingId = "startPrivateBtn";
      Button startPrivateBtn = rootView.findViewById(R.id.start_private_btn);
      if (startPrivateBtn == null) {
        break missingId;
      }

      missingId = "topToolbar";
      Toolbar topToolbar = rootView.findViewById(R.id.top_toolbar);
      if (topToolbar == null) {
        break missingId;
      }

      missingId = "userInfoListView";
      ListView userInfoListView = rootView.findViewById(R.id.user_info_list_view);
      if (userInfoListView == null) {
        break missingId;
      }

      missingId = "userName";
      TextView userName = rootView.findViewById(R.id.user_name);
      if (userName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new DialogUserInfoBinding((RelativeLayout) rootView, blockUserBtn, bottomToolbar,
          startPrivateBtn, topToolbar, userInfoListView, userName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
