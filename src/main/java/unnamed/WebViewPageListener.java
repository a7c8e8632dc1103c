package unnamed;

import android.webkit.WebView;

/**
 * Sees finished pages and gets the first say on URL overrides (DelegatingWebViewClient).
 */
interface WebViewPageListener {
    void onPageFinished(WebView view);

    boolean shouldOverrideUrlLoading(WebView view, String url);
}
