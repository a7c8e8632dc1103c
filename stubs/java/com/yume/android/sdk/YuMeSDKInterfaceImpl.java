/*
 * Stand-in for the YuMe SDK (not served). In prefetch mode it fetches one plain ad for the domain
 * after init and after each ad (adstandin.PlainAd's fill rule): AD_READY_TO_PLAY, or AD_NOT_READY
 * with a new try on the next availability check. ShowAd plays it in the app's frame: AD_PLAYING,
 * then AD_COMPLETED, or AD_STOPPED when stopped or backed out of. Events arrive on the main thread.
 */
package com.yume.android.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import adstandin.PlainAd;

public class YuMeSDKInterfaceImpl implements YuMeSDKInterface {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private YuMeAppInterface app;
    private YuMeAdParams params;
    private boolean fetching;
    private boolean prefetched;
    private PlainAd playing;

    @Override
    public boolean YuMeSDK_Init(YuMeAdParams params, YuMeAppInterface app) throws YuMeException {
        if (this.app != null) {
            throw new YuMeException("YuMeSDK_Init(): YuMe SDK is already Initialized.");
        }
        this.app = app;
        this.params = params;
        event(YuMeAdEvent.INIT_SUCCESS, YuMeAdStatus.NONE);
        prefetch();
        return true;
    }

    @Override
    public boolean YuMeSDK_IsAdAvailable() throws YuMeException {
        requireInit("YuMeSDK_IsAdAvailable");
        prefetch();
        return prefetched;
    }

    @Override
    public void YuMeSDK_ShowAd(final FrameLayout frame) throws YuMeException {
        requireInit("YuMeSDK_ShowAd");
        if (!prefetched || playing != null) {
            throw new YuMeException("YuMeSDK_ShowAd(): No ad is ready to play.");
        }
        prefetched = false;
        final View view = PlainAd.view(frame.getContext(), 0xFFC62828);
        frame.addView(view);
        playing = new PlainAd(new PlainAd.Listener() {
            @Override
            public void onAdStart() {
                event(YuMeAdEvent.AD_PLAYING, YuMeAdStatus.NONE);
            }

            @Override
            public void onAdQuarter(int quarter) {
            }

            @Override
            public void onAdEnd(boolean completed) {
                frame.removeView(view);
                playing = null;
                if (completed) {
                    event(YuMeAdEvent.AD_COMPLETED, YuMeAdStatus.PLAYBACK_SUCCESS);
                } else {
                    event(YuMeAdEvent.AD_STOPPED, YuMeAdStatus.PLAYBACK_INTERRUPTED);
                }
                prefetch();
            }
        });
        playing.play();
    }

    @Override
    public void YuMeSDK_StopAd() throws YuMeException {
        requireInit("YuMeSDK_StopAd");
        if (playing != null) {
            playing.stop();
        }
    }

    @Override
    public void YuMeSDK_BackKeyPressed() throws YuMeException {
        YuMeSDK_StopAd();
    }

    @Override
    public void YuMeSDK_DeInit() throws YuMeException {
        requireInit("YuMeSDK_DeInit");
        if (playing != null) {
            playing.stop();
        }
        app = null;
    }

    private void requireInit(String call) throws YuMeException {
        if (app == null) {
            throw new YuMeException(call + "(): YuMe SDK is not Initialized.");
        }
    }

    private void prefetch() {
        if (fetching || prefetched || app == null) {
            return;
        }
        fetching = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                fetching = false;
                if (app == null) {
                    return;
                }
                prefetched = PlainAd.isFilled(app.YuMeApp_GetApplicationContext(), params.domainId);
                event(prefetched ? YuMeAdEvent.AD_READY_TO_PLAY : YuMeAdEvent.AD_NOT_READY, YuMeAdStatus.NONE);
            }
        });
    }

    private void event(final YuMeAdEvent adEvent, final YuMeAdStatus status) {
        final YuMeAppInterface target = app;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.YuMeApp_EventListener(params.eAdBlockType, adEvent, status);
            }
        });
    }
}
