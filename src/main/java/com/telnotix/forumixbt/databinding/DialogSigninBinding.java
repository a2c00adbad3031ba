/*
 * Binds the dialog_signin layout's two EditText fields, password and username. inflate creates the
 * views, and bind resolves the password ID before the username ID. It returns the binding or
 * throws a NullPointerException naming whichever was missing first; when both are absent, the
 * message names password.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

/**
 * A view binding class for the layout file R.layout.dialog_signin.
 * Provides direct access to the views within that layout.
 */
public final class DialogSigninBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText username;

  private DialogSigninBinding(@NonNull LinearLayout rootView, @NonNull EditText password,
      @NonNull EditText username) {
    this.rootView = rootView;
    this.password = password;
    this.username = username;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent fails at addView. With false, the root is returned
   * unattached.
   */
  @NonNull
  public static DialogSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_signin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSigninBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "password";
      EditText password = rootView.findViewById(R.id.password);
      if (password == null) {
        break missingId;
      }

      missingId = "username";
      EditText username = rootView.findViewById(R.id.username);
      if (username == null) {
        break missingId;
      }

      // The cast to LinearLayout means bind accepts only a root of that type; any other view type
      // throws ClassCastException here.
      return new DialogSigninBinding((LinearLayout) rootView, password, username);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
