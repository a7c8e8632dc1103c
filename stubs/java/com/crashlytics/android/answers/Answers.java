/*
 * Stand-in for the Answers analytics kit (not served): custom events go to the log under the tag
 * "Answers" instead of to the analytics service.
 */
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Answers extends Kit {

    /**
     * The instance registered through Fabric.with; null before that.
     */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.toString());
    }
}
