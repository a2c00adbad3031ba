/*
 * Binds the image_viewer_fragment layout, whose ConstraintLayout root contains one
 * ImageViewTouchImageView. The inflate overloads pass the inflated root to bind, which finds that
 * view by ID and refuses to build the binding without it.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.ImageViewTouchImageView;
import com.telnotix.forumixbt.R;

public final class ImageViewerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageViewTouchImageView imageView;

  private ImageViewerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageViewTouchImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageViewerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageViewerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params that suit the
    // parent; addView below attaches it only on request.
    View root = inflater.inflate(R.layout.image_viewer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageViewerFragmentBinding bind(@NonNull View rootView) {
    String missingId;
    // If the image view is absent, the break leaves the block and the throw reports imageView.
    // Otherwise the return inside the block means the throw is never reached.
    missingId: {
      missingId = "imageView";
      ImageViewTouchImageView imageView = rootView.findViewById(R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      return new ImageViewerFragmentBinding((ConstraintLayout) rootView, imageView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
