/*
 * Checks that ActivityAdManager instances built for the same activity share one ManagedAdManager
 * while that activity lives, and get a different one after it is destroyed. The run calls also
 * show that a task's execute receives the manager and, here, a NoOpAdFactory, and that an
 * exception thrown from execute makes run return the task's fallback value.
 */
package unnamed;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivityAdManagerTest {

    /**
     * Task that returns the manager it is handed, so manager identity can be compared across
     * separate ActivityAdManager instances.
     */
    private static final ActivityTask<ManagedAdManager> MANAGER = new ActivityTask<ManagedAdManager>() {
        @Override public ManagedAdManager execute(ManagedAdManager manager, AdFactory factory) { return manager; }
        @Override public ManagedAdManager fallback() { return null; }
    };

    @Test
    public void anActivityKeepsOneAdManagerUntilItIsDestroyed() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        ActivityAdManager first = new ActivityAdManager(screen.get());
        assertSame(first.run(MANAGER), new ActivityAdManager(screen.get()).run(MANAGER));
        assertTrue(first.run(new ActivityTask<AdFactory>() {
            @Override public AdFactory execute(ManagedAdManager manager, AdFactory factory) { return factory; }
            @Override public AdFactory fallback() { return null; }
        }) instanceof NoOpAdFactory);
        assertEquals("fallback", first.run(new ActivityTask<String>() {
            @Override public String execute(ManagedAdManager manager, AdFactory factory) { throw new IllegalStateException(); }
            @Override public String fallback() { return "fallback"; }
        }));

        // Taking the activity all the way through destroy is what makes the next lookup produce a
        // different manager.
        screen.pause().stop().destroy();
        assertNotSame(first.run(MANAGER), new ActivityAdManager(screen.get()).run(MANAGER));
    }
}
