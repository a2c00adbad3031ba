/*
 * Binds the single TextView emptyListPlaceholder inside the LinearLayout root of the
 * topic_list_placeholder layout. inflate creates the tree, optionally adds it to the parent, and
 * passes it to bind, which looks up the text view and creates the holder only if it is present.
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

public final class TopicListPlaceholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyListPlaceholder;

  private TopicListPlaceholderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyListPlaceholder) {
    this.rootView = rootView;
    this.emptyListPlaceholder = emptyListPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicListPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicListPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.topic_list_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicListPlaceholderBinding bind(@NonNull View rootView) {
    // Each lookup records the field name to report if that view is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.empty_list_placeholder;
      missingId = "emptyListPlaceholder";
      TextView emptyListPlaceholder = rootView.findViewById(id);
      if (emptyListPlaceholder == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException even when
      // the text view was found.
      return new TopicListPlaceholderBinding((LinearLayout) rootView, emptyListPlaceholder);
    }
    // Only one lookup can fail here, so the message always ends in emptyListPlaceholder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
