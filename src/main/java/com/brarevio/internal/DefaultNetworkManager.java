/*
 * Runs network requests on a fixed-size thread pool and decides whether each one uses HTTPS. The
 * constructor sizes the pool from settings (default 7) and checks whether the default SSL engine
 * enables any TLS protocol. HTTPS is only ever turned on when that check passed.
 */
package com.brarevio.internal;

import com.brarevio.internal.core.NetworkManager;
import com.brarevio.internal.core.NetworkRequest;
import com.brarevio.internal.util.SPXLog;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public class DefaultNetworkManager implements NetworkManager {
  private final String            TAG       = DefaultNetworkManager.class.getSimpleName();
  private final ExecutorService   _queue;
  private SPXContext              _ctx;
  private boolean                 _useHTTPS = false;
  private boolean                 _isTLSAvailable = false;
  private int _threadPoolSize;

  public DefaultNetworkManager(SPXContext context) {
    _ctx            = context;
    _threadPoolSize = _ctx.getSettings().getInt("dnm.thread_pool_size", 7);
    _queue          = Executors.newFixedThreadPool(_threadPoolSize);

    try {
      SSLContext sslContext = SSLContext.getDefault();
      SSLEngine sslEngine = sslContext.createSSLEngine();

      // Names such as "TLSv1.2" match case-insensitively, while an engine that enables only
      // "SSLv3" leaves TLS marked unavailable.
      for (String protocol : sslEngine.getEnabledProtocols()) {
        if (protocol.toLowerCase(Locale.US).startsWith("tls")) {
          _isTLSAvailable = true;
          break;
        }
      }
    } catch (Exception e) {
      SPXLog.w(TAG, "Exception: Failed to get SSL information");
    }
  }

  @Override
  public <T> Future<T> execute(NetworkRequest<T> request) {
    // The HTTPS flag is applied to each request at submit time, so setUseHTTPS affects only
    // requests executed afterwards.
    request.setUseHTTPS(_isTLSAvailable ? _useHTTPS : false);
    // The returned Future yields the request's own result once a pool thread has run it.
    return _queue.submit(request);
  }

  @Override
  public void setUseHTTPS(boolean useHTTPS) {
    // A request for HTTPS without TLS support is stored as false.
    _useHTTPS = _isTLSAvailable ? useHTTPS : false;
  }
}
