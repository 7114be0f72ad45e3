/*
 * Hosts a YouTube player view that loads the video id from the launching intent's "path" extra and
 * takes its title from the "name" extra. onCreate only requests initialization; the player field
 * is set in the success callback, so nothing may use it before then. A failure shows a dialog that
 * can't be cancelled and whose only button goes through ExitClickListener. Back presses check
 * isFullscreen and leave fullscreen before leaving the screen.
 */
package com.ixdanex.sunitadulal.video;

import android.app.AlertDialog;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ixdanex.sunitadulal.R;

/**
 * Plays the video whose id comes in the "path" extra.
 */
public class PlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    static final String DEVELOPER_KEY = "YOUR_API_KEY";
    /**
     * Null until onInitializationSuccess runs; onBackPressed dereferences it only when
     * isFullscreen is true.
     */
    YouTubePlayer player;
    boolean isFullscreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        setTitle(getIntent().getStringExtra("name"));
        ((YouTubePlayerView) findViewById(R.id.player_view)).initialize(DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        player = youTubePlayer;
        // The listener is given this activity, so it can reach the player and fullscreen state
        // held here.
        player.setOnFullscreenListener(new FullscreenListener(this));
        // loadVideo starts playback as soon as the video loads, unlike cueVideo, which only
        // prepares it.
        player.loadVideo(getIntent().getStringExtra("path"));
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // Because the dialog can't be cancelled, the OK button and its exit listener are the only
        // way out.
        new AlertDialog.Builder(this)
                .setMessage("Unable to play the video (" + errorReason + ")")
                .setCancelable(false)
                .setPositiveButton("OK", new ExitClickListener(this))
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back leaves fullscreen first
        if (isFullscreen)
            player.setFullscreen(false);
        else
            super.onBackPressed();
    }
}
