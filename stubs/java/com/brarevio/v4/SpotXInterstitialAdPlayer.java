/*
 * Stand-in for the SpotX SDK's interstitial player (not served): the in-tree SpotXAdPlayerBase
 * with the interstitial placement; the ad shows full screen in the runtime's view.
 */
package com.brarevio.v4;

import android.view.View;

import com.brarevio.internal.SpotXAdPlayerBase;
import com.brarevio.internal.runtime.SPXWebViewRuntime;

public class SpotXInterstitialAdPlayer extends SpotXAdPlayerBase {

    @Override
    protected String getPlacementType() {
        return "interstitial";
    }

    @Override
    protected View getPlayerView() {
        SPXWebViewRuntime current = runtime;
        return current == null ? null : current.getWebView();
    }
}
