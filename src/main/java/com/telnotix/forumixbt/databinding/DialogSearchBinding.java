/*
 * Gives typed access to the dialog_search layout's list and two text fields. Either inflate
 * overload builds the tree and passes its root to bind. bind resolves result_list_view,
 * search_field and search_field_member in that order. It returns a binding holding all three, or
 * throws a NullPointerException naming the first one missing.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

/**
 * A view binding class for the layout file R.layout.dialog_search.
 * Provides direct access to the views within that layout.
 */
public final class DialogSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView resultListView;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final EditText searchFieldMember;

  /**
   * Only bind invokes this, after each lookup has returned a non-null view.
   */
  private DialogSearchBinding(@NonNull LinearLayout rootView, @NonNull ListView resultListView,
      @NonNull EditText searchField, @NonNull EditText searchFieldMember) {
    this.rootView = rootView;
    this.resultListView = resultListView;
    this.searchField = searchField;
    this.searchFieldMember = searchFieldMember;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is consulted for layout parameters even when not attaching, and attaching needs a
   * non-null parent.
   */
  @NonNull
  public static DialogSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSearchBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups stop at the first failure. If search_field is missing, the message names searchField
    // and search_field_member is never looked up.
    missingId: {
      missingId = "resultListView";
      ListView resultListView = rootView.findViewById(R.id.result_list_view);
      if (resultListView == null) {
        break missingId;
      }

      missingId = "searchField";
      EditText searchField = rootView.findViewById(R.id.search_field);
      if (searchField == null) {
        break missingId;
      }

      missingId = "searchFieldMember";
      EditText searchFieldMember = rootView.findViewById(R.id.search_field_member);
      if (searchFieldMember == null) {
        break missingId;
      }

      // The outer element must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogSearchBinding((LinearLayout) rootView, resultListView, searchField,
          searchFieldMember);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
