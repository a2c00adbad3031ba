/*
 * Binds the views of the topic information layout R.layout.activity_topic_info to typed fields,
 * including the app's own BBCodeTextView for the announcement text. Inflation goes through
 * inflate, which always ends in bind; bind finds each view under the root, throws naming the first
 * required view it cannot find, and otherwise passes every view to the private constructor.
 * favoritesIcon is the only optional view: it is looked up without a check and may be null, while
 * every other field is non-null once an instance exists.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.BBCodeTextView;
import com.telnotix.forumixbt.R;

public final class ActivityTopicInfoBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to LinearLayout and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addToBlacklist;

  @NonNull
  public final Button addToFavoritesBtn;

  @NonNull
  public final Button addToPersonBlacklist;

  @NonNull
  public final LinearLayout announcementHolder;

  @NonNull
  public final BBCodeTextView announcementTextView;

  /**
   * May be null: bind looks it up without a check, so a layout lacking R.id.favorites_icon still
   * binds.
   */
  @Nullable
  public final ImageView favoritesIcon;

  @NonNull
  public final ProgressBar favoritesLoadingIndicator;

  @NonNull
  public final ImageView forumIcon;

  @NonNull
  public final Switch groupNotifications;

  @NonNull
  public final Button historyBtn;

  @NonNull
  public final ScrollView holder;

  @NonNull
  public final TextView onlineUsers;

  @NonNull
  public final FrameLayout personBlacklistPlaceholder;

  @NonNull
  public final Switch pushSwith;

  @NonNull
  public final Button settingBtn;

  @NonNull
  public final Button showAnnouncementButton;

  @NonNull
  public final LinearLayout showPollHolder;

  @NonNull
  public final Button showPollsBtn;

  @NonNull
  public final LinearLayout titleHolder;

  @NonNull
  public final Button topicSearchBtn;

  @NonNull
  public final TextView topicTitle;

  /**
   * Stores the views exactly as bind found them and does no checking of its own.
   */
  private ActivityTopicInfoBinding(@NonNull LinearLayout rootView, @NonNull Button addToBlacklist,
      @NonNull Button addToFavoritesBtn, @NonNull Button addToPersonBlacklist,
      @NonNull LinearLayout announcementHolder, @NonNull BBCodeTextView announcementTextView,
      @Nullable ImageView favoritesIcon, @NonNull ProgressBar favoritesLoadingIndicator,
      @NonNull ImageView forumIcon, @NonNull Switch groupNotifications, @NonNull Button historyBtn,
      @NonNull ScrollView holder, @NonNull TextView onlineUsers,
      @NonNull FrameLayout personBlacklistPlaceholder, @NonNull Switch pushSwith,
      @NonNull Button settingBtn, @NonNull Button showAnnouncementButton,
      @NonNull LinearLayout showPollHolder, @NonNull Button showPollsBtn,
      @NonNull LinearLayout titleHolder, @NonNull Button topicSearchBtn,
      @NonNull TextView topicTitle) {
    this.rootView = rootView;
    this.addToBlacklist = addToBlacklist;
    this.addToFavoritesBtn = addToFavoritesBtn;
    this.addToPersonBlacklist = addToPersonBlacklist;
    this.announcementHolder = announcementHolder;
    this.announcementTextView = announcementTextView;
    this.favoritesIcon = favoritesIcon;
    this.favoritesLoadingIndicator = favoritesLoadingIndicator;
    this.forumIcon = forumIcon;
    this.groupNotifications = groupNotifications;
    this.historyBtn = historyBtn;
    this.holder = holder;
    this.onlineUsers = onlineUsers;
    this.personBlacklistPlaceholder = personBlacklistPlaceholder;
    this.pushSwith = pushSwith;
    this.settingBtn = settingBtn;
    this.showAnnouncementButton = showAnnouncementButton;
    this.showPollHolder = showPollHolder;
    this.showPollsBtn = showPollsBtn;
    this.titleHolder = titleHolder;
    this.topicSearchBtn = topicSearchBtn;
    this.topicTitle = topicTitle;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the root no container to build layout parameters from and attaches it
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the call returns the layout root, which bind needs; a non-null parent
    // still supplies that root's layout parameters.
    View root = inflater.inflate(R.layout.activity_topic_info, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then a null parent makes this throw a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicInfoBinding bind(@NonNull View rootView) {
    // Holds the name of the last required view looked up, for the error message.
    String missingId;
    // A break anywhere in this block skips the return and lands on the throw, so reaching the
    // return means every required view was found.
    missingId: {
      // missingId is set before each required lookup so that, on a break, it names the view that
      // failed; lookups stop at the first failure, so only one missing view is ever reported.
      missingId = "addToBlacklist";
      Button addToBlacklist = rootView.findViewById(R.id.add_to_blacklist);
      if (addToBlacklist == null) {
        break missingId;
      }

      missingId = "addToFavoritesBtn";
      Button addToFavoritesBtn = rootView.findViewById(R.id.add_to_favorites_btn);
      if (addToFavoritesBtn == null) {
        break missingId;
      }

      missingId = "addToPersonBlacklist";
      Button addToPersonBlacklist = rootView.findViewById(R.id.add_to_person_blacklist);
      if (addToPersonBlacklist == null) {
        break missingId;
      }

      missingId = "announcementHolder";
      LinearLayout announcementHolder = rootView.findViewById(R.id.announcement_holder);
      if (announcementHolder == null) {
        break missingId;
      }

      missingId = "announcementTextView";
      // The result of findViewById is cast to the variable's type, so a view with this id that is
      // not a BBCodeTextView makes this line throw ClassCastException rather than reaching the
      // null check.
      BBCodeTextView announcementTextView = rootView.findViewById(R.id.announcement_text_view);
      if (announcementTextView == null) {
        break missingId;
      }

      // Optional: missingId is left unchanged and no break follows, so null passes through to the
      // constructor.
      ImageView favoritesIcon = rootView.findViewById(R.id.favorites_icon);

      missingId = "favoritesLoadingIndicator";
      ProgressBar favoritesLoadingIndicator = rootView.findViewById(R.id.favorites_loading_indicator);
      if (favoritesLoadingIndicator == null) {
        break missingId;
      }

      missingId = "forumIcon";
      ImageView forumIcon = rootView.findViewById(R.id.forum_icon);
      if (forumIcon == null) {
        break missingId;
      }

      missingId = "groupNotifications";
      Switch groupNotifications = rootView.findViewById(R.id.group_notifications);
      if (groupNotifications == null) {
        break missingId;
      }

      missingId = "historyBtn";
      Button historyBtn = rootView.findViewById(R.id.history_btn);
      if (historyBtn == null) {
        break missingId;
      }

      missingId = "holder";
      // findViewById searches only this root and its descendants, so sharing the holder id with
      // the settings layout does not affect the lookup.
      ScrollView holder = rootView.findViewById(R.id.holder);
      if (holder == null) {
        break missingId;
      }

      missingId = "onlineUsers";
      TextView onlineUsers = rootView.findViewById(R.id.online_users);
      if (onlineUsers == null) {
        break missingId;
      }

      missingId = "personBlacklistPlaceholder";
      FrameLayout personBlacklistPlaceholder = rootView.findViewById(R.id.person_blacklist_placeholder);
      if (personBlacklistPlaceholder == null) {
        break missingId;
      }

      missingId = "pushSwith";
      Switch pushSwith = rootView.findViewById(R.id.push_swith);
      if (pushSwith == null) {
        break missingId;
      }

      missingId = "settingBtn";
      Button settingBtn = rootView.findViewById(R.id.setting_btn);
      if (settingBtn == null) {
        break missingId;
      }

      missingId = "showAnnouncementButton";
      Button showAnnouncementButton = rootView.findViewById(R.id.show_announcement_button);
      if (showAnnouncementButton == null) {
        break missingId;
      }

      missingId = "showPollHolder";
      LinearLayout showPollHolder = rootView.findViewById(R.id.show_poll_holder);
      if (showPollHolder == null) {
        break missingId;
      }

      missingId = "showPollsBtn";
      Button showPollsBtn = rootView.findViewById(R.id.show_polls_btn);
      if (showPollsBtn == null) {
        break missingId;
      }

      missingId = "titleHolder";
      LinearLayout titleHolder = rootView.findViewById(R.id.title_holder);
      if (titleHolder == null) {
        break missingId;
      }

      missingId = "topicSearchBtn";
      Button topicSearchBtn = rootView.findViewById(R.id.topic_search_btn);
      if (topicSearchBtn == null) {
        break missingId;
      }

      missingId = "topicTitle";
      TextView topicTitle = rootView.findViewById(R.id.topic_title);
      if (topicTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout. Arguments must stay in the
      // constructor's parameter order; swapping two Buttons, for example, would compile but store
      // the wrong widgets in the fields.
      return new ActivityTopicInfoBinding((LinearLayout) rootView, addToBlacklist, addToFavoritesBtn,
          addToPersonBlacklist, announcementHolder, announcementTextView, favoritesIcon,
          favoritesLoadingIndicator, forumIcon, groupNotifications, historyBtn, holder, onlineUsers,
          personBlacklistPlaceholder, pushSwith, settingBtn, showAnnouncementButton, showPollHolder,
          showPollsBtn, titleHolder, topicSearchBtn, topicTitle);
    }
    // Reached only through a break; for example, if R.id.topic_title is absent the message reads
    // "Missing required view with ID: topicTitle".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
