/*
 * Holds typed references to the views of the dialog_history layout: five ImageViews img0 to img4,
 * five TextViews text0 to text4, and the outer LinearLayout. inflate creates the tree, and bind
 * resolves the ten IDs in order, images first and then texts. A binding is returned only if every
 * lookup succeeds. Callers reach a matching image and text by the shared digit in the field names;
 * the class itself does not pair them.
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
 * A view binding class for the layout file R.layout.dialog_history.
 * Provides direct access to the views within that layout.
 */
public final class DialogHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields with the same digit are separate lookups; nothing here checks that, say, img2 and text2
   * sit together in the layout.
   */
  @NonNull
  public final ImageView img0;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final ImageView img3;

  @NonNull
  public final ImageView img4;

  @NonNull
  public final TextView text0;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  private DialogHistoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView img0,
      @NonNull ImageView img1, @NonNull ImageView img2, @NonNull ImageView img3,
      @NonNull ImageView img4, @NonNull TextView text0, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4) {
    this.rootView = rootView;
    this.img0 = img0;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.text0 = text0;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout_ attributes on the root element are not turned into
   * layout parameters until the view is added to a container.
   */
  @NonNull
  public static DialogHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching, when asked for, happens through addView, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHistoryBinding bind(@NonNull View rootView) {
    // Holds the name of the view being looked up, so after a break it names the first missing one.
    // For example, if img3 is absent, img0 to img2 are found, the message ends in "img3", and no
    // text view is looked up at all.
    String missingId;
    missingId: {
      missingId = "img0";
      ImageView img0 = rootView.findViewById(R.id.img0);
      if (img0 == null) {
        break missingId;
      }

      missingId = "img1";
      ImageView img1 = rootView.findViewById(R.id.img1);
      if (img1 == null) {
        break missingId;
      }

      missingId = "img2";
      ImageView img2 = rootView.findViewById(R.id.img2);
      if (img2 == null) {
        break missingId;
      }

      missingId = "img3";
      ImageView img3 = rootView.findViewById(R.id.img3);
      if (img3 == null) {
        break missingId;
      }

      missingId = "img4";
      ImageView img4 = rootView.findViewById(R.id.img4);
      if (img4 == null) {
        break missingId;
      }

      missingId = "text0";
      TextView text0 = rootView.findViewById(R.id.text0);
      if (text0 == null) {
        break missingId;
      }

      missingId = "text1";
      TextView text1 = rootView.findViewById(R.id.text1);
      if (text1 == null) {
        break missingId;
      }

      missingId = "text2";
      TextView text2 = rootView.findViewById(R.id.text2);
      if (text2 == null) {
        break missingId;
      }

      missingId = "text3";
      TextView text3 = rootView.findViewById(R.id.text3);
      if (text3 == null) {
        break missingId;
      }

      missingId = "text4";
      TextView text4 = rootView.findViewById(R.id.text4);
      if (text4 == null) {
        break missingId;
      }

      // Reached only after all ten lookups returned non-null views. The cast assumes the layout's
      // root is a LinearLayout.
      return new DialogHistoryBinding((LinearLayout) rootView, img0, img1, img2, img3, img4, text0,
          text1, text2, text3, text4);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
