// Stand-in for the YouTube player library's view: renders nothing, shows the loaded video id.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    /** Shows the id of the loaded video. */
    private final TextView videoText;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoText = new TextView(context);
        addView(videoText);
    }

    /** Answers on the main thread, as the library does: an empty key fails, any other succeeds. */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new InitializeTask(this, developerKey, listener));
    }

    static class InitializeTask implements Runnable {
        final YouTubePlayerView view;
        final String developerKey;
        final YouTubePlayer.OnInitializedListener listener;

        InitializeTask(YouTubePlayerView view, String developerKey, YouTubePlayer.OnInitializedListener listener) {
            this.view = view;
            this.developerKey = developerKey;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (developerKey == null || developerKey.isEmpty())
                listener.onInitializationFailure(view, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            else
                listener.onInitializationSuccess(view, new Player(view.videoText), false);
        }
    }

    static class Player implements YouTubePlayer {
        final TextView videoText;
        boolean fullscreen;
        OnFullscreenListener fullscreenListener;

        Player(TextView videoText) {
            this.videoText = videoText;
        }

        @Override
        public void loadVideo(String videoId) {
            // Only shows the id as text, where the library plays the video.
            videoText.setText(videoId);
        }

        /** A change of mode is told to the fullscreen listener. */
        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen == fullscreen)
                return;
            this.fullscreen = fullscreen;
            if (fullscreenListener != null)
                fullscreenListener.onFullscreen(fullscreen);
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }
    }
}
