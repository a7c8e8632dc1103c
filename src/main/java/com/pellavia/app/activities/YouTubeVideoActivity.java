/*
 * Runs a repeating cycle for one offerwall: play one video from a YouTube playlist full screen,
 * show an eight-second countdown screen, try two interstitial ad waterfalls, then play the next
 * video. The stage field drives the cycle. advanceStage acts on the current stage and sets the
 * next one, and player callbacks, the countdown's finish and ad display results each call it
 * again. The playlist position is cached with a timestamp, so a visit within a day resumes where
 * the last one stopped. When the playlist runs out, the video limit is reached or the YouTube app
 * is absent, the activity opens TrendingGIFsActivity and finishes.
 */
package com.pellavia.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.pellavia.app.R;

import java.util.Date;

import unnamed.WindfallLog;
import unnamed.DisplayContentListener;
import unnamed.InterstitialAdWaterfall;
import unnamed.AppDataCache;
import unnamed.OptionValues;
import unnamed.VideoCompletionEvent;
import unnamed.WatchedVideo;

public class YouTubeVideoActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener, DisplayContentListener {

    /********************************************
                        MEMBERS
     ********************************************/

    private int counter = 0;

    // Step taken on the next advance
    enum Stage {
        /**
         * One full cycle: advancing from VIDEO plays a video and sets UPDATE_SCREEN, which stays
         * set while the video plays. Advancing from UPDATE_SCREEN shows the countdown and sets
         * AD1. AD1 and AD2 each start one ad waterfall, and AD2 also saves playlist progress
         * before returning to VIDEO.
         */
        AD1,
        AD2,
        VIDEO,
        UPDATE_SCREEN
    }

    @BindView(R.id.youtubeView)
    YouTubePlayerView youTubeView;
    @BindView(R.id.txt_update_screen)
    TextView vUpdateScreenTextView;
    /**
     * Kept so onDestroy can cancel a running countdown; onFinish sets it back to null.
     */
    private CountDownTimer updateCountdown;
    @BindView(R.id.loadingNextTextView)
    TextView vLoadingNextTextView;
    @BindView(R.id.mainLayout)
    LinearLayout vMainLayout;

    // Ad Waterfall
    private InterstitialAdWaterfall adWaterfall;

    /**
     * Key for the cached playlist record; null if the launching intent carried no such extra.
     */
    private String offerwallName;
    private String playlistId = "";
    private YouTubePlayer youTubePlayer;
    /**
     * Holds the step the next advanceStage will take, not the step on screen: while a video plays
     * it is UPDATE_SCREEN, which is why the player callbacks test for that value.
     */
    private Stage stage = Stage.VIDEO;
    /**
     * Index this session began at; playNextVideo compares against it so the first load skips the
     * hasNext check.
     */
    private int startIndex = 0;
    private int nextVideoIndex = 0;
    /**
     * Incremented on each successful load; compared against maxVideoLimit in handleNextPressed.
     */
    private int numVideosPlayed = 0;
    private int maxVideoLimit = 10;

    private WatchedVideo playlistRecord;

    /**
     * Keeps repeated onStopped callbacks from queuing more than one stoppedCheck at a time.
     */
    private boolean stopCheckPending = false;
    private OptionValues updateScreenConfig;

    /**
     * Created with the activity on the main thread, so stoppedCheck runs on the main thread too.
     */
    final Handler handler = new Handler();
    // Posted after onStopped to check whether the video is still stopped
    final Runnable stoppedCheck = new Runnable() {
        public void run() {
            WindfallLog.logDebug("YouTubeVideo - Check if video is still stopped");
            // Advances only if playback has not resumed during the delay and no other path has
            // already moved the stage on.
            if (youTubePlayer != null && !youTubePlayer.isPlaying() && stage == Stage.UPDATE_SCREEN ) {
                WindfallLog.logDebug("YouTubeVideo - Video is stopped, moveForward");
                stopAndAdvance();
            } else {
                WindfallLog.logDebug("YouTubeVideo - Video is playing or we've moved forward, do nothing");
            }
            // Cleared in both branches so a later onStopped can schedule a new check.
            stopCheckPending = false;
        }
    };

