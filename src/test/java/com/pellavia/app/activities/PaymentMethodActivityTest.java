package com.pellavia.app.activities;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

import com.google.gson.Gson;
import com.pellavia.app.TestBackend;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentMethodActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Opens the screen as the account tab's "Edit Payment Methods" option does.
     */
    private static PaymentMethodActivity openEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentMethodActivity.class);
        intent.putExtra("payment_method", AppDataCache.getInstance().copyPaymentMethod("PayPal"));
        return Robolectric.buildActivity(PaymentMethodActivity.class, intent).setup().get();
    }

    /**
     * Fills the three fields and clicks save through the shared helper, which idles the main
     * looper after the click.
     */
    private static void save(PaymentMethodActivity activity, String firstName, String lastName, String email) {
        activity.editFirstName.setText(firstName);
        activity.editLastName.setText(lastName);
        activity.editEmail.setText(email);
        click(activity.saveButton);
    }

    /**
     * The save's answer arrives through the main looper, so this idles until the success toast
     * instead of checking at once.
     */
    private static void awaitSaved() {
        idleUntil(() -> "Successfully saved PayPal payment method".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addsAPayPalMethodAndThenUpdatesIt() {
        TestBackend.signIn("payer-one");
        PaymentMethodActivity activity = openEditor();
        assertEquals("PayPal", activity.paymentTypeSpinner.getText().toString());

        save(activity, "Ada", "Byron", "ada@example.com");
        awaitSaved();
        PaymentMethod added = AppDataCache.getInstance().copyPaymentMethod("PayPal");
        // A non-empty id marks a stored method; before any save the cached copy has an empty id,
        // as the validation test checks.
        assertFalse(added.getId().isEmpty());
        assertEquals("ada@example.com", added.getAccountEmail());
        assertFalse(activity.isFinishing());

        // Clearing toasts makes the second awaitSaved wait for a new toast rather than pass on the
        // first one.
        ShadowToast.reset();
        activity = openEditor();
        // A fresh copy shows the stored values, and the unchanged id after the second save shows
        // an update rather than a second method.
        assertEquals("Byron", activity.editLastName.getText().toString());
        save(activity, "Ada", "Lovelace", "ada.lovelace@example.com");
        awaitSaved();
        PaymentMethod updated = AppDataCache.getInstance().copyPaymentMethod("PayPal");
        assertEquals(added.getId(), updated.getId());
        assertEquals("Lovelace", updated.getAccountLastName());
        assertEquals("ada.lovelace@example.com", updated.getAccountEmail());

        // A method parsed from JSON with only its kind must still survive a Parcel round trip, the
        // way an Intent extra carries it.
        PaymentMethod withoutActive = new Gson().fromJson("{\"PaymentMethodKind\":\"PayPal\"}", PaymentMethod.class);
        assertEquals("PayPal", TestBackend.parcelled(withoutActive, PaymentMethod.CREATOR).getKind());
    }

    @Test
    public void refusesMissingNamesAndAnInvalidEmail() {
        TestBackend.signIn("payer-two");
        PaymentMethodActivity activity = openEditor();

        save(activity, "Ada", "", "ada-at-example");

        // The first name passes while the other two fields each show their own error; the enabled
        // button, the missing toast and the still-empty cached id show that nothing was saved.
        assertNull(activity.firstNameInputLayout.getError());
        assertEquals("Last name is required", activity.lastNameInputLayout.getError());
        assertEquals("Valid email address is required", activity.emailInputLayout.getError());
        assertTrue(activity.saveButton.isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", AppDataCache.getInstance().copyPaymentMethod("PayPal").getId());
    }

    @Test
    public void theTypePickerSwitchesToAKindThatCannotBeSavedYet() {
        TestBackend.signIn("payer-three");
        PaymentMethodActivity activity = openEditor();
        activity.editFirstName.setText("Ada");

        click(activity.paymentTypeSpinner);
        ListPopupWindow dropDown = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        ListAdapter entries = dropDown.getListView().getAdapter();
        // The test does not rely on the drop-down's order, so it finds the wanted entry by
        // checking the first item.
        int amazon = "Amazon".equals(entries.getItem(0)) ? 0 : 1;
        dropDown.performItemClick(amazon);

        assertEquals("Amazon", activity.paymentTypeSpinner.getText().toString());
        // Switching kind clears fields typed before the switch, so the save below fills them in
        // again.
        assertEquals("", activity.editFirstName.getText().toString());
        save(activity, "Ada", "Byron", "ada@example.com");
        // The toast is read right after the click without waiting on the backend, and the button
        // stays enabled for another try.
        assertEquals("Amazon payment method not yet supported", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.saveButton.isEnabled());
    }

    @Test
    public void aWithdrawalRedirectOpensTheWithdrawalScreenWithTheSavedMethod() {
        TestBackend.signIn("payer-four");
        // as the account tab's payment-method row does for a PayPal method not yet saved
        PaymentMethod unsaved = null;
        // Keeps the last entry of that kind in the cached list; if there is none, the extra below
        // is null.
        for (PaymentMethod method : AppDataCache.getInstance().getPaymentMethods()) {
            unsaved = "PayPal".equals(method.getKind()) ? method : unsaved;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentMethodActivity.class);
        intent.putExtra("payment_method", unsaved);
        // With this flag a successful save starts the withdrawal screen and finishes the editor,
        // as the checks below expect.
        intent.putExtra("withdrawal_redirect", true);
        PaymentMethodActivity activity = Robolectric.buildActivity(PaymentMethodActivity.class, intent).setup().get();

        save(activity, "Ada", "Byron", "ada@example.com");
        awaitSaved();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawalActivity.class.getName(), next.getComponent().getClassName());
        PaymentMethod handedOn = next.getParcelableExtra("payment_method");
        // The handed-on method carries the id that matches the cache after the save, so the
        // withdrawal screen gets the saved method, not the unsaved one passed in.
        assertEquals(AppDataCache.getInstance().copyPaymentMethod("PayPal").getId(), handedOn.getId());
        assertTrue(activity.isFinishing());
    }
}
