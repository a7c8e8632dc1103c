/*
 * Stand-in for the SpotX SDK's ad group (not served): the ads one request returned, played in order.
 */
package com.brarevio.v4.datamodel;

import java.util.List;

public class SpotXAdGroup {
    public final List<SpotXAd> ads;

    public SpotXAdGroup(List<SpotXAd> ads) {
        this.ads = ads;
    }
}
