/*
 * Stand-in for the SpotX SDK's runtime bridge type (not served): messages go to the runtime with
 * postMessage and come back to the registered handlers.
 */
package com.brarevio.internal.runtime;

import com.brarevio.v4.exceptions.SPXException;

public interface SPXRuntime {

    interface MessageHandler {
        /** True when the handler took the message; every registered handler still sees it. */
        boolean onMessage(SPXRpc message, SPXException error);
    }

    void registerObserver(MessageHandler handler);

    void unregisterObserver(MessageHandler handler);

    void postMessage(SPXRpc message);
}
