/*
 * Copies the YouTube player's fullscreen state into the player activity's isFullscreen field each
 * time the player reports a change.
 */
package com.ixdanex.sunitadulal.video;

class FullscreenListener implements com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener {

    final PlayerActivity activity;

    FullscreenListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFullscreen(boolean isFullscreen) {
        activity.isFullscreen = isFullscreen;
    }
}
