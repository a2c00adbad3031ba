/*
 * Binds the custom_toast layout: inflate creates the views, and bind looks up customToastContainer
 * and then text by ID. The result exposes both, along with the outer LinearLayout from getRoot. A
 * missing ID ends bind with a NullPointerException whose message names the field, for example
 * "Missing required view with ID: text".
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

/**
 * A view binding class for the layout file R.layout.custom_toast.
 * Provides direct access to the views within that layout.
 */
public final class CustomToastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customToastContainer;

  @NonNull
  public final TextView text;

  /**
   * Called only from bind, once both lookups are non-null.
   */
  private CustomToastBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customToastContainer, @NonNull TextView text) {
    this.rootView = rootView;
    this.customToastContainer = customToastContainer;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, the inflater uses it only for layout parameters. The view is attached
   * by addView below, and only when attachToParent is true, which then requires parent to be
   * non-null.
   */
  @NonNull
  public static CustomToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastBinding bind(@NonNull View rootView) {
    String missingId;
    missingId: {
      missingId = "customToastContainer";
      LinearLayout customToastContainer = rootView.findViewById(R.id.custom_toast_container);
      if (customToastContainer == null) {
        break missingId;
      }

      missingId = "text";
      TextView text = rootView.findViewById(R.id.text);
      if (text == null) {
        break missingId;
      }

      return new CustomToastBinding((LinearLayout) rootView, customToastContainer, text);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
