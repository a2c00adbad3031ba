/*
 * Wraps the gallery_image layout and gives access only to its LinearLayout root, as no child views
 * are resolved. Both inflate overloads end in bind, which checks the root and casts it.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class GalleryImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private GalleryImageBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleryImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallery_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleryImageBinding bind(@NonNull View rootView) {
    // bind needs a non-null root that is a LinearLayout. A null root gives a NullPointerException
    // with the text rootView, and any other view type fails at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GalleryImageBinding((LinearLayout) rootView);
  }
}
