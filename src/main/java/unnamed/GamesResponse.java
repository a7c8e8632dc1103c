package unnamed;

import com.google.gson.annotations.SerializedName;
import com.pellavia.app.models.BaseTask;
import com.pellavia.app.models.FeaturedTileTask;

import java.util.List;

/**
 * The games the backend offers: the task list and the featured tiles.
 */
public class GamesResponse {
    @SerializedName("scratchCard")
    private List<BaseTask> scratchCard;

    @SerializedName("featured")
    private List<FeaturedTileTask> featured;

    public List<BaseTask> getScratchCard() {
        return scratchCard;
    }

    public List<FeaturedTileTask> getFeatured() {
        return featured;
    }
}
