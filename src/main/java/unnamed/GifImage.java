package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One image of the trending-GIF feed.
 */
public class GifImage {
    @SerializedName("webpUrl")
    private String webpUrl;

    public String getWebpUrl() {
        return webpUrl;
    }
}
