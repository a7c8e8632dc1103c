/*
 * Stand-in for the video player library's view (com.google.android.youtube.player, not served). It
 * is the player's provider: initialize hands a YouTubePlayer stand-in to the listener when the video
 * app (com.google.android.youtube) is installed, else reports SERVICE_MISSING. The view shows the id
 * of the playlist entry being played.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final boolean appInstalled = getContext().getPackageManager()
                .getLaunchIntentForPackage("com.google.android.youtube") != null;
        // Like the library, the result arrives later on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appInstalled) {
                    listener.onInitializationSuccess(YouTubePlayerView.this, new YouTubePlayer(YouTubePlayerView.this), false);
                } else {
                    listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.SERVICE_MISSING);
                }
            }
        });
    }
}
