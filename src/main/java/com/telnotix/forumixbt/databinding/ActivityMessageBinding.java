/*
 * Turns the activity_message layout into one object holding the root and typed references to
 * sixteen of its views. Callers either inflate the layout through one of the two inflate methods
 * or pass an already inflated view to bind. Both routes end in bind, which looks up each view by
 * resource ID in a fixed order and fails on the first one that is absent. The private constructor
 * is reached only from bind, so every instance holds sixteen non-null views found under the same
 * root, and its final fields never change afterward.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class ActivityMessageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout activityTheme;

  @NonNull
  public final HorizontalScrollView attachHolderScroll;

  @NonNull
  public final LinearLayout bbcodeBar;

  @NonNull
  public final HorizontalScrollView bbcodeBarScroll;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final EditText editMessage;

  @NonNull
  public final RelativeLayout editTitleHolder;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final TextView modeTitle;

  @NonNull
  public final CheckBox noEmailCheckbox;

  @NonNull
  public final LinearLayout previewHolder;

  @NonNull
  public final LinearLayout smileBar;

  @NonNull
  public final HorizontalScrollView smileBarScroll;

  @NonNull
  public final EditText threadTitle;

  @NonNull
  public final EditText threadUsers;

  @NonNull
  public final Button toggleButton;

  private ActivityMessageBinding(@NonNull View rootView, @NonNull RelativeLayout activityTheme,
      @NonNull HorizontalScrollView attachHolderScroll, @NonNull LinearLayout bbcodeBar,
      @NonNull HorizontalScrollView bbcodeBarScroll, @NonNull LinearLayout bottomBar,
      @NonNull EditText editMessage, @NonNull RelativeLayout editTitleHolder,
      @NonNull ProgressBar loadingIndicator, @NonNull TextView modeTitle,
      @NonNull CheckBox noEmailCheckbox, @NonNull LinearLayout previewHolder,
      @NonNull LinearLayout smileBar, @NonNull HorizontalScrollView smileBarScroll,
      @NonNull EditText threadTitle, @NonNull EditText threadUsers, @NonNull Button toggleButton) {
    this.rootView = rootView;
    this.activityTheme = activityTheme;
    this.attachHolderScroll = attachHolderScroll;
    this.bbcodeBar = bbcodeBar;
    this.bbcodeBarScroll = bbcodeBarScroll;
    this.bottomBar = bottomBar;
    this.editMessage = editMessage;
    this.editTitleHolder = editTitleHolder;
    this.loadingIndicator = loadingIndicator;
    this.modeTitle = modeTitle;
    this.noEmailCheckbox = noEmailCheckbox;
    this.previewHolder = previewHolder;
    this.smileBar = smileBar;
    this.smileBarScroll = smileBarScroll;
    this.threadTitle = threadTitle;
    this.threadUsers = threadUsers;
    this.toggleButton = toggleButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout parameters for the root from its XML
    // attributes, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout parameters for the parent's type
    // without adding the view; any attaching happens in the next step.
    View root = inflater.inflate(R.layout.activity_message, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a layout missing any required ID fails the same way as a
    // direct bind call.
    return bind(root);
  }

  @NonNull
  public static ActivityMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its field name; a missing view breaks out with that name.
    String missingId;
    // The labeled block lets each failed lookup jump straight to the throw below and skip the
    // constructor, so only the first missing view, in the order listed here, is reported. For
    // example, if bottom_bar is absent, the first four lookups succeed, missingId becomes
    // "bottomBar", the break fires, and editMessage and the views after it are never searched.
    missingId: {
      missingId = "activityTheme";
      // findViewById searches rootView and its descendants, so a view with this ID at any depth,
      // or the root itself, satisfies the lookup.
      RelativeLayout activityTheme = rootView.findViewById(R.id.activity_theme);
      if (activityTheme == null) {
        break missingId;
      }

      missingId = "attachHolderScroll";
      HorizontalScrollView attachHolderScroll = rootView.findViewById(R.id.attach_holder_scroll);
      if (attachHolderScroll == null) {
        break missingId;
      }

      missingId = "bbcodeBar";
      LinearLayout bbcodeBar = rootView.findViewById(R.id.bbcode_bar);
      if (bbcodeBar == null) {
        break missingId;
      }

      missingId = "bbcodeBarScroll";
      HorizontalScrollView bbcodeBarScroll = rootView.findViewById(R.id.bbcode_bar_scroll);
      if (bbcodeBarScroll == null) {
        break missingId;
      }

      missingId = "bottomBar";
      LinearLayout bottomBar = rootView.findViewById(R.id.bottom_bar);
      if (bottomBar == null) {
        break missingId;
      }

      missingId = "editMessage";
      EditText editMessage = rootView.findViewById(R.id.edit_message);
      if (editMessage == null) {
        break missingId;
      }

      missingId = "editTitleHolder";
      RelativeLayout editTitleHolder = rootView.findViewById(R.id.edit_title_holder);
      if (editTitleHolder == null) {
        break missingId;
      }

      missingId = "loadingIndicator";
      ProgressBar loadingIndicator = rootView.findViewById(R.id.loading_indicator);
      if (loadingIndicator == null) {
        break missingId;
      }

      missingId = "modeTitle";
      TextView modeTitle = rootView.findViewById(R.id.mode_title);
      if (modeTitle == null) {
        break missingId;
      }

      missingId = "noEmailCheckbox";
      CheckBox noEmailCheckbox = rootView.findViewById(R.id.no_email_checkbox);
      if (noEmailCheckbox == null) {
        break missingId;
      }

      missingId = "previewHolder";
      LinearLayout previewHolder = rootView.findViewById(R.id.preview_holder);
      if (previewHolder == null) {
        break missingId;
      }

      missingId = "smileBar";
      LinearLayout smileBar = rootView.findViewById(R.id.smile_bar);
      if (smileBar == null) {
        break missingId;
      }

      missingId = "smileBarScroll";
      HorizontalScrollView smileBarScroll = rootView.findViewById(R.id.smile_bar_scroll);
      if (smileBarScroll == null) {
        break missingId;
      }

      missingId = "threadTitle";
      EditText threadTitle = rootView.findViewById(R.id.thread_title);
      if (threadTitle == null) {
        break missingId;
      }

      missingId = "threadUsers";
      EditText threadUsers = rootView.findViewById(R.id.thread_users);
      if (threadUsers == null) {
        break missingId;
      }

      missingId = "toggleButton";
      Button toggleButton = rootView.findViewById(R.id.toggle_button);
      if (toggleButton == null) {
        break missingId;
      }

      // This is reached only when all sixteen lookups have succeeded; the views are passed in the
      // order the constructor declares them.
      return new ActivityMessageBinding(rootView, activityTheme, attachHolderScroll, bbcodeBar,
          bbcodeBarScroll, bottomBar, editMessage, editTitleHolder, loadingIndicator, modeTitle,
          noEmailCheckbox, previewHolder, smileBar, smileBarScroll, threadTitle, threadUsers,
          toggleButton);
    }
    // The message names the Java field, not the XML ID: it reads "Missing required view with ID:
    // bottomBar" rather than bottom_bar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
