package unnamed;

import com.pellavia.app.R;
import com.pellavia.app.WindfallApplication;

import java.util.List;

/**
 * The trending-GIF feed, read from the address in the gif_feed_url setting.
 */
public class GifLoader {
    public static void loadTrendingGifs(Listener<List<GifImage>> listener) {
        String feedUrl = WindfallApplication.getInstance().getString(R.string.gif_feed_url);
        UserService.send(UserService.api().getGifs(feedUrl), listener);
    }
}
