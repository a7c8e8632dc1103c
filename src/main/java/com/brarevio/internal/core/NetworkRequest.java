/*
 * Runs an HTTP request as a Callable, with retries. Each attempt calls onPrepare, then builds a
 * URL from onCreateURL, upgrading http to https when setUseHTTPS(true) was called. It then opens a
 * connection, tags it with the device user agent, lets onRequest customize it, connects, and hands
 * it to onResponse. The first attempt that returns ends the loop. An exception is logged, and the
 * next attempt starts while the budget lasts.
 */
package com.brarevio.internal.core;

import android.net.Uri;

import com.brarevio.internal.SPXContext;
import com.brarevio.internal.util.SPXLog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;

public abstract class NetworkRequest<T> implements Callable<T> {
    private static final String TAG = NetworkRequest.class.getSimpleName();

    protected SPXContext _ctx = null;
    private boolean _useHTTPS = false;

    private int _retry;

    protected NetworkRequest(SPXContext ctx) {
        _ctx = ctx;
        // Attempt budget comes from settings, with 3 as the default passed to getInt.
        _retry = _ctx.getSettings().getInt("network_request.retry", 3);
    }

    public void setUseHTTPS(boolean useHTTPS) {
        _useHTTPS = useHTTPS;
    }

    public T call() throws Exception
    {
        T result = null;

        // Post-decrement: starting from 3 the body runs for 3, 2 and 1 and stops at 0. The field
        // is not restored, so a later call on the same object only gets the attempts that are
        // left.
        while (_retry-- > 0)
        {
            // Runs before every attempt, including retries.
            onPrepare();

            try {
                URL url = createURL(onCreateURL());
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("X-Device-User-Agent", System.getProperty("http.agent"));
                onRequest(connection);
                connection.connect();
                result = onResponse(connection);
                // Any returned value, even null, ends the retries; only an exception leads to
                // another attempt.
                break;
            } catch (Exception e) {
                SPXLog.w("", "Request Failed", e);
            }
        }

        // Null when every attempt threw, or when the budget was zero or less from the start.
        return result;
    }

    private URL createURL(String url) throws MalformedURLException {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if(_useHTTPS && scheme.equals("http")) {
            scheme = "https";
        }
        Uri.Builder builder = uri.buildUpon();
        builder.scheme(scheme);
        return new URL(builder.build().toString());
    }

    protected abstract void onPrepare();

    protected abstract String onCreateURL();

    protected abstract void onRequest(HttpURLConnection connection) throws IOException;

    protected abstract T onResponse(HttpURLConnection connection) throws IOException;
}