    /********************************************
                        CLASS CODE
     ********************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_youtube);

        // Keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Collect View Elements
        ButterKnife.bind(this);

        offerwallName = getIntent().getStringExtra("com.windfall.OFFERWALL_NAME");

        // Setup ad Waterfall for Pre Playlist Ad
        initAdWaterfall();

        // Update screen config with an 8 second countdown
        updateScreenConfig = new OptionValues();
        // Eight seconds becomes an 8000 ms timer in showUpdateScreen.
        updateScreenConfig.setCountdownSeconds(8);
        updateScreenConfig.setTitle(this.getString(R.string.youtube_update_screen_title));

        // Starting at VIDEO means the first advance, after the player initializes, plays a video
        // rather than showing the countdown or an ad.
        stage = Stage.VIDEO;

        youTubeView.setVisibility(View.VISIBLE);
        setupPlaylist();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Leave fullscreen and hide the player
        if (youTubePlayer != null) {
            // Errors from a player that can no longer take calls are only logged, so saving state
            // never fails because of them.
            try {
                youTubePlayer.setFullscreen(false);
                youTubeView.setVisibility(View.GONE);
            } catch (IllegalStateException e) {
                WindfallLog.logDebug("onSaveInstanceState - IllegalStateException: " + e.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        WindfallLog.logDebug("onDestroy");
        // Releases the waterfall first so no further onDisplayResult can call advanceStage during
        // teardown.
        if (adWaterfall != null) {
            adWaterfall.cleanup();
        }
        // Stop the countdown and the stopped check, which would advance the stages
        if (updateCountdown != null) {
            updateCountdown.cancel();
        }
        handler.removeCallbacks(stoppedCheck);
        // Release YouTube player resources
        if (youTubePlayer != null) {
            youTubePlayer.release();
            youTubePlayer = null;
        }
        super.onDestroy();
    }

    // is app installed
    protected boolean isAppInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        // True only when the package has a launchable entry in the package manager.
        return pm.getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * Loads or creates the playlist record and then either starts player initialization or shows
     * the missing-app dialog. The cycle only begins once one of those paths calls advanceStage.
     */
    private void setupPlaylist() {
        playlistRecord = AppDataCache.getInstance().getCachedRecord(offerwallName);
        playlistId = "PLScC8g4bqD461pCfNojDx0fVxjGl7Og_4";

        // A missing record or one older than a day restarts the playlist at index 0, and
        // startIndex stays 0.
        if (playlistRecord == null || isPlaylistStale(playlistRecord)) {
            playlistRecord = new WatchedVideo();
            playlistRecord.setOfferwallName(offerwallName);
            playlistRecord.setPlaylistId(playlistId);
            playlistRecord.setVideoIndex(0);
        } else {
            // Resumes at the saved index. Example: a saved index of 3 sets nextVideoIndex and
            // startIndex to 3, so the first load plays item 3.
            nextVideoIndex = playlistRecord.getVideoIndex();
            startIndex = nextVideoIndex;
        }

        // Check if the YouTube app is installed; if not, show dialog
        if (isAppInstalled("com.google.android.youtube")) {
            // All is good: Initialize the player with Developer API key
            youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
        } else {
            // Set before the dialog so that the dialog's advance, taken from stage VIDEO, goes
            // straight to finishToTrendingGifs.
            playlistEnded = true;
            showYouTubeMissingDialog();
        }
    }

    private boolean isPlaylistStale(WatchedVideo playlistRecord) {
        if (playlistRecord == null) {
            return true;
        }

        // 1000 * 60 * 60 * 24 = 86,400,000 ms. A record watched 25 hours ago is stale; one watched
        // 23 hours ago is not.
        return new Date().getTime() - playlistRecord.getWatchedAt().getTime() > 1000 * 60 * 60 * 24;
    }

