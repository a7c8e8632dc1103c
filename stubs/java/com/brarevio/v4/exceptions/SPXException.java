/*
 * Stand-in for the SpotX SDK's base exception (not served).
 */
package com.brarevio.v4.exceptions;

public class SPXException extends Exception {
    public SPXException(String message, Throwable cause) {
        super(message, cause);
    }
}
