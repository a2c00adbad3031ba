/*
 * View binding for the activity_global_search layout, giving typed access to the search form's
 * fields, the day-range radio buttons and the start button. inflate builds the view tree and hands
 * the root to bind, which finds every child by ID and builds the binding through the private
 * constructor. All views are required except days4 and miniTitle, which stay null when absent. The
 * first required view not found ends bind with a NullPointerException naming it. The root must be
 * a RelativeLayout, since bind casts to it.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class ActivityGlobalSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout checkboxHolder;

  @NonNull
  public final RadioButton days1;

  @NonNull
  public final RadioButton days2;

  @NonNull
  public final RadioButton days30;

  @NonNull
  public final RadioButton days365;

  /**
   * Nullable because bind does not check it; code using it must test for null first.
   */
  @Nullable
  public final RadioButton days4;

  @NonNull
  public final RadioButton days60;

  @NonNull
  public final RadioButton days7;

  @NonNull
  public final RadioButton days7065;

  @NonNull
  public final LinearLayout daysGroup;

  @NonNull
  public final RadioGroup daysRadioGroup;

  /**
   * Also unchecked in bind, so it is null whenever the inflated layout has no mini_title view.
   */
  @Nullable
  public final TextView miniTitle;

  @NonNull
  public final EditText searchAuthor;

  @NonNull
  public final LinearLayout searchExtras;

  @NonNull
  public final CheckBox searchInTitles;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final LinearLayout searchTextHodler;

  @NonNull
  public final ImageButton startSearchButton;

  /**
   * Private so that instances come only from bind, after every required view has been found.
   */
  private ActivityGlobalSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout checkboxHolder, @NonNull RadioButton days1,
      @NonNull RadioButton days2, @NonNull RadioButton days30, @NonNull RadioButton days365,
      @Nullable RadioButton days4, @NonNull RadioButton days60, @NonNull RadioButton days7,
      @NonNull RadioButton days7065, @NonNull LinearLayout daysGroup,
      @NonNull RadioGroup daysRadioGroup, @Nullable TextView miniTitle,
      @NonNull EditText searchAuthor, @NonNull LinearLayout searchExtras,
      @NonNull CheckBox searchInTitles, @NonNull EditText searchText,
      @NonNull LinearLayout searchTextHodler, @NonNull ImageButton startSearchButton) {
    this.rootView = rootView;
    this.checkboxHolder = checkboxHolder;
    this.days1 = days1;
    this.days2 = days2;
    this.days30 = days30;
    this.days365 = days365;
    this.days4 = days4;
    this.days60 = days60;
    this.days7 = days7;
    this.days7065 = days7065;
    this.daysGroup = daysGroup;
    this.daysRadioGroup = daysRadioGroup;
    this.miniTitle = miniTitle;
    this.searchAuthor = searchAuthor;
    this.searchExtras = searchExtras;
    this.searchInTitles = searchInTitles;
    this.searchText = searchText;
    this.searchTextHodler = searchTextHodler;
    this.startSearchButton = startSearchButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root passed to bind, already cast to RelativeLayout.
    return rootView;
  }

  @NonNull
  public static ActivityGlobalSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters from XML are not applied against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGlobalSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters. Attaching is done by
    // hand just below, so the returned root is the inflated layout itself and not the parent.
    View root = inflater.inflate(R.layout.activity_global_search, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGlobalSearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Holds the field name of the view being looked up, so the exception after the block can
    // report which one was missing.
    String missingId;
    // A break from this labelled block skips the return and falls through to the throw.
    missingId: {
      id = R.id.checkbox_holder;
      missingId = "checkboxHolder";
      LinearLayout checkboxHolder = rootView.findViewById(id);
      if (checkboxHolder == null) {
        break missingId;
      }

      id = R.id.days_1;
      missingId = "days1";
      RadioButton days1 = rootView.findViewById(id);
      if (days1 == null) {
        break missingId;
      }

      id = R.id.days_2;
      missingId = "days2";
      RadioButton days2 = rootView.findViewById(id);
      if (days2 == null) {
        break missingId;
      }

      id = R.id.days_30;
      missingId = "days30";
      RadioButton days30 = rootView.findViewById(id);
      if (days30 == null) {
        break missingId;
      }

      id = R.id.days_365;
      missingId = "days365";
      RadioButton days365 = rootView.findViewById(id);
      if (days365 == null) {
        break missingId;
      }

      // No null check and no update of missingId here: a missing days_4 just leaves days4 null.
      id = R.id.days_4;
      RadioButton days4 = rootView.findViewById(id);

      id = R.id.days_60;
      missingId = "days60";
      RadioButton days60 = rootView.findViewById(id);
      if (days60 == null) {
        break missingId;
      }

      id = R.id.days_7;
      missingId = "days7";
      RadioButton days7 = rootView.findViewById(id);
      if (days7 == null) {
        break missingId;
      }

      id = R.id.days_7065;
      missingId = "days7065";
      RadioButton days7065 = rootView.findViewById(id);
      if (days7065 == null) {
        break missingId;
      }

      id = R.id.days_group;
      missingId = "daysGroup";
      LinearLayout daysGroup = rootView.findViewById(id);
      if (daysGroup == null) {
        break missingId;
      }

      id = R.id.days_radio_group;
      missingId = "daysRadioGroup";
      RadioGroup daysRadioGroup = rootView.findViewById(id);
      if (daysRadioGroup == null) {
        break missingId;
      }

      // The same holds for mini_title: its absence is allowed and miniTitle stays null.
      id = R.id.mini_title;
      TextView miniTitle = rootView.findViewById(id);

      id = R.id.search_author;
      missingId = "searchAuthor";
      EditText searchAuthor = rootView.findViewById(id);
      if (searchAuthor == null) {
        break missingId;
      }

      id = R.id.search_extras;
      missingId = "searchExtras";
      LinearLayout searchExtras = rootView.findViewById(id);
      if (searchExtras == null) {
        break missingId;
      }

      id = R.id.search_in_titles;
      missingId = "searchInTitles";
      CheckBox searchInTitles = rootView.findViewById(id);
      if (searchInTitles == null) {
        break missingId;
      }

      id = R.id.search_text;
      missingId = "searchText";
      EditText searchText = rootView.findViewById(id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.search_text_hodler;
      missingId = "searchTextHodler";
      LinearLayout searchTextHodler = rootView.findViewById(id);
      if (searchTextHodler == null) {
        break missingId;
      }

      id = R.id.start_search_button;
      missingId = "startSearchButton";
      ImageButton startSearchButton = rootView.findViewById(id);
      if (startSearchButton == null) {
        break missingId;
      }

      // Reached only when every required view was found; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ActivityGlobalSearchBinding((RelativeLayout) rootView, checkboxHolder, days1,
          days2, days30, days365, days4, days60, days7, days7065, daysGroup, daysRadioGroup,
          miniTitle, searchAuthor, searchExtras, searchInTitles, searchText, searchTextHodler,
          startSearchButton);
    }
    // For example, if the layout lacks days_2, missingId was last set to "days2" and the message
    // reads "Missing required view with ID: days2".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
