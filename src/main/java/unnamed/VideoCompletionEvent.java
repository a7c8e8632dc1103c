package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * A finished video: its kind ("preroll", "rewardedvideo"), the network that played it and,
 * optionally, where it was watched.
 */
public class VideoCompletionEvent {
    @SerializedName("kind")
    private String kind;

    @SerializedName("network")
    private String network;

    @SerializedName("uri")
    private String uri;

    public VideoCompletionEvent(String kind, String network) {
        this.kind = kind;
        this.network = network;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
