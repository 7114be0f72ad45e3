// Stand-in for the YouTube player library's base activity of screens holding a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Adds nothing to Activity here, while the library's base activity manages the lifecycle of its
 * player views.
 */
public class YouTubeBaseActivity extends Activity {
}
