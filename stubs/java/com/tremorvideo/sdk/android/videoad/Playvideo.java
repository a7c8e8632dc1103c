/*
 * Stand-in for the Tremor Video SDK's player screen (not served): plays the plain ad and reports
 * its start, quartiles and completion; back skips it.
 */
package com.tremorvideo.sdk.android.videoad;

import android.os.Bundle;

import adstandin.PlainAd;
import adstandin.PlainAdActivity;

public class Playvideo extends PlainAdActivity {
    static Playvideo playing;

    private TremorAdStateListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        listener = TremorVideo.listener;
        playing = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int adColor() {
        return 0xFF6A1B9A;
    }

    @Override
    public void onAdStart() {
        if (listener != null) {
            listener.adStart();
            listener.adImpression();
            listener.adVideoStart(0);
        }
    }

    @Override
    public void onAdQuarter(int quarter) {
        if (listener == null) {
            return;
        }
        int position = quarter * PlainAd.SECONDS * 250;
        switch (quarter) {
            case 1:
                listener.adVideoFirstQuartile(position);
                break;
            case 2:
                listener.adVideoMidPoint(position);
                break;
            case 3:
                listener.adVideoThirdQuartile(position);
                break;
            default:
                listener.adVideoComplete(position);
                break;
        }
    }

    @Override
    public void onAdEnd(boolean completed) {
        if (playing == this) {
            playing = null;
        }
        if (listener != null) {
            if (!completed) {
                listener.adSkipped();
            }
            listener.adComplete(completed, completed ? 0 : 1);
        }
        super.onAdEnd(completed);
    }
}
