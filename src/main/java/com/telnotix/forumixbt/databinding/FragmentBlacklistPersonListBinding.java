/*
 * Binds the fragment_blacklist_person_list layout: a LinearLayout root holding a RecyclerView
 * named list and a ProgressBar. Both inflate overloads end in bind, which finds the two children
 * by ID. It builds the binding only when both exist, so neither public field is null on any
 * instance.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class FragmentBlacklistPersonListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar loadingIndicator;

  private FragmentBlacklistPersonListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView list, @NonNull ProgressBar loadingIndicator) {
    this.rootView = rootView;
    this.list = list;
    this.loadingIndicator = loadingIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBlacklistPersonListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBlacklistPersonListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is added to it below when
    // attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_blacklist_person_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBlacklistPersonListBinding bind(@NonNull View rootView) {
    String missingId;
    // On the first failed lookup, the break skips to the throw with missingId still set to that
    // view's name. If both views are missing, the message names list, since it is checked first.
    missingId: {
      missingId = "list";
      RecyclerView list = rootView.findViewById(R.id.list);
      if (list == null) {
        break missingId;
      }

      missingId = "loadingIndicator";
      ProgressBar loadingIndicator = rootView.findViewById(R.id.loading_indicator);
      if (loadingIndicator == null) {
        break missingId;
      }

      return new FragmentBlacklistPersonListBinding((LinearLayout) rootView, list,
          loadingIndicator);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
