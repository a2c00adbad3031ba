/*
 * Binds the list_item_forum layout: a LinearLayout root holding another LinearLayout, a title, a
 * subtitle and a thumbnail image. The inflate overloads forward the inflated root to bind. bind
 * resolves the four children in order and builds the binding only when all of them are present.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class ListItemForumBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the cont_item_root ID and held apart from the private root field that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout contItemRoot;

  @NonNull
  public final TextView forumListSubtitle;

  @NonNull
  public final ImageView forumListThumbnail;

  @NonNull
  public final TextView forumListTitle;

  private ListItemForumBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contItemRoot, @NonNull TextView forumListSubtitle,
      @NonNull ImageView forumListThumbnail, @NonNull TextView forumListTitle) {
    this.rootView = rootView;
    this.contItemRoot = contItemRoot;
    this.forumListSubtitle = forumListSubtitle;
    this.forumListThumbnail = forumListThumbnail;
    this.forumListTitle = forumListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent argument supplies only layout params. With attachToParent true the view is then
    // added to parent, which must not be null in that case.
    View root = inflater.inflate(R.layout.list_item_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemForumBinding bind(@NonNull View rootView) {
    String missingId;
    // Lookups run contItemRoot, forumListSubtitle, forumListThumbnail, forumListTitle, and the
    // break on the first null leaves missingId on that name. So a root that lacks both the
    // subtitle and the title reports forumListSubtitle.
    missingId: {
      missingId = "contItemRoot";
      LinearLayout contItemRoot = rootView.findViewById(R.id.cont_item_root);
      if (contItemRoot == null) {
        break missingId;
      }

      missingId = "forumListSubtitle";
      TextView forumListSubtitle = rootView.findViewById(R.id.forum_list_subtitle);
      if (forumListSubtitle == null) {
        break missingId;
      }

      missingId = "forumListThumbnail";
      ImageView forumListThumbnail = rootView.findViewById(R.id.forum_list_thumbnail);
      if (forumListThumbnail == null) {
        break missingId;
      }

      missingId = "forumListTitle";
      TextView forumListTitle = rootView.findViewById(R.id.forum_list_title);
      if (forumListTitle == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded; the root must be a LinearLayout or this cast
      // throws.
      return new ListItemForumBinding((LinearLayout) rootView, contItemRoot, forumListSubtitle,
          forumListThumbnail, forumListTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
