/*
 * Tests the withdrawal history screen under Robolectric. withdraw makes a real request through the
 * data cache for the method's first option, and open starts the activity and waits for its first
 * load, which is posted half a second after start. One test reads a pending withdrawal's row, its
 * parcel round trip and its details dialog. The other sees the empty message until a pull to
 * refresh, triggered through the layout's listener, brings in a withdrawal made after the screen
 * opened.
 */
package com.pellavia.app.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.pellavia.app.R;
import com.pellavia.app.TestBackend;
import com.pellavia.app.TestBackend.Answer;
import com.pellavia.app.models.PaymentMethod;
import com.pellavia.app.models.Withdrawal;
import com.pellavia.app.models.WithdrawalOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import unnamed.AppDataCache;

import static com.pellavia.app.TestBackend.idleUntil;
import static com.pellavia.app.activities.EditAccountActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalHistoryActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Withdraws the method's smallest option, all of a new player's 5,000 chips.
     */
    private static void withdraw(PaymentMethod method) {
        Answer<List<WithdrawalOption>> options = new Answer<>();
        AppDataCache.getInstance().getWithdrawalOptions(method, options);
        Answer<WithdrawalOption> done = new Answer<>();
        // The first option in the returned list is used, and the call waits for the request to
        // finish before returning.
        AppDataCache.getInstance().requestWithdrawal(method, options.await().value.get(0), done);
        done.await();
    }

    /**
     * Opens the screen as the account tab's "Withdrawal History" option does and waits for the
     * first load, half a second later.
     */
    private static WithdrawalHistoryActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawalHistoryActivity.class);
        WithdrawalHistoryActivity activity = Robolectric.buildActivity(WithdrawalHistoryActivity.class, intent).setup().get();
        // The first load is posted half a second after start, so idling for 500 ms lets it begin;
        // the test then waits for its spinner to stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idleUntil(() -> !activity.swipeContainer.isRefreshing());
        return activity;
    }

    @Test
    public void listsPastWithdrawalsWithTheirStatusAndDetails() {
        withdraw(WithdrawalActivityTest.savedPayPal("historian-one"));

        WithdrawalHistoryActivity activity = open();
        idleUntil(() -> activity.withdrawalView.getChildCount() == 1);
        View row = activity.withdrawalView.getChildAt(0);
        // The list row shows cents, as "$5.00", while the details dialog writes "$5".
        assertEquals("$5.00", ((TextView) row.findViewById(R.id.dollarAmount)).getText().toString());
        assertEquals("pending", ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals(View.GONE, activity.noWithdrawalsMessage.getVisibility());
        Withdrawal shown = activity.adapter.getItem(0);
        // Writing the withdrawal to a Parcel and reading it back with its CREATOR must keep the
        // same creation time.
        assertEquals(shown.getCreatedAt(), TestBackend.parcelled(shown, Withdrawal.CREATOR).getCreatedAt());

        click(row);
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(details).getMessage().toString();
        // A withdrawal created moments ago and still pending reads as seven days left until paid.
        assertTrue(message, message.contains("Status: 7 days left until paid"));
        assertTrue(message, message.contains("Account: PAYPAL"));
        assertTrue(message, message.contains("Email: ada@example.com"));
        assertTrue(message, message.contains("Amount: $5"));
    }

    @Test
    public void showsTheEmptyMessageUntilAPullToRefreshBringsAWithdrawal() {
        PaymentMethod method = WithdrawalActivityTest.savedPayPal("historian-two");

        WithdrawalHistoryActivity activity = open();
        assertEquals(View.VISIBLE, activity.noWithdrawalsMessage.getVisibility());
        assertEquals(0, activity.withdrawalView.getChildCount());

        withdraw(method);
        // A real pull sets the spinner before the listener runs, so doing the same here lets the
        // final check prove the activity turned it off.
        activity.swipeContainer.setRefreshing(true);
        // The refresh listener is only reachable through the layout's private mListener field, so
        // it is read by reflection and called as a swipe would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.swipeContainer, "mListener").onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> activity.withdrawalView.getChildCount() == 1);
        assertEquals(View.GONE, activity.noWithdrawalsMessage.getVisibility());
        assertFalse(activity.swipeContainer.isRefreshing());
    }
}
