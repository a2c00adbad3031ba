/*
 * Wraps the activity_zoom_in_zoom_out layout as a holder of typed view references. Either inflate
 * overload builds the view tree and hands its root to bind. bind looks up ten child views by
 * resource ID in a fixed order. It either returns a binding holding all of them or throws an
 * exception naming the first one not found. After construction the instance has no behaviour:
 * callers read the public final fields and pass getRoot() to whatever shows the layout.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

/**
 * Each field is set once in the private constructor and never reassigned, so a binding keeps
 * pointing at the same view objects for as long as it is held.
 */
public final class ActivityZoomInZoomOutBinding implements ViewBinding {
  /**
   * Outer view of the layout. bind casts its argument to RelativeLayout, so the layout's top-level
   * element must be of that type or bind fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final ImageButton buttonForward;

  @NonNull
  public final ImageButton buttonFullScreen;

  @NonNull
  public final ImageButton buttonSave;

  @NonNull
  public final TextView counter;

  @NonNull
  public final LinearLayout galleryHolder;

  @NonNull
  public final HorizontalScrollView galleryScrollView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final RelativeLayout navigationHolder;

  /**
   * Only bind calls this, after checking that every argument came back non-null from findViewById.
   */
  private ActivityZoomInZoomOutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonBack, @NonNull ImageButton buttonForward,
      @NonNull ImageButton buttonFullScreen, @NonNull ImageButton buttonSave,
      @NonNull TextView counter, @NonNull LinearLayout galleryHolder,
      @NonNull HorizontalScrollView galleryScrollView, @NonNull ImageView imageView,
      @NonNull ProgressBar loadingIndicator, @NonNull RelativeLayout navigationHolder) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonForward = buttonForward;
    this.buttonFullScreen = buttonFullScreen;
    this.buttonSave = buttonSave;
    this.counter = counter;
    this.galleryHolder = galleryHolder;
    this.galleryScrollView = galleryScrollView;
    this.imageView = imageView;
    this.loadingIndicator = loadingIndicator;
    this.navigationHolder = navigationHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater has nothing to build layout parameters from and
   * layout_ attributes on the root element are not applied until the view is added to a container.
   */
  @NonNull
  public static ActivityZoomInZoomOutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent requires a non-null parent, since parent.addView is then called on it.
   */
  @NonNull
  public static ActivityZoomInZoomOutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters from the root's XML
    // attributes while leaving attachment to the explicit addView below. The same root reaches
    // bind either way.
    View root = inflater.inflate(R.layout.activity_zoom_in_zoom_out, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search rootView and its descendants, so this also works on a view tree inflated
   * elsewhere that carries the same IDs.
   */
  @NonNull
  public static ActivityZoomInZoomOutBinding bind(@NonNull View rootView) {
    // missingId is overwritten with the field name before each lookup, so after a break it holds
    // the name of the first view not found. For example, if button_full_screen is absent, the two
    // earlier lookups succeed and the message ends in "buttonFullScreen".
    String missingId;
    missingId: {
      missingId = "buttonBack";
      ImageButton buttonBack = rootView.findViewById(R.id.button_back);
      if (buttonBack == null) {
        break missingId;
      }

      missingId = "buttonForward";
      ImageButton buttonForward = rootView.findViewById(R.id.button_forward);
      if (buttonForward == null) {
        break missingId;
      }

      missingId = "buttonFullScreen";
      ImageButton buttonFullScreen = rootView.findViewById(R.id.button_full_screen);
      if (buttonFullScreen == null) {
        break missingId;
      }

      missingId = "buttonSave";
      ImageButton buttonSave = rootView.findViewById(R.id.button_save);
      if (buttonSave == null) {
        break missingId;
      }

      missingId = "counter";
      TextView counter = rootView.findViewById(R.id.counter);
      if (counter == null) {
        break missingId;
      }

      missingId = "galleryHolder";
      LinearLayout galleryHolder = rootView.findViewById(R.id.galleryHolder);
      if (galleryHolder == null) {
        break missingId;
      }

      missingId = "galleryScrollView";
      HorizontalScrollView galleryScrollView = rootView.findViewById(R.id.galleryScrollView);
      if (galleryScrollView == null) {
        break missingId;
      }

      missingId = "imageView";
      ImageView imageView = rootView.findViewById(R.id.image_view);
      if (imageView == null) {
        break missingId;
      }

      missingId = "loadingIndicator";
      ProgressBar loadingIndicator = rootView.findViewById(R.id.loading_indicator);
      if (loadingIndicator == null) {
        break missingId;
      }

      missingId = "navigationHolder";
      RelativeLayout navigationHolder = rootView.findViewById(R.id.navigation_holder);
      if (navigationHolder == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast assumes the root passed in is a
      // RelativeLayout.
      return new ActivityZoomInZoomOutBinding((RelativeLayout) rootView, buttonBack, buttonForward,
          buttonFullScreen, buttonSave, counter, galleryHolder, galleryScrollView, imageView,
          loadingIndicator, navigationHolder);
    }
    // Reached only through a break, so any missing view produces an exception rather than a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
