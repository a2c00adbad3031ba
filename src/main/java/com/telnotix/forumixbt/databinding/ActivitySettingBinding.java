/*
 * Binds the views of the settings layout R.layout.activity_setting to typed fields, so callers
 * reach each widget without repeated lookups. A caller either inflates the layout through one of
 * the two inflate overloads, which both end in bind, or passes an already inflated root straight
 * to bind. bind looks up each id under the root, stops at the first required view that is absent
 * and throws with its field name, and otherwise hands every found view to the private constructor.
 * The four @Nullable views are looked up without a check, so callers must test them for null
 * before use.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * The view that bind received, cast to LinearLayout; it is the top of the bound hierarchy and is
   * what getRoot hands out.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView demoHeaderTextView;

  @NonNull
  public final TextView demoTextView;

  /**
   * May be null: bind looks it up without a check, so a layout lacking R.id.endTimePicker still
   * binds and leaves this field null.
   */
  @Nullable
  public final TimePicker endTimePicker;

  @NonNull
  public final CheckBox extraActionsCheckbox;

  @NonNull
  public final LinearLayout firstHalfDay;

  @NonNull
  public final SeekBar fontSizeSeekbar;

  @NonNull
  public final Switch globalPushSwith;

  @NonNull
  public final CheckBox hideTopicAuthorOn;

  @NonNull
  public final ScrollView holder;

  @NonNull
  public final CheckBox lastPostTimeOn;

  @NonNull
  public final Button loginBtn;

  @NonNull
  public final Button manageNotificationsBtn;

  @NonNull
  public final CheckBox multiColumnPageSelector;

  @NonNull
  public final Switch nightSwith;

  @NonNull
  public final LinearLayout pickerHolder;

  /**
   * May be null for the same reason as endTimePicker, since its lookup is unchecked.
   */
  @Nullable
  public final LinearLayout pickerHolderOld;

  @NonNull
  public final SeekBar postHeaderColorSeekbar;

  @NonNull
  public final Switch pushTimeLimitSwitch;

  @NonNull
  public final LinearLayout secondHalfDay;

  @NonNull
  public final CheckBox serviceTagAddOn;

  @NonNull
  public final CheckBox showForumDescription;

  /**
   * May be null; bind does not check its lookup.
   */
  @Nullable
  public final TimePicker startTimePicker;

  /**
   * May be null; bind does not check its lookup.
   */
  @Nullable
  public final TextView timeText;

  @NonNull
  public final RadioButton topics120;

  @NonNull
  public final RadioButton topics20;

  @NonNull
  public final RadioButton topics250;

  @NonNull
  public final RadioButton topics50;

  @NonNull
  public final RadioGroup topicsPerForumGroup;

  @NonNull
  public final TextView topicsPerForumTitle;

  @NonNull
  public final CheckBox twoPaneChechbox;

  @NonNull
  public final TextView userNameTv;

  @NonNull
  public final CheckBox userPostSortOn;

  @NonNull
  public final TextView versionTextView;

  @NonNull
  public final CheckBox volumeFontCheckbox;

  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull TextView demoHeaderTextView,
      @NonNull TextView demoTextView, @Nullable TimePicker endTimePicker,
      @NonNull CheckBox extraActionsCheckbox, @NonNull LinearLayout firstHalfDay,
      @NonNull SeekBar fontSizeSeekbar, @NonNull Switch globalPushSwith,
      @NonNull CheckBox hideTopicAuthorOn, @NonNull ScrollView holder,
      @NonNull CheckBox lastPostTimeOn, @NonNull Button loginBtn,
      @NonNull Button manageNotificationsBtn, @NonNull CheckBox multiColumnPageSelector,
      @NonNull Switch nightSwith, @NonNull LinearLayout pickerHolder,
      @Nullable LinearLayout pickerHolderOld, @NonNull SeekBar postHeaderColorSeekbar,
      @NonNull Switch pushTimeLimitSwitch, @NonNull LinearLayout secondHalfDay,
      @NonNull CheckBox serviceTagAddOn, @NonNull CheckBox showForumDescription,
      @Nullable TimePicker startTimePicker, @Nullable TextView timeText,
      @NonNull RadioButton topics120, @NonNull RadioButton topics20, @NonNull RadioButton topics250,
      @NonNull RadioButton topics50, @NonNull RadioGroup topicsPerForumGroup,
      @NonNull TextView topicsPerForumTitle, @NonNull CheckBox twoPaneChechbox,
      @NonNull TextView userNameTv, @NonNull CheckBox userPostSortOn,
      @NonNull TextView versionTextView, @NonNull CheckBox volumeFontCheckbox) {
    this.rootView = rootView;
    this.demoHeaderTextView = demoHeaderTextView;
    this.demoTextView = demoTextView;
    this.endTimePicker = endTimePicker;
    this.extraActionsCheckbox = extraActionsCheckbox;
    this.firstHalfDay = firstHalfDay;
    this.fontSizeSeekbar = fontSizeSeekbar;
    this.globalPushSwith = globalPushSwith;
    this.hideTopicAuthorOn = hideTopicAuthorOn;
    this.holder = holder;
    this.lastPostTimeOn = lastPostTimeOn;
    this.loginBtn = loginBtn;
    this.manageNotificationsBtn = manageNotificationsBtn;
    this.multiColumnPageSelector = multiColumnPageSelector;
    this.nightSwith = nightSwith;
    this.pickerHolder = pickerHolder;
    this.pickerHolderOld = pickerHolderOld;
    this.postHeaderColorSeekbar = postHeaderColorSeekbar;
    this.pushTimeLimitSwitch = pushTimeLimitSwitch;
    this.secondHalfDay = secondHalfDay;
    this.serviceTagAddOn = serviceTagAddOn;
    this.showForumDescription = showForumDescription;
    this.startTimePicker = startTimePicker;
    this.timeText = timeText;
    this.topics120 = topics120;
    this.topics20 = topics20;
    this.topics250 = topics250;
    this.topics50 = topics50;
    this.topicsPerForumGroup = topicsPerForumGroup;
    this.topicsPerForumTitle = topicsPerForumTitle;
    this.twoPaneChechbox = twoPaneChechbox;
    this.userNameTv = userNameTv;
    this.userPostSortOn = userPostSortOn;
    this.versionTextView = versionTextView;
    this.volumeFontCheckbox = volumeFontCheckbox;
  }

  /**
   * Declared as LinearLayout rather than View, which narrows the ViewBinding return type so
   * callers get the root's own type without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout attributes have no container to build layout parameters
    // from, and the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, while a
    // non-null parent still supplies layout parameters for that root; attaching is done separately
    // below, so bind always gets the layout root.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, otherwise this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Holds the name of the last required view looked up, for the error message.
    String missingId;
    // Labeled block: any break inside it skips the return and lands on the throw after the block,
    // so reaching the return means every required lookup succeeded.
    missingId: {
      // missingId is set before each required lookup so that, when a break runs, it already names
      // the view that was not found.
      missingId = "demoHeaderTextView";
      TextView demoHeaderTextView = rootView.findViewById(R.id.demo_header_text_view);
      if (demoHeaderTextView == null) {
        break missingId;
      }

      // Example: if demo_text_view is absent, missingId is already "demoTextView" when the break
      // runs, and the exception reads "Missing required view with ID: demoTextView".
      missingId = "demoTextView";
      TextView demoTextView = rootView.findViewById(R.id.demo_text_view);
      if (demoTextView == null) {
        break missingId;
      }

      // Optional view: missingId is not updated and no break follows, so a null result passes
      // through to the constructor unreported.
      TimePicker endTimePicker = rootView.findViewById(R.id.endTimePicker);

      // The checks run one after another and stop at the first failure, so when several views are
      // missing only the earliest one in this order is reported.
      missingId = "extraActionsCheckbox";
      CheckBox extraActionsCheckbox = rootView.findViewById(R.id.extra_actions_checkbox);
      if (extraActionsCheckbox == null) {
        break missingId;
      }

      missingId = "firstHalfDay";
      LinearLayout firstHalfDay = rootView.findViewById(R.id.first_half_day);
      if (firstHalfDay == null) {
        break missingId;
      }

      missingId = "fontSizeSeekbar";
      SeekBar fontSizeSeekbar = rootView.findViewById(R.id.font_size_seekbar);
      if (fontSizeSeekbar == null) {
        break missingId;
      }

      missingId = "globalPushSwith";
      Switch globalPushSwith = rootView.findViewById(R.id.global_push_swith);
      if (globalPushSwith == null) {
        break missingId;
      }

      missingId = "hideTopicAuthorOn";
      CheckBox hideTopicAuthorOn = rootView.findViewById(R.id.hide_topic_author_on);
      if (hideTopicAuthorOn == null) {
        break missingId;
      }

      missingId = "holder";
      // findViewById searches only this root and its descendants, so the same id used in another
      // layout does not affect this lookup.
      ScrollView holder = rootView.findViewById(R.id.holder);
      if (holder == null) {
        break missingId;
      }

      missingId = "lastPostTimeOn";
      CheckBox lastPostTimeOn = rootView.findViewById(R.id.last_post_time_on);
      if (lastPostTimeOn == null) {
        break missingId;
      }

      missingId = "loginBtn";
      Button loginBtn = rootView.findViewById(R.id.login_btn);
      if (loginBtn == null) {
        break missingId;
      }

      missingId = "manageNotificationsBtn";
      Button manageNotificationsBtn = rootView.findViewById(R.id.manage_notifications_btn);
      if (manageNotificationsBtn == null) {
        break missingId;
      }

      missingId = "multiColumnPageSelector";
      CheckBox multiColumnPageSelector = rootView.findViewById(R.id.multi_column_page_selector);
      if (multiColumnPageSelector == null) {
        break missingId;
      }

      missingId = "nightSwith";
      Switch nightSwith = rootView.findViewById(R.id.night_swith);
      if (nightSwith == null) {
        break missingId;
      }

      missingId = "pickerHolder";
      LinearLayout pickerHolder = rootView.findViewById(R.id.picker_holder);
      if (pickerHolder == null) {
        break missingId;
      }

      // Unchecked like endTimePicker; null is allowed here.
      LinearLayout pickerHolderOld = rootView.findViewById(R.id.picker_holder_old);

      missingId = "postHeaderColorSeekbar";
      SeekBar postHeaderColorSeekbar = rootView.findViewById(R.id.post_header_color_seekbar);
      if (postHeaderColorSeekbar == null) {
        break missingId;
      }

      missingId = "pushTimeLimitSwitch";
      Switch pushTimeLimitSwitch = rootView.findViewById(R.id.push_time_limit_switch);
      if (pushTimeLimitSwitch == null) {
        break missingId;
      }

      missingId = "secondHalfDay";
      LinearLayout secondHalfDay = rootView.findViewById(R.id.second_half_day);
      if (secondHalfDay == null) {
        break missingId;
      }

      missingId = "serviceTagAddOn";
      CheckBox serviceTagAddOn = rootView.findViewById(R.id.service_tag_add_on);
      if (serviceTagAddOn == null) {
        break missingId;
      }

      missingId = "showForumDescription";
      CheckBox showForumDescription = rootView.findViewById(R.id.show_forum_description);
      if (showForumDescription == null) {
        break missingId;
      }

      // startTimePicker and timeText, like the other unchecked lookups, may come back null without
      // failing the bind.
      TimePicker startTimePicker = rootView.findViewById(R.id.startTimePicker);

      TextView timeText = rootView.findViewById(R.id.time_text);

      missingId = "topics120";
      RadioButton topics120 = rootView.findViewById(R.id.topics120);
      if (topics120 == null) {
        break missingId;
      }

      missingId = "topics20";
      RadioButton topics20 = rootView.findViewById(R.id.topics20);
      if (topics20 == null) {
        break missingId;
      }

      missingId = "topics250";
      RadioButton topics250 = rootView.findViewById(R.id.topics250);
      if (topics250 == null) {
        break missingId;
      }

      missingId = "topics50";
      RadioButton topics50 = rootView.findViewById(R.id.topics50);
      if (topics50 == null) {
        break missingId;
      }

      missingId = "topicsPerForumGroup";
      RadioGroup topicsPerForumGroup = rootView.findViewById(R.id.topics_per_forum_group);
      if (topicsPerForumGroup == null) {
        break missingId;
      }

      missingId = "topicsPerForumTitle";
      TextView topicsPerForumTitle = rootView.findViewById(R.id.topics_per_forum_title);
      if (topicsPerForumTitle == null) {
        break missingId;
      }

      missingId = "twoPaneChechbox";
      CheckBox twoPaneChechbox = rootView.findViewById(R.id.two_pane_chechbox);
      if (twoPaneChechbox == null) {
        break missingId;
      }

      missingId = "userNameTv";
      TextView userNameTv = rootView.findViewById(R.id.user_name_tv);
      if (userNameTv == null) {
        break missingId;
      }

      missingId = "userPostSortOn";
      CheckBox userPostSortOn = rootView.findViewById(R.id.user_post_sort_on);
      if (userPostSortOn == null) {
        break missingId;
      }

      missingId = "versionTextView";
      TextView versionTextView = rootView.findViewById(R.id.version_text_view);
      if (versionTextView == null) {
        break missingId;
      }

      missingId = "volumeFontCheckbox";
      CheckBox volumeFontCheckbox = rootView.findViewById(R.id.volume_font_checkbox);
      if (volumeFontCheckbox == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout and throws ClassCastException
      // otherwise, even when every required view was found. Arguments must follow the
      // constructor's parameter order; swapping two of the same type, such as the four
      // RadioButtons, would still compile but store the wrong widgets in the fields.
      return new ActivitySettingBinding((LinearLayout) rootView, demoHeaderTextView, demoTextView,
          endTimePicker, extraActionsCheckbox, firstHalfDay, fontSizeSeekbar, globalPushSwith,
          hideTopicAuthorOn, holder, lastPostTimeOn, loginBtn, manageNotificationsBtn,
          multiColumnPageSelector, nightSwith, pickerHolder, pickerHolderOld, postHeaderColorSeekbar,
          pushTimeLimitSwitch, secondHalfDay, serviceTagAddOn, showForumDescription, startTimePicker,
          timeText, topics120, topics20, topics250, topics50, topicsPerForumGroup, topicsPerForumTitle,
          twoPaneChechbox, userNameTv, userPostSortOn, versionTextView, volumeFontCheckbox);
    }
    // Reached only through a break; the message names the field, not the resource id, for example
    // "loginBtn" when R.id.login_btn is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
