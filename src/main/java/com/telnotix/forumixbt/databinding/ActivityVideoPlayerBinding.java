/*
 * Binds the single YouTubePlayerView of R.layout.activity_video_player, whose root is a
 * RelativeLayout; inflate ends in bind, which throws when the player view is missing.
 */
package com.telnotix.forumixbt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.youtube.player.YouTubePlayerView;
import com.telnotix.forumixbt.R;

public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final YouTubePlayerView youtubeView;

  private ActivityVideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull YouTubePlayerView youtubeView) {
    this.rootView = rootView;
    this.youtubeView = youtubeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root; a true attachToParent then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // Holds the name of the last required view looked up, for the error message.
    String missingId;
    missingId: {
      missingId = "youtubeView";
      // The result is cast to YouTubePlayerView on assignment, so a view with this id of another
      // class throws ClassCastException.
      YouTubePlayerView youtubeView = rootView.findViewById(R.id.youtube_view);
      if (youtubeView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new ActivityVideoPlayerBinding((RelativeLayout) rootView, youtubeView);
    }
    // Reached only when the player view is absent, so the message always names youtubeView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
