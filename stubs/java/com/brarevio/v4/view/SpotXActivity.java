/*
 * Stand-in for the SpotX SDK's interstitial screen (not served): shows the plain ad while the
 * runtime plays the group and closes when the group ends; back closes the ad.
 */
package com.brarevio.v4.view;

import android.app.Activity;
import android.os.Bundle;

import com.brarevio.internal.runtime.SPXRpc;
import com.brarevio.internal.runtime.SPXRuntime;
import com.brarevio.v4.exceptions.SPXException;

import org.json.JSONObject;

import adstandin.PlainAd;

public class SpotXActivity extends Activity implements SPXRuntime.MessageHandler {
    /** The runtime whose group the activity about to start shows. */
    public static SPXRuntime showing;

    private SPXRuntime runtime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runtime = showing;
        showing = null;
        setContentView(PlainAd.view(this, 0xFF1565C0));
        if (runtime == null) {
            finish();
        } else {
            runtime.registerObserver(this);
        }
    }

    @Override
    public boolean onMessage(SPXRpc message, SPXException error) {
        if (message.method.equals(".event") && message.params.optString("event").equals("AdGroupEnd")) {
            finish();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        runtime.postMessage(new SPXRpc("close", new JSONObject()));
    }

    @Override
    protected void onDestroy() {
        if (runtime != null) {
            runtime.unregisterObserver(this);
        }
        super.onDestroy();
    }
}
