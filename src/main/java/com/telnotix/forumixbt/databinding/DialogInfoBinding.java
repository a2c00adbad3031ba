/*
 * Binds the dialog_info layout, whose outer view is a ConstraintLayout holding one TextView,
 * messageTextView. inflate creates the tree, and bind looks up that one ID, returning the binding
 * or throwing a NullPointerException that names messageTextView.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

/**
 * Both fields are final and set once in the constructor, so a binding always refers to the views
 * it was built with.
 */
public final class DialogInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageTextView;

  private DialogInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView messageTextView) {
    this.rootView = rootView;
    this.messageTextView = messageTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "messageTextView";
      TextView messageTextView = rootView.findViewById(R.id.messageTextView);
      if (messageTextView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the view passed to bind is not a
      // ConstraintLayout.
      return new DialogInfoBinding((ConstraintLayout) rootView, messageTextView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
