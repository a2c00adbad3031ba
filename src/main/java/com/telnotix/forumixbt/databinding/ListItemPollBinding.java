/*
 * Binds the list_item_poll layout: a LinearLayout root holding three LinearLayout containers,
 * eight text views, a checkbox and a progress bar. inflate produces the layout and forwards its
 * root to bind. bind resolves the thirteen children by ID in a fixed order and only then calls the
 * private constructor. Because bind throws on the first missing view, every public field is
 * non-null on any instance, so callers can fill the views without null checks.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.telnotix.forumixbt.R;

public final class ListItemPollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView multiEnabledTextView;

  @NonNull
  public final LinearLayout pollAnswerHolder;

  @NonNull
  public final TextView pollAnswerProcentTextView;

  @NonNull
  public final TextView pollAnswerTextView;

  @NonNull
  public final TextView pollAnswerUsersTextView;

  @NonNull
  public final TextView pollAnswerVotesTextView;

  @NonNull
  public final LinearLayout pollContainer;

  @NonNull
  public final LinearLayout pollHeaderHolder;

  @NonNull
  public final TextView pollTitleTextView;

  @NonNull
  public final CheckBox pollVoteCheckbox;

  @NonNull
  public final ProgressBar prodgressBar;

  @NonNull
  public final TextView totalUsers;

  @NonNull
  public final TextView totalVotes;

  /**
   * The parameter order must match the argument order of the return in bind. Eight parameters
   * share the TextView type, so swapping two would still compile but bind the wrong views.
   */
  private ListItemPollBinding(@NonNull LinearLayout rootView,
      @NonNull TextView multiEnabledTextView, @NonNull LinearLayout pollAnswerHolder,
      @NonNull TextView pollAnswerProcentTextView, @NonNull TextView pollAnswerTextView,
      @NonNull TextView pollAnswerUsersTextView, @NonNull TextView pollAnswerVotesTextView,
      @NonNull LinearLayout pollContainer, @NonNull LinearLayout pollHeaderHolder,
      @NonNull TextView pollTitleTextView, @NonNull CheckBox pollVoteCheckbox,
      @NonNull ProgressBar prodgressBar, @NonNull TextView totalUsers,
      @NonNull TextView totalVotes) {
    this.rootView = rootView;
    this.multiEnabledTextView = multiEnabledTextView;
    this.pollAnswerHolder = pollAnswerHolder;
    this.pollAnswerProcentTextView = pollAnswerProcentTextView;
    this.pollAnswerTextView = pollAnswerTextView;
    this.pollAnswerUsersTextView = pollAnswerUsersTextView;
    this.pollAnswerVotesTextView = pollAnswerVotesTextView;
    this.pollContainer = pollContainer;
    this.pollHeaderHolder = pollHeaderHolder;
    this.pollTitleTextView = pollTitleTextView;
    this.pollVoteCheckbox = pollVoteCheckbox;
    this.prodgressBar = prodgressBar;
    this.totalUsers = totalUsers;
    this.totalVotes = totalVotes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemPollBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params derived from one and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forwarding false lets the inflater give the root parent-based layout
    // params. The root is attached below only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_poll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a root inflated elsewhere; it inflates nothing and repeats all thirteen lookups on each
   * call.
   */
  @NonNull
  public static ListItemPollBinding bind(@NonNull View rootView) {
    String missingId;
    // Each lookup sets missingId before calling findViewById, so the break on a null result
    // carries the current name to the throw. Order decides what is reported: if both
    // pollVoteCheckbox and totalVotes are absent, the tenth check breaks first and the message
    // names pollVoteCheckbox.
    missingId: {
      missingId = "multiEnabledTextView";
      TextView multiEnabledTextView = rootView.findViewById(R.id.multi_enabled_text_view);
      if (multiEnabledTextView == null) {
        break missingId;
      }

      missingId = "pollAnswerHolder";
      LinearLayout pollAnswerHolder = rootView.findViewById(R.id.poll_answer_holder);
      if (pollAnswerHolder == null) {
        break missingId;
      }

      missingId = "pollAnswerProcentTextView";
      TextView pollAnswerProcentTextView = rootView.findViewById(R.id.poll_answer_procent_text_view);
      if (pollAnswerProcentTextView == null) {
        break missingId;
      }

      missingId = "pollAnswerTextView";
      TextView pollAnswerTextView = rootView.findViewById(R.id.poll_answer_text_view);
      if (pollAnswerTextView == null) {
        break missingId;
      }

      missingId = "pollAnswerUsersTextView";
      TextView pollAnswerUsersTextView = rootView.findViewById(R.id.poll_answer_users_text_view);
      if (pollAnswerUsersTextView == null) {
        break missingId;
      }

      missingId = "pollAnswerVotesTextView";
      TextView pollAnswerVotesTextView = rootView.findViewById(R.id.poll_answer_votes_text_view);
      if (pollAnswerVotesTextView == null) {
        break missingId;
      }

      missingId = "pollContainer";
      LinearLayout pollContainer = rootView.findViewById(R.id.poll_container);
      if (pollContainer == null) {
        break missingId;
      }

      missingId = "pollHeaderHolder";
      LinearLayout pollHeaderHolder = rootView.findViewById(R.id.poll_header_holder);
      if (pollHeaderHolder == null) {
        break missingId;
      }

      missingId = "pollTitleTextView";
      TextView pollTitleTextView = rootView.findViewById(R.id.poll_title_text_view);
      if (pollTitleTextView == null) {
        break missingId;
      }

      missingId = "pollVoteCheckbox";
      CheckBox pollVoteCheckbox = rootView.findViewById(R.id.poll_vote_checkbox);
      if (pollVoteCheckbox == null) {
        break missingId;
      }

      missingId = "prodgressBar";
      ProgressBar prodgressBar = rootView.findViewById(R.id.prodgress_bar);
      if (prodgressBar == null) {
        break missingId;
      }

      missingId = "totalUsers";
      TextView totalUsers = rootView.findViewById(R.id.total_users);
      if (totalUsers == null) {
        break missingId;
      }

      missingId = "totalVotes";
      TextView totalVotes = rootView.findViewById(R.id.total_votes);
      if (totalVotes == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed. The root is cast to LinearLayout, so any
      // other root type throws ClassCastException here.
      return new ListItemPollBinding((LinearLayout) rootView, multiEnabledTextView,
          pollAnswerHolder, pollAnswerProcentTextView, pollAnswerTextView, pollAnswerUsersTextView,
          pollAnswerVotesTextView, pollContainer, pollHeaderHolder, pollTitleTextView,
          pollVoteCheckbox, prodgressBar, totalUsers, totalVotes);
    }
    // Runs only after a break, since the success path returns inside the block. concat appends the
    // recorded name, for example giving "Missing required view with ID: totalUsers".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
