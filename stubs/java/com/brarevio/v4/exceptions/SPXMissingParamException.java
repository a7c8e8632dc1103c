/*
 * Stand-in for the SpotX SDK exception (not served): no observer supplied an ad request.
 */
package com.brarevio.v4.exceptions;

public class SPXMissingParamException extends SPXException {
    public SPXMissingParamException() {
        super("Missing ad request", null);
    }
}
