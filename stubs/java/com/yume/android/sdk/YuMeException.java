/*
 * Stand-in for the YuMe SDK's exception (not served).
 */
package com.yume.android.sdk;

public class YuMeException extends Exception {
    public YuMeException(String message) {
        super(message);
    }
}
