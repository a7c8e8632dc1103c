/*
 * Stand-in for the sign-in SDK's error type (the sign-in service is not served here).
 */
package com.auth0.android.lock.utils;

public class LockException extends Exception {
    public LockException(String message) {
        super(message);
    }
}
