/*
 * Stand-in for the SpotX SDK's ad request (not served): the channel to fill and the placement type
 * the player sets.
 */
package com.brarevio.v4;

public class SpotXAdRequest {
    public String channel;
    public String placementType;
}
