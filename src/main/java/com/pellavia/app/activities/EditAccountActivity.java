/*
 * Lets the logged-in user edit first name, last name and zip code. onCreate copies the cached user
 * into the fields, or closes the screen if no user is cached. A save disables the button, builds a
 * request with only the changed fields, checks their lengths and sends it through
 * AppDataCache.updateUser. Each outcome (no changes, failed checks, server success or failure)
 * re-enables the button. The email is displayed but never sent.
 */
package com.pellavia.app.activities;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellavia.app.R;
import com.pellavia.app.models.User;

import unnamed.AppDataCache;
import unnamed.Listener;
import unnamed.ProfileUpdateRequest;

public class EditAccountActivity extends AppCompatActivity {

    @BindView
    EditText editFirstName;

    @BindView
    EditText editLastName;

    @BindView
    EditText editEmail;

    @BindView
    EditText editZip;

    @BindView
    Button saveButton;

    @BindView
    TextInputLayout firstNameInputLayout;

    @BindView
    TextInputLayout lastNameInputLayout;

    @BindView
    TextInputLayout zipInputLayout;

    /**
     * The fields are compared against this user; after a successful save it is replaced by the
     * server's copy, so later comparisons use the saved values.
     */
    User currentUser;

    @OnClick
    public void onSaveClicked() {
        // Disabled until saveChanges reaches an outcome, so repeated taps cannot send overlapping
        // updates.
        saveButton.setEnabled(false);
        saveChanges();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_account);
        ButterKnife.bind(this);

        currentUser = AppDataCache.getInstance().getUser();
        populateFields();
    }

    private void populateFields() {
        if (currentUser != null) {
            editFirstName.setText(currentUser.getFirstName());
            editLastName.setText(currentUser.getLastName());
            editEmail.setText(currentUser.getEmail());
            editZip.setText(currentUser.getZip());
        } else {
            Toast.makeText(this, "Unable to load account info", Toast.LENGTH_SHORT).show();
            // Without a cached user there is nothing to compare edits against, so the screen
            // closes.
            finish();
        }
    }

    private void saveChanges() {
        // Errors from the previous attempt are cleared first, so only problems found now are
        // shown.
        firstNameInputLayout.setError(null);
        lastNameInputLayout.setError(null);
        zipInputLayout.setError(null);

        ProfileUpdateRequest updateRequest = collectChanges();
        if (updateRequest != null) {
            // Validate
            boolean passed = validateChanges(updateRequest);

            if (passed) {
                // Save
                Toast.makeText(this, "Saving...", Toast.LENGTH_SHORT).show();

                // Send the changes
                AppDataCache.getInstance().updateUser(currentUser.getId(), updateRequest, new Listener<User>() {
                    @Override
                    public void onValue(User user) {
                        currentUser = user;
                        Toast.makeText(getApplicationContext(), "Save Completed", Toast.LENGTH_SHORT).show();
                        saveButton.setEnabled(true);
                    }

                    @Override
                    public void onEvent(String message, int event) {
                        Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_SHORT).show();
                        saveButton.setEnabled(true);
                    }
                });

            } else {
                // Validation errors are shown on the fields
                saveButton.setEnabled(true);
            }

        } else {
            // No Changes
            Toast.makeText(getApplicationContext(), "No changes to save", Toast.LENGTH_SHORT).show();
            saveButton.setEnabled(true);
        }

    }

    /**
     * Returns null when nothing changed. A field is included only if it is non-empty and differs
     * from the cached value ignoring case. Clearing a field is never sent, and changing "smith" to
     * "Smith" counts as no change.
     */
    private ProfileUpdateRequest collectChanges() {
        ProfileUpdateRequest updateRequest = new ProfileUpdateRequest();
        boolean updated = false;

        String firstName = editFirstName.getText().toString();
        if ((firstName.length() > 0) && (!firstName.equalsIgnoreCase(currentUser.getFirstName()))) {
            updateRequest.setFirstName(firstName);
            updated = true;
        }

        String lastName = editLastName.getText().toString();
        if ((lastName.length() > 0) && (!lastName.equalsIgnoreCase(currentUser.getLastName()))) {
            updateRequest.setLastName(lastName);
            updated = true;
        }

        String zip = editZip.getText().toString();
        if ((zip.length() > 0) && (!zip.equalsIgnoreCase(currentUser.getZip()))) {
            updateRequest.setZip(zip);
            updated = true;
        }

        if (updated) {
            return updateRequest;
        }

        return null;
    }

    /**
     * Checks every field in the request rather than stopping at the first failure, so all errors
     * appear together. Only lengths are tested: a zip of "1234" fails, while "12345" and "123456"
     * pass. Fields absent from the request are null and skipped.
     */
    private boolean validateChanges(ProfileUpdateRequest updateRequest) {
        boolean passed = true;

        // Validate first name
        if ((updateRequest.getFirstName() != null) && (updateRequest.getFirstName().length() > 0)) {
            if (updateRequest.getFirstName().length() < 2) {
                // Error
                firstNameInputLayout.setError("Must be at least 2 letters");
                passed = false;
            }
        }

        // Validate last name
        if ((updateRequest.getLastName() != null) && (updateRequest.getLastName().length() > 0)) {
            if (updateRequest.getLastName().length() < 3) {
                // Error
                lastNameInputLayout.setError("Must be at least 3 letters");
                passed = false;
            }
        }

        // Validate the zip
        if ((updateRequest.getZip() != null) && (updateRequest.getZip().length() > 0)) {
            if (updateRequest.getZip().length() < 5) {
                // Error
                zipInputLayout.setError("Must be 5 digits");
                passed = false;
            }
        }

        return passed;
    }

}
