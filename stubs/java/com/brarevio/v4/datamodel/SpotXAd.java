/*
 * Stand-in for the SpotX SDK's ad model (not served): an ad's id and its length in seconds.
 */
package com.brarevio.v4.datamodel;

public class SpotXAd {
    public final String id;
    public final double duration;

    public SpotXAd(String id, double duration) {
        this.id = id;
        this.duration = duration;
    }
}
