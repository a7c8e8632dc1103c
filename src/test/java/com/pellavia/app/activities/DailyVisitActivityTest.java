package com.pellavia.app.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellavia.app.R;
import com.pellavia.app.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyVisitActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Test
    public void claimMarksTodayAndHidesTheButton() {
        DailyVisitActivity activity = Robolectric.buildActivity(DailyVisitActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.daily_visit_view);
        assertEquals(7, list.getAdapter().getItemCount());
        // The test expects the seed to make row 1 today, so row 0 shows the claimed icon and row
        // 2, a day still ahead, is dimmed to half opacity.
        View today = list.getChildAt(1);
        assertEquals("Day 2", ((TextView) today.findViewById(R.id.day_label)).getText().toString());
        assertEquals("3", ((TextView) today.findViewById(R.id.day_reward)).getText().toString());
        assertEquals(R.drawable.ic_day, drawableId(list, 1));
        assertEquals(R.drawable.ic_day_claimed, drawableId(list, 0));
        assertEquals(0.5f, list.getChildAt(2).getAlpha(), 0f);

        View claim = activity.findViewById(R.id.claim_button);
        claim.performClick();
        // Idling the main looper runs the work the click posted, so the checks below see the
        // updated views.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.INVISIBLE, claim.getVisibility());
        assertEquals(R.drawable.ic_day_claimed, drawableId(list, 1));
    }

    /**
     * Reads, through the Robolectric shadow, the resource the row's image was built from; row is a
     * child index, so only rows attached to the list can be read.
     */
    private static int drawableId(RecyclerView list, int row) {
        ImageView image = list.getChildAt(row).findViewById(R.id.day_image);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
