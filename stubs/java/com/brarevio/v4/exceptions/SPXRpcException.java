/*
 * Stand-in for the SpotX SDK exception (not served): a call into the runtime failed or got no reply.
 */
package com.brarevio.v4.exceptions;

public class SPXRpcException extends SPXException {
    public SPXRpcException(Throwable cause) {
        super("Runtime call failed", cause);
    }
}
