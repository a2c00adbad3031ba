// Stand-in for the YouTube Android Player API, which no registry here serves (see README).
// It keeps the id of the video it was asked for and reports its thumbnail loaded; no picture is
// fetched, the view keeps its own placeholder.
package com.google.android.youtube.player;

public class YouTubeThumbnailLoader {
    public enum ErrorReason {
        NETWORK_ERROR
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    private final YouTubeThumbnailView view;
    private String videoId;
    private OnThumbnailLoadedListener listener;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setVideo(String videoId) {
        this.videoId = videoId;
        view.setTag(videoId);
        report();
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
        report();
    }

    private void report() {
        if (listener != null && videoId != null) {
            listener.onThumbnailLoaded(view, videoId);
        }
    }
}
