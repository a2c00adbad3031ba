/*
 * Collects fifteen views of the topic_fragment layout into final public fields under a
 * RelativeLayout root: image buttons, a button, selector containers, a progress bar, a
 * RecyclerView, a page-number TextView and a BBCodeTextView. inflate produces the tree, and bind
 * resolves the fields one by one in a fixed order, stopping at the first id that is not found. The
 * constructor is private and only receives views already checked for null. Every field of a
 * returned holder therefore refers to an existing view in the root's tree.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.BBCodeTextView;
import com.telnotix.forumixbt.R;

public final class TopicFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by id, so it is a separate object from rootView unless the root itself carries the
   * activity_theme id.
   */
  @NonNull
  public final RelativeLayout activityTheme;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final ImageButton buttonForward;

  @NonNull
  public final ImageButton buttonNewMessage;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final LinearLayout historySelectorHolder;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final LinearLayout pageSelectorHolder;

  /**
   * Typed as plain View, so the layout may use any view class for page_selector_remover, but only
   * View methods are reachable through this field.
   */
  @NonNull
  public final View pageSelectorRemover;

  @NonNull
  public final ScrollView pageSelectorScroll;

  @NonNull
  public final RecyclerView postRecyclerView;

  @NonNull
  public final ImageButton refreshPage;

  @NonNull
  public final TextView textPageNum;

  @NonNull
  public final RelativeLayout toolbarBottom;

  /**
   * Typed as BBCodeTextView, so the layout element must be that class or a subclass; otherwise the
   * assignment from findViewById throws ClassCastException.
   */
  @NonNull
  public final BBCodeTextView topicWarningTextView;

  /**
   * Parameters follow the same order in which bind resolves the views. Adding a view means
   * extending the field list, this parameter list and bind together.
   */
  private TopicFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityTheme, @NonNull ImageButton buttonBack,
      @NonNull ImageButton buttonForward, @NonNull ImageButton buttonNewMessage,
      @NonNull Button continueButton, @NonNull LinearLayout historySelectorHolder,
      @NonNull ProgressBar loadingIndicator, @NonNull LinearLayout pageSelectorHolder,
      @NonNull View pageSelectorRemover, @NonNull ScrollView pageSelectorScroll,
      @NonNull RecyclerView postRecyclerView, @NonNull ImageButton refreshPage,
      @NonNull TextView textPageNum, @NonNull RelativeLayout toolbarBottom,
      @NonNull BBCodeTextView topicWarningTextView) {
    this.rootView = rootView;
    this.activityTheme = activityTheme;
    this.buttonBack = buttonBack;
    this.buttonForward = buttonForward;
    this.buttonNewMessage = buttonNewMessage;
    this.continueButton = continueButton;
    this.historySelectorHolder = historySelectorHolder;
    this.loadingIndicator = loadingIndicator;
    this.pageSelectorHolder = pageSelectorHolder;
    this.pageSelectorRemover = pageSelectorRemover;
    this.pageSelectorScroll = pageSelectorScroll;
    this.postRecyclerView = postRecyclerView;
    this.refreshPage = refreshPage;
    this.textPageNum = textPageNum;
    this.toolbarBottom = toolbarBottom;
    this.topicWarningTextView = topicWarningTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopicFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false leaves attachment to this method. With attachToParent true
    // and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.topic_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records the field name to report if that view is missing.
    int id;
    String missingId;
    missingId: {
      // Lookups run in this fixed order and stop at the first failure, so the exception names the
      // earliest missing view in this sequence even when several are missing.
      id = R.id.activity_theme;
      missingId = "activityTheme";
      RelativeLayout activityTheme = rootView.findViewById(id);
      if (activityTheme == null) {
        break missingId;
      }

      id = R.id.button_back;
      missingId = "buttonBack";
      ImageButton buttonBack = rootView.findViewById(id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_forward;
      missingId = "buttonForward";
      ImageButton buttonForward = rootView.findViewById(id);
      if (buttonForward == null) {
        break missingId;
      }

      id = R.id.button_new_message;
      missingId = "buttonNewMessage";
      ImageButton buttonNewMessage = rootView.findViewById(id);
      if (buttonNewMessage == null) {
        break missingId;
      }

      id = R.id.continue_button;
      missingId = "continueButton";
      // Each typed local makes findViewById cast its result, so a view with a matching id but a
      // different class throws ClassCastException instead of being reported as missing.
      Button continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.history_selector_holder;
      missingId = "historySelectorHolder";
      LinearLayout historySelectorHolder = rootView.findViewById(id);
      if (historySelectorHolder == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      missingId = "loadingIndicator";
      ProgressBar loadingIndicator = rootView.findViewById(id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.page_selector_holder;
      missingId = "pageSelectorHolder";
      LinearLayout pageSelectorHolder = rootView.findViewById(id);
      if (pageSelectorHolder == null) {
        break missingId;
      }

      id = R.id.page_selector_remover;
      missingId = "pageSelectorRemover";
      View pageSelectorRemover = rootView.findViewById(id);
      if (pageSelectorRemover == null) {
        break missingId;
      }

      id = R.id.page_selector_scroll;
      missingId = "pageSelectorScroll";
      ScrollView pageSelectorScroll = rootView.findViewById(id);
      if (pageSelectorScroll == null) {
        break missingId;
      }

      id = R.id.post_recycler_view;
      missingId = "postRecyclerView";
      RecyclerView postRecyclerView = rootView.findViewById(id);
      if (postRecyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_page;
      missingId = "refreshPage";
      ImageButton refreshPage = rootView.findViewById(id);
      if (refreshPage == null) {
        break missingId;
      }

      id = R.id.text_page_num;
      missingId = "textPageNum";
      TextView textPageNum = rootView.findViewById(id);
      if (textPageNum == null) {
        break missingId;
      }

      id = R.id.toolbar_bottom;
      missingId = "toolbarBottom";
      RelativeLayout toolbarBottom = rootView.findViewById(id);
      if (toolbarBottom == null) {
        break missingId;
      }

      id = R.id.topic_warning_text_view;
      missingId = "topicWarningTextView";
      BBCodeTextView topicWarningTextView = rootView.findViewById(id);
      if (topicWarningTextView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null; the root must be a RelativeLayout
      // or the cast throws ClassCastException.
      return new TopicFragmentBinding((RelativeLayout) rootView, activityTheme, buttonBack,
          buttonForward, buttonNewMessage, continueButton, historySelectorHolder, loadingIndicator,
          pageSelectorHolder, pageSelectorRemover, pageSelectorScroll, postRecyclerView,
          refreshPage, textPageNum, toolbarBottom, topicWarningTextView);
    }
    // Example: with loading_indicator and text_page_num both absent, lookup stops at
    // loadingIndicator, the message ends in loadingIndicator, and the eight later lookups are
    // skipped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
