/*
 * Stand-in for the Answers analytics kit (not served): custom events go to the log under the tag
 * "Answers" instead of to the analytics service.
 */
package com.crashlytics.android.answers;

import android.util.Log;

import unnamed.CrashAnalytics;

public class Answers {

    /**
     * The instance registered through CrashAnalytics.init; null before that.
     */
    public static Answers getInstance() {
        return CrashAnalytics.getKit(Answers.class);
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
