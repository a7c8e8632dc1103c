/*
 * Stand-in for the SpotX SDK's in-app browser (not served): shows the click-through URL given in
 * the "in_app_browser_url" extra in a WebView.
 */
package com.brarevio.internal.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InAppBrowserActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links keep opening in this view.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        String url = getIntent().getStringExtra("in_app_browser_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