    private void showYouTubeMissingDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("YouTube App Not Installed");
        alertDialog.setMessage("Video content requires the YouTube App to be installed. View will fallback to gif content.");
        // The stage is still VIDEO and playlistEnded is true here, so this advance finishes the
        // activity.
        alertDialog.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Fallback to GIF content
                advanceStage();
                dialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Synchronized because it is entered from player callbacks, the countdown, the dialog and the
     * ad result runnable. It returns early once the activity is finishing so late callbacks change
     * nothing.
     */
    private synchronized void advanceStage() {
        if (isFinishing()) {
            WindfallLog.logDebug("YouTubeVideo - Activity is finishing, exit moveForward");
            return;
        }

        switch (stage) {
            case AD1:
                WindfallLog.logDebug("YouTubeVideo - Attempt AD Waterfall 1");
                stage = Stage.AD2;
                // The waterfall reports back through onDisplayResult, which advances again because
                // the stage is now AD2.
                startAdWaterfall();
                break;
            case AD2:
                WindfallLog.logDebug("YouTubeVideo - Attempt AD Waterfall 2");
                // Saves progress between the two ads, so the stored index already points past the
                // video just watched.
                savePlaylistProgress();
                stage = Stage.VIDEO;
                startAdWaterfall();
                break;
            case VIDEO:
                // The stage is set before playback, so player callbacks raised during the load
                // already see UPDATE_SCREEN.
                stage = Stage.UPDATE_SCREEN;
                if (!playlistEnded) {
                    WindfallLog.logDebug("YouTubeVideo - Play Next Video, nextVideoIndex: " + nextVideoIndex
                            + ", numVideosPlayed: " + numVideosPlayed + ", maxVideoLimit: " + maxVideoLimit);
                    playNextVideo();
                } else {
                    WindfallLog.logDebug("YouTubeVideo - Out of video content, finish activity");
                    finishToTrendingGifs();
                }
                break;
            case UPDATE_SCREEN:
                WindfallLog.logDebug("YouTubeVideo - Show Update Screen");
                // The countdown's onFinish advances only while the stage is still AD1.
                stage = Stage.AD1;
                showUpdateScreen();
                break;
        }
    }

    /**
     * Loads the playlist at nextVideoIndex. After the first load of the session, it finishes
     * instead if the player reports no next item.
     */
    private void playNextVideo() {
        if (youTubePlayer != null) {
            // Next Video in playlist given index will be the nextVideoIndex
            try {
                // If we're not at the beginning of the sequence and there's nothing left in the playlist, finish
                if (nextVideoIndex != startIndex && !youTubePlayer.hasNext()) {
                    WindfallLog.logDebug("YouTubeVideo - No next video, finish activity");
                    finishToTrendingGifs();
                } else {
                    // Attempt to play the next video
                    try {
                        youTubeView.setVisibility(View.VISIBLE);
                        youTubePlayer.setFullscreen(true);
                        // Loads the playlist at nextVideoIndex, starting at 0 ms. Example: with an
                        // index of 4 it plays item 4, then the index becomes 5 and the play count
                        // rises by one.
                        youTubePlayer.loadPlaylist(playlistId, nextVideoIndex, 0);
                        ++nextVideoIndex;
                        ++numVideosPlayed;
                    } catch (Exception e) {
                        WindfallLog.logError("YouTubeVideo - Exception playing next video in playlist, exception: " + e.toString());
                        // The index is not incremented on failure. This advance from UPDATE_SCREEN
                        // shows the countdown, and the next VIDEO stage retries the same index.
                        advanceStage();
                    }
                }
            } catch (Exception e) {
                // Reached when hasNext itself throws, in which case the activity gives up and
                // finishes.
                WindfallLog.logDebug("YouTubeVideo - Exception resuming youtube playlist: " + e.toString());
                finishToTrendingGifs();
            }
        } else {
            WindfallLog.logDebug("YouTubeVideo - Player is null");
        }
    }

    /**
     * Stores the index of the next unplayed video with the current time, which setupPlaylist later
     * reads back and checks for staleness.
     */
    private void savePlaylistProgress() {
        playlistRecord.setVideoIndex(nextVideoIndex);
        playlistRecord.setWatchedAt(new Date());
        AppDataCache.getInstance().cacheRecord(playlistRecord);
    }

    /**
     * Tears down the waterfall, timers and player before switching, so no pending callback
     * advances the stages after the new activity starts.
     */
    private void finishToTrendingGifs() {
        onDestroy();
        startActivity(new Intent(YouTubeVideoActivity.this, TrendingGIFsActivity.class));
        finish();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer player, boolean wasRestored) {
        // Every stage step that touches the player depends on this field, which is only set here.
        youTubePlayer = player;

        // Chromeless removes the player's own controls.
        youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);

        // Setup player listeners
        youTubePlayer.setPlaylistEventListener(playlistListener);
        youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {
                WindfallLog.logDebug("YouTubeVideo - onLoading");
            }

