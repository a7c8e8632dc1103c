/*
 * Checks that the application registers itself as the instance, that a second onCreate keeps that
 * instance and adds no lifecycle callbacks, and that the current-activity finder follows an
 * activity's resume and pause.
 */
package com.pellavia.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import unnamed.CurrentActivityFinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class WindfallApplicationTest {

    @Test
    public void startUpRunsOncePerProcessAndTracksTheResumedActivity() {
        WindfallApplication app = (WindfallApplication) RuntimeEnvironment.getApplication();
        assertSame(app, WindfallApplication.getInstance());

        // The platform's private callback list is read directly, so comparing its size before and
        // after a repeated onCreate shows whether start-up registration ran again.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        int registered = callbacks.size();
        app.onCreate();
        assertEquals(registered, callbacks.size());
        assertSame(app, WindfallApplication.getInstance());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), CurrentActivityFinder.getCurrentActivity());
        // Pausing must bring the finder back to null, which shows it follows resume and pause
        // rather than creation.
        controller.pause();
        assertNull(CurrentActivityFinder.getCurrentActivity());
    }
}
