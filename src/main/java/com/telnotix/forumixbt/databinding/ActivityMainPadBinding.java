/*
 * View binding for the activity_main_pad layout, with the same fields as the activity_main
 * binding: drawer, forum and topic lists, page selector, refresh layout, loading indicator and
 * button holder. inflate builds the tree and passes its root to bind, which looks up each child by
 * ID and throws a NullPointerException naming the first one missing. Every view is required here,
 * mainRoot included, so every field of a built binding is non-null. The root is cast to
 * LinearLayout.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class ActivityMainPadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonHolder;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RecyclerView forumListView;

  @NonNull
  public final TextView forumPageNumber;

  @NonNull
  public final ImageButton forumPageSelectorBtnMinus;

  @NonNull
  public final ImageButton forumPageSelectorBtnPlus;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * Unlike in the activity_main binding, this field is checked in bind and so is never null here.
   */
  @NonNull
  public final LinearLayout mainRoot;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final Button toggleNewBtn;

  @NonNull
  public final ImageButton toggleStartForumBtn;

  @NonNull
  public final ListView topicListView;

  /**
   * Private; instances come only from bind once all thirteen lookups have succeeded.
   */
  private ActivityMainPadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonHolder, @NonNull FrameLayout contentFrame,
      @NonNull DrawerLayout drawerLayout, @NonNull RecyclerView forumListView,
      @NonNull TextView forumPageNumber, @NonNull ImageButton forumPageSelectorBtnMinus,
      @NonNull ImageButton forumPageSelectorBtnPlus, @NonNull ProgressBar loadingIndicator,
      @NonNull LinearLayout mainRoot, @NonNull SwipeRefreshLayout refresh,
      @NonNull Button toggleNewBtn, @NonNull ImageButton toggleStartForumBtn,
      @NonNull ListView topicListView) {
    this.rootView = rootView;
    this.buttonHolder = buttonHolder;
    this.contentFrame = contentFrame;
    this.drawerLayout = drawerLayout;
    this.forumListView = forumListView;
    this.forumPageNumber = forumPageNumber;
    this.forumPageSelectorBtnMinus = forumPageSelectorBtnMinus;
    this.forumPageSelectorBtnPlus = forumPageSelectorBtnPlus;
    this.loadingIndicator = loadingIndicator;
    this.mainRoot = mainRoot;
    this.refresh = refresh;
    this.toggleNewBtn = toggleNewBtn;
    this.toggleStartForumBtn = toggleStartForumBtn;
    this.topicListView = topicListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root passed to bind, already cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityMainPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout parameters are not applied against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root itself; attaching is left to the next lines, so the
    // root and not the parent is returned.
    View root = inflater.inflate(R.layout.activity_main_pad, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainPadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Holds the field name of the view being looked up, used in the exception message.
    String missingId;
    // A failed lookup breaks out of this block, skipping the return and reaching the throw.
    missingId: {
      id = R.id.button_holder;
      missingId = "buttonHolder";
      LinearLayout buttonHolder = rootView.findViewById(id);
      if (buttonHolder == null) {
        break missingId;
      }

      id = R.id.content_frame;
      missingId = "contentFrame";
      FrameLayout contentFrame = rootView.findViewById(id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      missingId = "drawerLayout";
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.forum_list_view;
      missingId = "forumListView";
      RecyclerView forumListView = rootView.findViewById(id);
      if (forumListView == null) {
        break missingId;
      }

      id = R.id.forum_page_number;
      missingId = "forumPageNumber";
      TextView forumPageNumber = rootView.findViewById(id);
      if (forumPageNumber == null) {
        break missingId;
      }

      id = R.id.forum_page_selector_btn_minus;
      missingId = "forumPageSelectorBtnMinus";
      ImageButton forumPageSelectorBtnMinus = rootView.findViewById(id);
      if (forumPageSelectorBtnMinus == null) {
        break missingId;
      }

      id = R.id.forum_page_selector_btn_plus;
      missingId = "forumPageSelectorBtnPlus";
      ImageButton forumPageSelectorBtnPlus = rootView.findViewById(id);
      if (forumPageSelectorBtnPlus == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      missingId = "loadingIndicator";
      ProgressBar loadingIndicator = rootView.findViewById(id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.main_root;
      // main_root is required in this layout, so its absence ends bind with "Missing required view
      // with ID: mainRoot".
      missingId = "mainRoot";
      LinearLayout mainRoot = rootView.findViewById(id);
      if (mainRoot == null) {
        break missingId;
      }

      id = R.id.refresh;
      missingId = "refresh";
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.toggle_new_btn;
      missingId = "toggleNewBtn";
      Button toggleNewBtn = rootView.findViewById(id);
      if (toggleNewBtn == null) {
        break missingId;
      }

      id = R.id.toggle_start_forum_btn;
      missingId = "toggleStartForumBtn";
      ImageButton toggleStartForumBtn = rootView.findViewById(id);
      if (toggleStartForumBtn == null) {
        break missingId;
      }

      id = R.id.topic_list_view;
      missingId = "topicListView";
      ListView topicListView = rootView.findViewById(id);
      if (topicListView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityMainPadBinding((LinearLayout) rootView, buttonHolder, contentFrame,
          drawerLayout, forumListView, forumPageNumber, forumPageSelectorBtnMinus,
          forumPageSelectorBtnPlus, loadingIndicator, mainRoot, refresh, toggleNewBtn,
          toggleStartForumBtn, topicListView);
    }
    // The message names only the first missing view in lookup order, so with both refresh and
    // topic_list_view absent it reports "refresh".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
