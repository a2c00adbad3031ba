/*
 * View binding for the activity_main layout. It exposes the drawer, the forum list, the topic
 * list, the page selector buttons and page number, the refresh layout and the loading indicator as
 * typed fields. inflate builds the tree and hands the root to bind, which looks up each child by
 * ID and throws a NullPointerException naming the first required one that is missing. mainRoot is
 * the one optional view and stays null when absent. The root is kept as a plain View with no cast,
 * so any root type is accepted.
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

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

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
   * Not checked in bind, so it is null when the inflated layout has no main_root view; callers
   * must test it.
   */
  @Nullable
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
   * Private; only bind creates instances, after the required lookups succeed.
   */
  private ActivityMainBinding(@NonNull View rootView, @NonNull LinearLayout buttonHolder,
      @NonNull FrameLayout contentFrame, @NonNull DrawerLayout drawerLayout,
      @NonNull RecyclerView forumListView, @NonNull TextView forumPageNumber,
      @NonNull ImageButton forumPageSelectorBtnMinus,
      @NonNull ImageButton forumPageSelectorBtnPlus, @NonNull ProgressBar loadingIndicator,
      @Nullable LinearLayout mainRoot, @NonNull SwipeRefreshLayout refresh,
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
  public View getRoot() {
    // Returns the same View given to bind, uncast.
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root, so it returns the root itself; the
    // optional attach happens next.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Names the view currently being looked up, for the exception message after the block.
    String missingId;
    // Any failed lookup breaks out of this block, skipping the return and reaching the throw
    // below.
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

      // No null check and no update of missingId: a missing main_root is allowed and leaves
      // mainRoot null.
      id = R.id.main_root;
      LinearLayout mainRoot = rootView.findViewById(id);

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

      // Reached only when every required view was found; rootView is passed on without a cast.
      return new ActivityMainBinding(rootView, buttonHolder, contentFrame, drawerLayout,
          forumListView, forumPageNumber, forumPageSelectorBtnMinus, forumPageSelectorBtnPlus,
          loadingIndicator, mainRoot, refresh, toggleNewBtn, toggleStartForumBtn, topicListView);
    }
    // For example, with no refresh view in the layout the message is "Missing required view with
    // ID: refresh".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
