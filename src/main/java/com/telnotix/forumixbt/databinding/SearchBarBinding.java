/*
 * Resolves the two EditText fields of the search_bar layout, searchNic and searchText, under a
 * RelativeLayout root and keeps them in final public fields. inflate creates the view tree and
 * hands it to bind, which looks both up in that order and builds the holder only when both exist.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText searchNic;

  @NonNull
  public final EditText searchText;

  private SearchBarBinding(@NonNull RelativeLayout rootView, @NonNull EditText searchNic,
      @NonNull EditText searchText) {
    this.rootView = rootView;
    this.searchNic = searchNic;
    this.searchText = searchText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the root is added afterwards,
    // so a null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // Each lookup records the field name to report if that view is missing.
    int id;
    String missingId;
    missingId: {
      id = R.id.search_nic;
      missingId = "searchNic";
      EditText searchNic = rootView.findViewById(id);
      if (searchNic == null) {
        break missingId;
      }

      id = R.id.search_text;
      missingId = "searchText";
      EditText searchText = rootView.findViewById(id);
      if (searchText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other type throws ClassCastException here.
      return new SearchBarBinding((RelativeLayout) rootView, searchNic, searchText);
    }
    // If search_nic is missing, the message names searchNic and search_text is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
