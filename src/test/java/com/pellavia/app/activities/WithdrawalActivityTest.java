/*
 * Tests the withdrawal screen that opens for a saved payment method. savedPayPal signs in, waits
 * for the 5,000-chip balance and saves a method, and open starts the activity with that method and
 * waits for its three option rows. The tests then check which rows are masked against the balance,
 * a refused tap, a successful submit and a failed one. savedPayPal is package-visible because the
 * withdrawal history tests reuse it.
 */
package com.pellavia.app.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pellavia.app.R;
import com.pellavia.app.TestBackend;
import com.pellavia.app.TestBackend.Answer;
import com.pellavia.app.models.PaymentMethod;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppDataCache;

import static com.pellavia.app.TestBackend.idleUntil;
import static com.pellavia.app.activities.EditAccountActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Signs in (5,000 chips), saves a PayPal method and opens the screen as the account tab's
     * payment-method row does for a saved method, once the options are listed.
     */
    static PaymentMethod savedPayPal(String token) {
        TestBackend.signIn(token);
        // Waiting for the balance first means the masks and amounts checked later are measured
        // against 5,000 chips.
        idleUntil(() -> AppDataCache.getInstance().getBalance() == 5000);
        return TestBackend.savePayPal("ada@example.com");
    }

    private static WithdrawalActivity open(PaymentMethod method) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WithdrawalActivity.class);
        intent.putExtra("payment_method", method);
        WithdrawalActivity activity = Robolectric.buildActivity(WithdrawalActivity.class, intent).setup().get();
        // The options load in the background, so rows can only be read once all three are laid
        // out.
        idleUntil(() -> activity.withdrawalView.getChildCount() == 3);
        return activity;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheOptionsAndMasksAndRefusesOneOverTheBalance() {
        WithdrawalActivity activity = open(savedPayPal("withdrawer-one"));
        RecyclerView list = activity.withdrawalView;
        assertEquals("PayPal", activity.paymentTitle.getText().toString());
        assertEquals("$5", text(list.getChildAt(0), R.id.dollarAmount));
        assertEquals("5,000", text(list.getChildAt(0), R.id.chipAmount));
        // The first option costs 5,000 chips, exactly the balance, so it stays unmasked. The 9,500
        // option and the one after it are over the balance and masked.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.diabledMask).getVisibility());
        assertEquals("9,500", text(list.getChildAt(1), R.id.chipAmount));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.diabledMask).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.diabledMask).getVisibility());

        click(list.getChildAt(1));

        // The shortfall is 9,500 - 5,000 = 4,500 chips, formatted with a thousands separator.
        assertEquals("Insufficient Balance. 4,500 more chips to go.", ShadowToast.getTextOfLatestToast());
        // A translation of zero shows the list was not slid aside for the confirmation step.
        assertEquals(0, activity.withdrawalListLayout.getTranslationX(), 0);
    }

    @Test
    public void submitsAnOptionWithinTheBalance() {
        WithdrawalActivity activity = open(savedPayPal("withdrawer-two"));

        // Tapping the affordable option fills the confirmation fields from the saved method and
        // the option.
        click(activity.withdrawalView.getChildAt(0));
        assertEquals("Account Type: PayPal", activity.accountType.getText().toString());
        assertEquals("Email: ada@example.com", activity.accountEmail.getText().toString());
        assertEquals("Chip Amount: 5,000", activity.withdrawalChipAmount.getText().toString());
        assertEquals("Dollar Amount: $5", activity.withdrawalAmount.getText().toString());
        click(activity.findViewById(R.id.submit));

        // Withdrawing all 5,000 chips leaves a balance of 0, and the screen finishes on success.
        idleUntil(() -> activity.isFinishing() && AppDataCache.getInstance().getBalance() == 0);
        assertEquals("Successfully submitted withdrawal for $5.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSubmitKeepsTheConfirmationForARetry() throws Exception {
        WithdrawalActivity activity = open(savedPayPal("withdrawer-three"));
        click(activity.withdrawalView.getChildAt(0));

        // The submit inside this block fails. The button becoming enabled again marks the end of
        // the failed request, after which the toast and state can be checked.
        TestBackend.whileStopped(() -> {
            click(activity.findViewById(R.id.submit));
            idleUntil(() -> activity.submitButton.isEnabled());
        });

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to process withdrawal. "));
        // After a failure the confirmation stays open with cancel still usable, so the player can
        // retry.
        assertTrue(activity.cancelButton.isEnabled());
        assertFalse(activity.isFinishing());
    }
}
