package com.pellavia.app.activities;

import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.pellavia.app.R;
import com.pellavia.app.TestBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import unnamed.AppDataCache;

import static com.pellavia.app.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditAccountActivityTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Signs in with an unsigned token that names the player, and opens the screen as the account
     * tab's "Edit Account" option does.
     */
    private EditAccountActivity open() {
        // The claims become the middle segment of a token that ends in an empty signature after
        // the final dot; URL-safe, unpadded, unwrapped Base64 keeps the segment free of padding,
        // slashes and newlines.
        String claims = "{\"given_name\":\"Ada\",\"family_name\":\"Byron\",\"email\":\"ada@example.com\"}";
        TestBackend.signIn("e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAccountActivity.class);
        return Robolectric.buildActivity(EditAccountActivity.class, intent).setup().get();
    }

    /**
     * A click, and then the main thread moves on, as the click debouncer expects.
     */
    static void click(View view) {
        view.performClick();
        // Running the looper lets the debouncer's posted re-enable happen, so the second save
        // click in the first test is not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savesAChangedNameAndZipAndComparesAgainstTheRefreshedUser() {
        EditAccountActivity activity = open();
        assertEquals("Ada", activity.editFirstName.getText().toString());
        assertEquals("ada@example.com", activity.editEmail.getText().toString());

        activity.editFirstName.setText("Augusta");
        activity.editZip.setText("97201");
        click(activity.findViewById(R.id.save_button));
        // The save's answer arrives through the main looper, so the test idles until the success
        // toast appears instead of idling once.
        idleUntil(() -> "Save Completed".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Augusta", AppDataCache.getInstance().getUser().getFirstName());
        assertEquals("Byron", AppDataCache.getInstance().getUser().getLastName());
        // The screen's own copy of the user now holds the new zip, so the second save compares
        // unchanged fields against the refreshed user and reports nothing to save.
        assertEquals("97201", activity.currentUser.getZip());
        assertTrue(activity.saveButton.isEnabled());
        click(activity.findViewById(R.id.save_button));
        assertEquals("No changes to save", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsEveryValidationMessageAndSendsNothing() {
        EditAccountActivity activity = open();

        activity.editFirstName.setText("A");
        activity.editLastName.setText("Lovelace");
        activity.editZip.setText("972");
        click(activity.findViewById(R.id.save_button));

        // Each failing field shows its own error in one pass while the valid last name shows none,
        // and the missing toast shows no save was reported.
        assertEquals("Must be at least 2 letters", activity.firstNameInputLayout.getError());
        assertNull(activity.lastNameInputLayout.getError());
        assertEquals("Must be 5 digits", activity.zipInputLayout.getError());
        assertTrue(activity.saveButton.isEnabled());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closesWhenNoUserIsSignedIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAccountActivity.class);
        EditAccountActivity activity = Robolectric.buildActivity(EditAccountActivity.class, intent).setup().get();

        // With no sign-in the cache has no user, so the screen shows this toast and finishes
        // during setup.
        assertEquals("Unable to load account info", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
