/*
 * View binding for the activity_image_viewer layout, giving typed access to the download button,
 * the loading indicator and the image pager. inflate builds the view tree and passes its root to
 * bind. bind looks up all three children by ID, throws a NullPointerException naming the first one
 * not found, and casts the root to ConstraintLayout.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.ImageViewerViewPager;
import com.telnotix.forumixbt.R;

public final class ActivityImageViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton downloadButton;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ImageViewerViewPager pager;

  private ActivityImageViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton downloadButton, @NonNull ProgressBar loadingIndicator,
      @NonNull ImageViewerViewPager pager) {
    this.rootView = rootView;
    this.downloadButton = downloadButton;
    this.loadingIndicator = loadingIndicator;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root; that is done by hand next, and parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_image_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageViewerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    String missingId;
    // Each failed lookup breaks out of this block to the throw, with missingId naming that view;
    // for example a missing pager gives "Missing required view with ID: pager".
    missingId: {
      id = R.id.downloadButton;
      missingId = "downloadButton";
      ImageButton downloadButton = rootView.findViewById(id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      missingId = "loadingIndicator";
      ProgressBar loadingIndicator = rootView.findViewById(id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.pager;
      missingId = "pager";
      ImageViewerViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityImageViewerBinding((ConstraintLayout) rootView, downloadButton,
          loadingIndicator, pager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
