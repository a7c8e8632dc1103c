package unnamed;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for adding common query parameters to each external request
 */
public final class ApiUrlBuilder {

    private static String baseUrl;
    private static boolean testMode = false;

    /**
     * Converts a URL string (absolute or relative) into a URL that has all relevant query params for identifying
     * the application
     *
     * @param url absolute or relative URL
     * @param useHttps whether the production endpoint should be reached via SSL
     * @return the full URL with the appId query parameter
     */
    public static final String buildUrl(String url, boolean useHttps) {
        String base = baseUrl;
        // A null base falls back to the default production host over plain HTTP.
        if (base == null)
            base = "http://appclick.co/";

        // If we are forcing SSL but it is not already via SSL, use SSL prod
        if (useHttps && base.equals("http://appclick.co/")) {
            base = "https://appclick.co/";
        }

        // If in test mode, switch to the test endpoint
        if (testMode){
            base = "http://nativex-sdk-testapi.appspot.com/";
        }

        // If the URL is relative and does not start with the base URL, prepend it. An absolute URL
        // elsewhere is kept as it is.
        if (!url.startsWith(base) && !Uri.parse(url).isAbsolute()) {
            // A relative path is joined directly, so "v1/x" becomes base + "v1/x". A leading slash
            // would produce a double slash.
            url = base + url;
        }

        Map<String, String> queryParams = new HashMap<String, String>();
        queryParams.put("appId", AppInfo.getAppId());

        return UrlQueryUtils.appendQueryParams(url, queryParams);
    }
}
