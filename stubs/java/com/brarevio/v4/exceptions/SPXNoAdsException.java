/*
 * Stand-in for the SpotX SDK exception (not served): the request returned no ads.
 */
package com.brarevio.v4.exceptions;

public class SPXNoAdsException extends SPXException {
    public SPXNoAdsException() {
        super("No ads", null);
    }
}
