/*
 * Runs a script in a WebView and reports the outcome through a callback: null on success,
 * otherwise an SPXRpcException.
 */
package com.brarevio.internal.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.brarevio.v4.exceptions.SPXException;
import com.brarevio.v4.exceptions.SPXRpcException;

public class JavascriptEvaluator
{
    private final WebView _webview;

    private JavascriptEvaluator(WebView webview) {
        _webview = webview;
    }

    public static JavascriptEvaluator create(WebView webview) {
        return new JavascriptEvaluator(webview);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void eval(final String script, final ValueCallback<SPXException> resultCallback) {

        // The script is wrapped in a function that returns the caught error's message, or SUCCESS
        // when it runs to the end. A return statement inside the script yields its own value
        // instead, which is then reported as an error.
        String code = "(function(){ try { " + script + " } catch(e) { return e.message;} return 'SUCCESS'; })()";

        _webview.evaluateJavascript(code, new ValueCallback<String>()
        {
            @Override
            public void onReceiveValue(String value)
            {
                // evaluateJavascript delivers the result JSON-encoded, so a string comes quoted.
                // Stripping one leading and one trailing quote turns "SUCCESS" into SUCCESS.
                String result = value.replaceFirst("^\"", "").replaceFirst("\"$", "");
                Throwable cause = null;
                if (result == null || !result.equals("SUCCESS")) {
                    if (result != null) {
                        cause = new Throwable(result);
                    }
                    // Any other text becomes the message of the exception's cause.
                    resultCallback.onReceiveValue(new SPXRpcException(cause));
                }
                else {
                    resultCallback.onReceiveValue(null);
                }
            }
        });
    }
}
