// Stand-in for the YouTube player library's initialization results.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only one of the library's result values is defined here.
     */
    DEVELOPER_KEY_INVALID
}
