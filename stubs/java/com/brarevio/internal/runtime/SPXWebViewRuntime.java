/*
 * Stand-in for the SpotX SDK's WebView runtime (not served). The vendor's player script is not
 * rebuilt: this class answers the native side in its place. "loadConfig" gets a plain configuration
 * (Moat on), "loadAds" one plain 15-second ad named after the request's channel (adstandin.PlainAd's
 * fill rule). A started group shows in SpotXActivity and plays on the main thread by sending the
 * ".event" messages, once a second, that SpotXAdPlayerBase handles; from a filled load until
 * shutdown it also sends a ".ping" heartbeat every second. Every handler sees every message.
 */
package com.brarevio.internal.runtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brarevio.internal.SPXContext;
import com.brarevio.internal.util.DefaultWebChromeClient;
import com.brarevio.v4.view.SpotXActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import adstandin.PlainAd;

public class SPXWebViewRuntime implements SPXRuntime {
    private static final String TAG = SPXWebViewRuntime.class.getSimpleName();
    private static final double AD_SECONDS = PlainAd.SECONDS;
    private static final String[] QUARTILES = {"AdVideoFirstQuartile", "AdVideoMidpoint", "AdVideoThirdQuartile"};

    private final SPXContext _ctx;
    private final WebView _webView;
    private final List<MessageHandler> _observers = new CopyOnWriteArrayList<>();
    private final Handler _main = new Handler(Looper.getMainLooper());

    // Player state, touched on the main thread only.
    private JSONArray _ads;
    private int _adIndex = -1;
    private int _position;
    private boolean _paused;
    private boolean _alive;

    private final Runnable _clock = new Runnable() {
        @Override
        public void run() {
            if (!_alive) {
                return;
            }
            _send(".ping", new JSONObject());
            if (_adIndex >= 0 && !_paused) {
                _tick();
            }
            if (_alive) {
                _main.postDelayed(this, 1000);
            }
        }
    };

    public SPXWebViewRuntime(SPXContext context) {
        _ctx = context;
        _webView = new WebView(context.getActivity());
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.setWebChromeClient(new DefaultWebChromeClient(TAG));
    }

    public WebView getWebView() {
        return _webView;
    }

    public String getUserAgent() {
        return _webView.getSettings().getUserAgentString();
    }

    @Override
    public void registerObserver(MessageHandler handler) {
        _observers.add(handler);
    }

    @Override
    public void unregisterObserver(MessageHandler handler) {
        _observers.remove(handler);
    }

    /**
     * The two load calls are answered at once on the caller's thread; commands run on the main
     * thread.
     */
    @Override
    public void postMessage(final SPXRpc message) {
        try {
            if (message.method.equals("loadConfig")) {
                JSONObject moat = new JSONObject().put("enabled", true).put("partnerCode", "spotxstandin");
                _deliver(message.reply(new JSONObject().put("moat", moat)));
            } else if (message.method.equals("loadAds")) {
                final JSONArray ads = new JSONArray();
                String channel = message.params.optString("channel");
                if (PlainAd.isFilled(_ctx.getActivity(), channel)) {
                    ads.put(new JSONObject().put("id", channel + "-1").put("duration", AD_SECONDS));
                    _main.post(new Runnable() {
                        @Override
                        public void run() {
                            _ads = ads;
                            if (!_alive) {
                                _alive = true;
                                _main.postDelayed(_clock, 1000);
                            }
                        }
                    });
                }
                _deliver(message.reply(new JSONObject().put("ads", ads)));
            } else {
                _main.post(new Runnable() {
                    @Override
                    public void run() {
                        _command(message.method);
                    }
                });
            }
        } catch (JSONException e) {
            // not reached: every value put is valid
        }
    }

    private void _command(String method) {
        switch (method) {
            case "start":
                if (_ads == null || _adIndex >= 0) {
                    return;
                }
                _showAd();
                _event("AdGroupStart", "", null);
                _nextAd();
                break;
            case "pause":
                if (_adIndex >= 0 && !_paused) {
                    _paused = true;
                    _event("AdPaused", _adId(), null);
                }
                break;
            case "play":
            case "resume":
                if (_adIndex >= 0 && _paused) {
                    _paused = false;
                    _event("AdPlaying", _adId(), null);
                }
                break;
            case "skip":
                if (_adIndex >= 0) {
                    _event("AdSkipped", _adId(), null);
                    _nextAd();
                }
                break;
            case "stop":
            case "close":
                if (_adIndex >= 0) {
                    _event(method.equals("stop") ? "AdStopped" : "AdUserClose", _adId(), null);
                    _endGroup();
                }
                break;
            case "shutdown":
                _alive = false;
                _main.removeCallbacks(_clock);
                View frame = (View) _webView.getParent();
                if (frame != null && frame.getParent() instanceof ViewGroup) {
                    ((ViewGroup) frame.getParent()).removeView(frame);
                }
                _webView.destroy();
                break;
        }
    }

    private void _tick() {
        double duration = _ads.optJSONObject(_adIndex).optDouble("duration", AD_SECONDS);
        _position++;
        _event("AdTimeChange", _adId(), _position);
        int quartile = (int) (_position * 4 / duration);
        if (quartile > (int) ((_position - 1) * 4 / duration) && quartile < 4) {
            _event(QUARTILES[quartile - 1], _adId(), null);
        }
        if (_position >= duration) {
            _event("AdVideoComplete", _adId(), null);
            _nextAd();
        }
    }

    private void _nextAd() {
        _adIndex++;
        _position = 0;
        _paused = false;
        if (_adIndex < _ads.length()) {
            _event("AdStarted", _adId(), null);
            _event("AdPlaying", _adId(), null);
        } else {
            _endGroup();
        }
    }

    private void _endGroup() {
        _adIndex = -1;
        _ads = null;
        _event("AdGroupEnd", "", null);
    }

    private void _showAd() {
        SpotXActivity.showing = this;
        _ctx.getActivity().startActivity(new Intent(_ctx.getActivity(), SpotXActivity.class));
    }

    private String _adId() {
        return _ads.optJSONObject(_adIndex).optString("id");
    }

    private void _event(String event, String adId, Object data) {
        try {
            _send(".event", new JSONObject().put("id", adId).put("event", event).put("data", data));
        } catch (JSONException e) {
            // not reached: every value put is valid
        }
    }

    private void _send(String method, JSONObject params) {
        _deliver(new SPXRpc(method, params));
    }

    private void _deliver(SPXRpc message) {
        for (MessageHandler handler : _observers) {
            handler.onMessage(message, null);
        }
    }
}