            @Override
            public void onLoaded(String videoId) {
                WindfallLog.logDebug("YouTubeVideo - onLoaded");
                // Plays only while the view is visible and a video is due. A load arriving during
                // the countdown or the ads is paused instead.
                if (youTubeView.isShown() && stage == Stage.UPDATE_SCREEN) {
                    // ensure it isn't paused
                    if (!player.isPlaying()) {
                        WindfallLog.logDebug("YouTubeVideo - onLoaded, force play");
                        player.play();
                    }
                } else {
                    WindfallLog.logDebug("YouTubeVideo - onLoaded, pause video");
                    player.pause();
                }
            }

            @Override
            public void onAdStarted() {
                WindfallLog.logDebug("YouTubeVideo - onAdStarted");
            }

            @Override
            public void onVideoStarted() {
                WindfallLog.logDebug("YouTubeVideo - onVideoStarted");
            }

            @Override
            public void onVideoEnded() {
                WindfallLog.logDebug("YouTubeVideo - onVideoEnded");
                // stop the playlist
                if (stage == Stage.UPDATE_SCREEN) {
                    WindfallLog.logDebug("YouTubeVideo - onVideoEnded, stop youtube from starting next playlist video");
                    stopAndAdvance();
                }
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {
                WindfallLog.logDebug("YouTubeVideo - onError: " + errorReason.toString());
                if (stage == Stage.UPDATE_SCREEN) {
                    // An empty playlist also sets playlistEnded, so the next VIDEO stage finishes
                    // instead of loading. Any other error only skips ahead to the countdown.
                    if (errorReason == YouTubePlayer.ErrorReason.EMPTY_PLAYLIST) {
                        WindfallLog.logDebug("YouTubeVideo - Empty Playlist, play gifs going forward");
                        playlistEnded = true;
                        stopAndAdvance();
                    } else {
                        // Try to playback next video
                        WindfallLog.logDebug("YouTubeVideo - onError, moveForward");
                        stopAndAdvance();
                    }
                }
            }
        });

        youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                WindfallLog.logDebug("YouTubeVideo - onPlaying");
            }

            @Override
            public void onPaused() {
                WindfallLog.logDebug("YouTubeVideo - onPaused");
            }

            @Override
            public void onStopped() {
                WindfallLog.logDebug("YouTubeVideo - onStopped");
                // A stop may mean the video ended, so check the state again a few seconds later.
                if (stage == Stage.UPDATE_SCREEN && !stopCheckPending) {
                    stopCheckPending = true;
                    WindfallLog.logDebug("YouTubeVideo - onStopped, postDelayed video playing check");
                    handler.postDelayed(stoppedCheck, 6000);
                }
            }

            @Override
            public void onBuffering(boolean isBuffering) {
                WindfallLog.logDebug("YouTubeVideo - onBuffering");
            }

            @Override
            public void onSeekTo(int newPositionMillis) {
                WindfallLog.logDebug("YouTubeVideo - onSeekTo");
            }
        });

        // A restored player is not advanced here, so a restored session does not start a second
        // load.
        if (!wasRestored) {
            // Launch the playlist/videos
            advanceStage();
        }
    }

    // Set once there is no more video content to play
    private boolean playlistEnded = false;

    /**
     * Each caller checks for UPDATE_SCREEN first, so this advance always shows the countdown
     * screen. Player errors are logged and do not block the advance.
     */
    private void stopAndAdvance() {
        WindfallLog.logDebug("YouTubeVideo - Stop/hide youtube player, moveforward");
        try {
            youTubePlayer.pause();
            youTubePlayer.setFullscreen(false);
        } catch (Exception ex) {
            WindfallLog.logError("YouTubeVideo - exception stopping youtube player: " + ex.toString());
        }
        advanceStage();
    }

    /**
     * Skipping back and skipping forward are handled the same way: both end the current video and
     * move to the countdown.
     */
    private YouTubePlayer.PlaylistEventListener playlistListener = new YouTubePlayer.PlaylistEventListener() {
        @Override public void onPrevious() {
            WindfallLog.logDebug("YouTubeVideo - Playlist onPrevious");
            handleNextPressed();
        }
        @Override public void onNext() {
            WindfallLog.logDebug("YouTubeVideo - Playlist onNext");
            handleNextPressed();
        }
        @Override public void onPlaylistEnded() {
            // The guard keeps a repeated end callback, or one arriving while ads or the countdown
            // are active, from advancing a second time.
            if (!playlistEnded && stage == Stage.UPDATE_SCREEN) {
                WindfallLog.logDebug("YouTubeVideo - Playlist ended, play gifs going forward");
                playlistEnded = true;
                stopAndAdvance();
            } else {
                WindfallLog.logDebug("YouTubeVideo - Playlist ended callback hit from other sdks");
            }
        }
    };

    /**
     * Reaching the limit only sets playlistEnded, which ends the session at the next VIDEO stage.
     * Example: with a limit of 10, the 10th play marks the end. A limit of 0 or less turns the
     * check off.
     */
    private void handleNextPressed() {
        // Treat the playlist as ended once maxVideoLimit is reached
        if (maxVideoLimit > 0 && numVideosPlayed >= maxVideoLimit) {
            WindfallLog.logDebug("YouTubeVideo - handleNext, reach max video limit");
            playlistEnded = true;
        }
        if (youTubePlayer.isPlaying() && stage == Stage.UPDATE_SCREEN) {
            WindfallLog.logDebug("YouTubeVideo - handleNext, stop playing");
            stopAndAdvance();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Request code 1 ties the error dialog to the retry in onActivityResult.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, result.toString(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Retries initialization after the recovery dialog returns, whatever its result code.
        if (requestCode == 1) {
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubeView;
    }

    // Update Screen
    private void showUpdateScreen() {
        WindfallLog.logDebug("YouTubeVideo - showUpdateScreen");
        youTubeView.setVisibility(View.GONE);
        vUpdateScreenTextView.setText(updateScreenConfig.getTitle());
        vUpdateScreenTextView.setVisibility(View.VISIBLE);
        vLoadingNextTextView.setVisibility(View.VISIBLE);

        // Example: 8 s gives an 8000 ms timer with 1000 ms ticks. The label shows the remaining
        // milliseconds divided by 1000 with truncation, so 7999 ms shows as 7.
        updateCountdown = new CountDownTimer(updateScreenConfig.getCountdownSeconds() * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                vLoadingNextTextView.setText("Next video will play in " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                vUpdateScreenTextView.setVisibility(View.GONE);
                vLoadingNextTextView.setText(R.string.after_wait_loading_text);
                updateCountdown = null;

                // Only AD1 is the expected stage here. Any other stage means the cycle has moved
                // on, so the timer's end is only logged.
                if (stage == Stage.AD1) {
                    advanceStage();
                } else {
                    WindfallLog.logError("End of update screen. Invaid state, something went wrong.");
                }
            }
        }.start();
    }

    // Ad Waterfall
    private void initAdWaterfall() {
        if (adWaterfall == null) {
            WindfallLog.logDebug("Initialize the ad waterfall");
            // Preroll mode, with this activity as the listener that receives onDisplayResult.
            adWaterfall = new InterstitialAdWaterfall(this, null, this, InterstitialAdWaterfall.WaterfallMode.Preroll);
            adWaterfall.init(null);
        } else {
            WindfallLog.logDebug("Ad waterfall already initialized");
        }
    }

    private void startAdWaterfall() {
        if (adWaterfall != null) {
            WindfallLog.logDebug("YouTubeVideo - Start Ad Waterfall");
            vLoadingNextTextView.setVisibility(View.VISIBLE);
            // Results come back through onDisplayResult rather than from this call.
            adWaterfall.startWaterfall(InterstitialAdWaterfall.DisplayMode.None);
        } else {
            WindfallLog.logDebug("YouTubeVideo - Unable to start Ad Waterfall, interstitialAdWaterfall is null");
        }
    }

    @Override
    public void onDisplayResult(String networkTag, Boolean success, InterstitialAdWaterfall.DisplayMode displayMode) {
        // Records a completion only for an ad that displayed successfully, tagged with the network
        // that served it.
        if (success) {
            VideoCompletionEvent videoCompletionEvent = new VideoCompletionEvent("preroll", networkTag);
            AppDataCache.getInstance().saveVideoCompletion(videoCompletionEvent, null);
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vLoadingNextTextView.setVisibility(View.GONE);
                // Advance whether or not the ad was shown
                if (stage == Stage.AD2 || stage == Stage.VIDEO) {
                    WindfallLog.logError("YouTubeVideo - Called moveFoward");
                    advanceStage();
                }
            }
        });
    }

    /**
     * Messages and completion from the waterfall are not used; only onDisplayResult drives the
     * cycle.
     */
    @Override
    public void onDisplayMessage(String message) {
    }

    @Override
    public void onDisplayComplete(InterstitialAdWaterfall.DisplayMode displayMode) {
    }
}
