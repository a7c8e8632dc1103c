/*
 * Feeds FrozenAdMonitor the same ad activity once per check and watches for the point where it
 * gives up on that activity. The first 45 checks start nothing. The 46th credits the signed-in
 * player, moving the balance from 5000 to 5025, and restarts the app through ProcessPhoenix with
 * the main activity as the screen to relaunch.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.pellavia.app.TestBackend;
import com.pellavia.app.ads.providers.YumeAdActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FrozenAdMonitorTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void aFrozenAdScreenIsCreditedAndTheAppRestarted() {
        TestBackend.signIn("frozen-player");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity adScreen = Robolectric.buildActivity(YumeAdActivity.class).setup().get();
        FrozenAdMonitor monitor = new FrozenAdMonitor(host);
        // The loop makes 45 checks, for counts 1 through 45, and none of them may start an
        // activity.
        for (int second = 1; second < 46; second++) {
            monitor.checkActivity(adScreen);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        monitor.checkActivity(adScreen);
        TestBackend.idleUntil(() -> AppDataCache.getInstance().getBalance() == 5025);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProcessPhoenix.class.getName(), restart.getComponent().getClassName());
        // ProcessPhoenix carries the intents to relaunch in this extra, and the first one must
        // open the app's main activity.
        ArrayList<Intent> next = restart.getParcelableArrayListExtra("phoenix_restart_intents");
        assertEquals("com.pellavia.app.MainActivity", next.get(0).getComponent().getClassName());
    }
}
