/*
 * Binds the two time pickers of R.layout.activity_time_limit to fields, either by inflating the
 * layout or by calling bind on a root inflated elsewhere, and bind throws naming whichever picker
 * is missing.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

/**
 * Unlike the settings binding, where the same two ids are optional, both pickers here are
 * required, so a layout lacking either makes bind throw.
 */
public final class ActivityTimeLimitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TimePicker endTimePicker;

  @NonNull
  public final TimePicker startTimePicker;

  private ActivityTimeLimitBinding(@NonNull LinearLayout rootView,
      @NonNull TimePicker endTimePicker, @NonNull TimePicker startTimePicker) {
    this.rootView = rootView;
    this.endTimePicker = endTimePicker;
    this.startTimePicker = startTimePicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimeLimitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimeLimitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the root is added to the parent only when attachToParent is
    // true, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.activity_time_limit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimeLimitBinding bind(@NonNull View rootView) {
    // Holds the name of the last required view looked up, for the error message.
    String missingId;
    // A break jumps to the throw after this block, with missingId naming the picker that was not
    // found.
    missingId: {
      missingId = "endTimePicker";
      TimePicker endTimePicker = rootView.findViewById(R.id.endTimePicker);
      if (endTimePicker == null) {
        break missingId;
      }

      missingId = "startTimePicker";
      TimePicker startTimePicker = rootView.findViewById(R.id.startTimePicker);
      if (startTimePicker == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityTimeLimitBinding((LinearLayout) rootView, endTimePicker, startTimePicker);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
