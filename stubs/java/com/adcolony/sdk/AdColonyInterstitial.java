/*
 * Stand-in for AdColony's loaded interstitial (not served): show opens it once, full screen, in
 * AdColonyInterstitialActivity.
 */
package com.adcolony.sdk;

import android.content.Context;
import android.content.Intent;

public class AdColonyInterstitial {
    /** The interstitial that the activity about to start shows. */
    static AdColonyInterstitial showing;

    private final Context context;
    final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(Context context, AdColonyInterstitialListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** False for an interstitial that was shown already. */
    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        showing = this;
        context.startActivity(new Intent(context, AdColonyInterstitialActivity.class)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
