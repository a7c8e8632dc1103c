/*
 * Plays the prize wheel screen under Robolectric. The test loads the signed-in player's game tasks
 * and opens the activity with the task of kind "spinner". It spins twice and checks that the
 * result shown matches the segment under the pointer. The segment is worked out from the wheel
 * view's final rotation by spinAndLand, and the expected titles come from RESULTS in the wheel's
 * order.
 */
package com.pellavia.app.activities;

import static com.pellavia.app.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavia.app.R;
import com.pellavia.app.TestBackend;
import com.pellavia.app.models.BaseTask;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppDataCache;
import unnamed.GamesResponse;

@RunWith(RobolectricTestRunner.class)
public class SpinnerActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /** The result title of each segment, in the wheel's order. */
    private static final String[] RESULTS = {"You Won A Gift Card", "You Earned Chips", "Better Luck Next Time",
            "You Earned Chips", "Better Luck Next Time", "You Earned Chips", "Better Luck Next Time",
            "You Won The Prize"};

    @Test
    public void theWheelStopsOnItsTargetAndShowsThatSegmentsResult() {
        TestBackend.signIn("spinner-player");
        // The games list arrives in the background, so the test waits until the cache holds at
        // least one game task.
        AppDataCache.getInstance().refreshGames(new TestBackend.Answer<GamesResponse>());
        idleUntil(() -> !AppDataCache.getInstance().getGameTasks().isEmpty());
        BaseTask spinner = null;
        // If more than one task has kind "spinner", the last one in the list is used.
        for (BaseTask task : AppDataCache.getInstance().getGameTasks()) {
            if (task.getKind().equals("spinner")) {
                spinner = task;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpinnerActivity.class);
        intent.putExtra("task", spinner);
        SpinnerActivity activity = Robolectric.buildActivity(SpinnerActivity.class, intent).setup().get();
        assertEquals("Prize Wheel", text(activity, R.id.gameTitle));
        ImageView background = activity.findViewById(R.id.backgroundImage);
        // Picasso hands its results over in batches, after a delay on the looper clock.
        TestBackend.advanceUntil(Duration.ofMillis(100), () -> background.getDrawable() != null);

        View spin = activity.findViewById(R.id.spinButton);
        View result = activity.findViewById(R.id.resultView);
        // The first spin always stops on segment 1, so its result is the first title.
        assertEquals(1, spinAndLand(activity));
        // The spin button stays disabled while the result view is up.
        assertFalse(spin.isEnabled());
        assertEquals(View.VISIBLE, result.getVisibility());
        // Comparing against the segment's title shows that the result shown matches where the
        // wheel stopped.
        assertEquals(RESULTS[0], text(activity, R.id.resultTitle));

        // Play again must re-enable spinning and hide the result view before the next spin.
        click(activity, R.id.playAgainButton);
        assertTrue(spin.isEnabled());
        assertEquals(View.INVISIBLE, result.getVisibility());
        // The second spin may stop anywhere, so its title is checked against whichever segment it
        // lands on.
        int segment = spinAndLand(activity);
        assertEquals(RESULTS[segment - 1], text(activity, R.id.resultTitle));
        assertNotNull(((ImageView) activity.findViewById(R.id.resultImage)).getDrawable());

        click(activity, R.id.exitButton);
        assertTrue(activity.isFinishing());
    }

    /** Spins, lets the wheel stop and answers the segment under the pointer at the top. */
    private static int spinAndLand(SpinnerActivity activity) {
        click(activity, R.id.spinButton);
        // Five seconds of looper time covers the spin animation, so the rotation read next is the
        // final one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        float turned = activity.findViewById(R.id.wheel).getRotation() % 360f;
        // Turning the wheel by t degrees brings the wheel angle 360 - t under the top pointer. For
        // a rotation of 1,395, 1,395 % 360 = 315, then (360 - 315) % 360 = 45, 45 / 45 = 1, and
        // adding 1 gives segment 2. A rotation of 0 gives segment 1.
        return (int) (((360f - turned) % 360f) / 45f) + 1;
    }

    private static void click(SpinnerActivity activity, int id) {
        // Idling after the click runs the handlers it posts before the test reads any state.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(SpinnerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
