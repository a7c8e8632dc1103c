/*
 * Holds one mutable playback state for a video ad. Each setter overwrites the state with no
 * transition check, and only Playing, Failed and Completed have queries.
 */
package unnamed;

public class VideoPlaybackState {

    public enum PlaybackState {
        NotReady,
        Ready,
        Playing,
        Dismissed,
        Completed,
        Failed
    }

    /**
     * Starts at Ready, not NotReady, so a new instance reports neither playing, failed nor
     * completed.
     */
    private PlaybackState state = PlaybackState.Ready;

    public VideoPlaybackState() {}

    public void setReady() {
        this.state = PlaybackState.Ready;
    }

    public void setNotReady() { this.state = PlaybackState.NotReady; }

    public void setPlaying() {
        this.state = PlaybackState.Playing;
    }

    public void setDismissed() {
        this.state = PlaybackState.Dismissed;
    }

    public void setCompleted() {
        this.state = PlaybackState.Completed;
    }

    public void setFailed() {
        this.state = PlaybackState.Failed;
    }

    public boolean isPlaying() { return this.state == PlaybackState.Playing; }

    public boolean isFailed() { return this.state == PlaybackState.Failed; }

    public boolean isCompleted() { return this.state == PlaybackState.Completed; }

    public String toString() {
        return "VideoPlaybackState{currentState=" + state + "}";
    }

}
