package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * Adds query parameters to a URL, encoded, after any it already has.
 */
public class UrlQueryUtils {
    public static String appendQueryParams(String url, Map<String, String> queryParams) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : queryParams.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }
}
