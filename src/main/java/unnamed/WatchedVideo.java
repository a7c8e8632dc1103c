/*
 * Mutable holder filled through setters: the offerwall name, the playlist id, the index of the
 * video reached and the watch time. Each stays null or 0 until it is set.
 */
package unnamed;

import java.util.Date;

/**
 * How far a playlist has been watched, and when.
 */
public class WatchedVideo {
    private String offerwallName;
    private String playlistId;
    private int videoIndex;
    private Date watchedAt;

    public String getOfferwallName() {
        return offerwallName;
    }

    public void setOfferwallName(String offerwallName) {
        this.offerwallName = offerwallName;
    }

    public void setPlaylistId(String playlistId) {
        this.playlistId = playlistId;
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    public Date getWatchedAt() {
        return watchedAt;
    }

    /**
     * The Date is stored as given, so the getter returns that same object.
     */
    public void setWatchedAt(Date watchedAt) {
        this.watchedAt = watchedAt;
    }
}
