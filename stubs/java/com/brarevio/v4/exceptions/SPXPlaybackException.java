/*
 * Stand-in for the SpotX SDK exception (not served): playback failed, with the runtime's message.
 */
package com.brarevio.v4.exceptions;

public class SPXPlaybackException extends SPXException {
    public SPXPlaybackException(String message) {
        super(message, null);
    }
}
