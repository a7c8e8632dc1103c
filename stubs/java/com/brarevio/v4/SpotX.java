/*
 * Stand-in for the SpotX video-ad SDK's entry class (the SDK is not served): only the debug switch
 * that SPXLog reads.
 */
package com.brarevio.v4;

public class SpotX {
    /** Off: SPXLog passes only wtf messages; on: everything. */
    public static boolean debugMode = false;
}
