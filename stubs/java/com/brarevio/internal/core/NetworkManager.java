/*
 * Stand-in for the SpotX SDK's network manager type (not served), which the in-tree
 * DefaultNetworkManager implements.
 */
package com.brarevio.internal.core;

import java.util.concurrent.Future;

public interface NetworkManager {
    <T> Future<T> execute(NetworkRequest<T> request);

    void setUseHTTPS(boolean useHTTPS);
}
