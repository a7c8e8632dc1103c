/*
 * Handles one URL for a WebView, given a provider factory, and returns a boolean.
 */
package unnamed;

import android.webkit.WebView;

interface WebViewUrlHandler {
    boolean handleUrl(String url, WebView view, ProviderFactory factory);
}
