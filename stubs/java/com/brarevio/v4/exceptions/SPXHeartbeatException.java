/*
 * Stand-in for the SpotX SDK exception (not served): the runtime sent no heartbeat in time.
 */
package com.brarevio.v4.exceptions;

public class SPXHeartbeatException extends SPXException {
    public SPXHeartbeatException() {
        super("Heartbeat timeout", null);
    }
}
