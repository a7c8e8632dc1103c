/*
 * Stand-in for the video player library's base activity (com.google.android.youtube.player, not
 * served): a plain Activity that hosts YouTubePlayerView.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
