/*
 * Wraps the forums_header_bar layout and exposes only its LinearLayout root, as no child views are
 * looked up. Both inflate overloads hand the inflated root to bind.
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

public final class ForumsHeaderBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ForumsHeaderBarBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForumsHeaderBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForumsHeaderBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent with false supplies parent-based layout params without attaching; the view is
    // attached below only on request.
    View root = inflater.inflate(R.layout.forums_header_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForumsHeaderBarBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView. Any root that
    // is not a LinearLayout fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ForumsHeaderBarBinding((LinearLayout) rootView);
  }
}
