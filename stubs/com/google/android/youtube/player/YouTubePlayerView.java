// Stand-in for the YouTube Android Player API, which no registry here serves (see README).
// A plain player: it shows the id of the video it was asked to show and keeps it; it plays
// nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {
    private String videoId;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void cueVideo(String id) {
                videoId = id;
                setText("Видео " + id);
            }
        }, false);
    }

    public String getVideoId() {
        return videoId;
    }
}
