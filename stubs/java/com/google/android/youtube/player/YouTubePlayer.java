/*
 * Stand-in for the video player library's player (not served), with its nested listener types. It
 * streams nothing: every playlist holds PLAYLIST_SIZE entries of VIDEO_MILLIS each. Playing an entry
 * shows its id on the view and fires the listener events as time passes on the main looper:
 * onLoading, onLoaded, onPlaying, onVideoStarted, and at its end onVideoEnded, onStopped and, after
 * the last entry, onPlaylistEnded. An index past the end gives onError(EMPTY_PLAYLIST).
 */
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

public class YouTubePlayer {

    private static final int PLAYLIST_SIZE = 3;
    private static final int VIDEO_MILLIS = 30000;

    public enum PlayerStyle { CHROMELESS }

    public enum ErrorReason { EMPTY_PLAYLIST }

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    public interface PlaylistEventListener {
        void onPrevious();

        void onNext();

        void onPlaylistEnded();
    }

    public interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    public interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView view;
    private PlaylistEventListener playlistListener;
    private PlayerStateChangeListener stateListener;
    private PlaybackEventListener playbackListener;
    private int index;
    private int remainingMillis;
    private long playingSince;
    private boolean loaded, playing, playWhenLoaded;

    private final Runnable videoEnd = new Runnable() {
        @Override
        public void run() {
            playing = false;
            loaded = false;
            stateListener.onVideoEnded();
            playbackListener.onStopped();
            if (!hasNext()) {
                playlistListener.onPlaylistEnded();
            }
        }
    };

    public YouTubePlayer(TextView view) {
        this.view = view;
    }

    /** The stand-in shows no controls in any style. */
    public void setPlayerStyle(PlayerStyle style) {
    }

    /** The stand-in's view fills its layout either way. */
    public void setFullscreen(boolean fullscreen) {
    }

    public void setPlaylistEventListener(PlaylistEventListener listener) {
        playlistListener = listener;
    }

    public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
        stateListener = listener;
    }

    public void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackListener = listener;
    }

    /** Loads the entry at startIndex and plays it from timeMillis, unless paused before it loads. */
    public void loadPlaylist(final String playlistId, int startIndex, int timeMillis) {
        handler.removeCallbacksAndMessages(null);
        playing = loaded = false;
        playWhenLoaded = true;
        index = startIndex;
        remainingMillis = VIDEO_MILLIS - timeMillis;
        stateListener.onLoading();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (index >= PLAYLIST_SIZE) {
                    stateListener.onError(ErrorReason.EMPTY_PLAYLIST);
                    return;
                }
                String videoId = playlistId + "/" + index;
                view.setText(videoId);
                loaded = true;
                stateListener.onLoaded(videoId);
                if (playWhenLoaded) {
                    play();
                }
                if (playing) {
                    stateListener.onVideoStarted();
                }
            }
        });
    }

    public boolean hasNext() {
        return index + 1 < PLAYLIST_SIZE;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (!loaded || playing) {
            return;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        playbackListener.onPlaying();
        handler.postDelayed(videoEnd, remainingMillis);
    }

    public void pause() {
        playWhenLoaded = false;
        if (!playing) {
            return;
        }
        playing = false;
        handler.removeCallbacks(videoEnd);
        remainingMillis -= SystemClock.uptimeMillis() - playingSince;
        playbackListener.onPaused();
    }

    /** No event fires after this. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
    }
}
