/*
 * Supplies an advertising ID and a limit-ad-tracking flag, fetched once on a background thread and
 * then cached. The constructor builds a task that asks Google Play services for the ID; if that
 * call fails, it falls back to a random UUID kept in the context's settings. load() submits the
 * task to the context's background pool, and getInfo() waits for it and caches the result. load()
 * must run before getInfo(), because get() waits for the task to finish and nothing else starts
 * it.
 */
package com.brarevio.internal;

import android.content.SharedPreferences;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.brarevio.internal.util.SPXLog;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class AdvertisingInfo {
  private static final String TAG = AdvertisingInfo.class.getSimpleName();
  private static final String GUID_KEY = "advertising_info.guid";

  private boolean                     _hasLoaded     = false;
  private Info                        _currentValues;
  private FutureTask<Info>            _future;
  private SPXContext                  _ctx;

  public AdvertisingInfo(final SPXContext ctx) {
    // The callable reads _ctx only when it runs. That happens after load() submits it, so _ctx is
    // assigned by then even though the assignment comes after the task is built.
    _future = new FutureTask<>(new Callable<Info>() {
      @Override
      public Info call() throws Exception {
        Info info;
        try {
          AdvertisingIdClient.Info googleInfo = AdvertisingIdClient.getAdvertisingIdInfo(_ctx.getActivity());

          info = new Info(googleInfo.getId(), googleInfo.isLimitAdTrackingEnabled());
        } catch (IOException | IllegalStateException | GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e) {
          SPXLog.i(TAG, "Google Play Services Not Found!");

          String guid = fetchGUID();
          info = new Info(guid, false);
        }

        return info;
      }
    });

    _ctx = ctx;
  }

  public void load() {
    _hasLoaded = true;
    _ctx.getBackgroundPool().submit(_future);
  }

  public Info getInfo() {
    if (_currentValues == null) {
      try {
        // get() blocks until the background task has finished. The result is cached, so later
        // calls return the same instance without waiting.
        _currentValues = _future.get();
      } catch (InterruptedException e) {
        SPXLog.e(TAG, String.format("AdvertisingInfo.Info.getInfo() Interrupted: %s", e.getMessage()));
      } catch (ExecutionException e) {
        SPXLog.e(TAG, String.format("AdvertisingInfo.Info.getInfo() Execution Exception: %s", e.getMessage()));
      } catch (Exception e) {
        SPXLog.e(TAG, String.format("AdvertisingInfo.Info.getInfo() Exception: %s", e.getMessage()));
      }

      // A failed get() leaves the field null, so the fallback is built here. Because it is cached,
      // the Play services lookup is never retried.
      if (_currentValues == null) {
        _currentValues = new Info(fetchGUID(), false);
      }
    }

    return _currentValues;
  }

  /**
   * A new UUID is created and saved only when none is stored yet, so the fallback ID stays the
   * same across calls and runs.
   */
  private String fetchGUID() {
    String guid = _ctx.getSettings().getString(GUID_KEY, null);

    if(guid == null) {
      guid = UUID.randomUUID().toString();
      saveGUID(guid);
    }

    return guid;
  }

  private void saveGUID(String guid) {
    SharedPreferences.Editor editor = _ctx.getSettings().edit();
    editor.putString(GUID_KEY, guid);
    editor.apply();
  }

  public class Info {
    public String id;
    public boolean isLimitAdTrackingEnabled;

    public Info(String id, boolean isLimitAdTrackingEnabled) {
      this.id = id;
      this.isLimitAdTrackingEnabled = isLimitAdTrackingEnabled;
    }
  }

}
