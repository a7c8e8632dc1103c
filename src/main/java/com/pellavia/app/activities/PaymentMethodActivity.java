/*
 * Edits a payer account (first name, last name, email) for one of the payment types offered in a
 * spinner, then saves it through AppDataCache. onCreate takes the method to edit from the intent
 * or a PayPal default, builds the spinner from loadPaymentMethods, and fills the fields. Picking a
 * spinner entry swaps in that type's map entry and refills the fields. On save the form is checked
 * and written into selectedPaymentMethod, which goes to updatePaymentMethod when it has an id and
 * to addPaymentMethod otherwise. The save button stays disabled from the click until that path
 * ends, and saveCallback reports the outcome and may hand off to the withdrawal screen.
 */
package com.pellavia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellavia.app.R;
import com.pellavia.app.models.PaymentMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import unnamed.AppDataCache;
import unnamed.Listener;

public class PaymentMethodActivity extends AppCompatActivity {
    @BindView(R.id.spinner_payment_type)
    NiceSpinner paymentTypeSpinner;

    @BindView(R.id.edit_payment_method_first_name)
    EditText editFirstName;

    @BindView(R.id.edit_payment_method_last_name)
    EditText editLastName;

    @BindView(R.id.edit_payment_method_email)
    EditText editEmail;

    @BindView(R.id.payment_method_first_name_layout)
    TextInputLayout firstNameInputLayout;

    @BindView(R.id.payment_method_last_name_layout)
    TextInputLayout lastNameInputLayout;

    @BindView(R.id.payment_method_email_layout)
    TextInputLayout emailInputLayout;

    @BindView(R.id.button_save_payment)
    Button saveButton;

    /**
     * Read from the intent; when true, a successful save moves on to WithdrawalActivity with the
     * saved method.
     */
    private boolean withdrawalRedirect = false;
    /**
     * The object the form reads from and writes into on save; it starts as the intent's method or
     * a default and is replaced by a map entry when a spinner item is chosen.
     */
    private PaymentMethod selectedPaymentMethod;
    /**
     * Payment types keyed by display name, filled by loadPaymentMethods and looked up by the
     * spinner's selected name.
     */
    HashMap<String, PaymentMethod> paymentMethodsByName;

    /**
     * Spinner entries in the same order given to attachDataSource, so a spinner position indexes
     * this list directly.
     */
    private List<String> paymentTypeNames;


    /**
     * Maps a spinner position to its name and then to its map entry. Fields are overwritten even
     * with empty values, unlike populateFields, so text typed for the previous type is dropped,
     * and old errors are cleared because they belonged to that type.
     */
    void onPaymentTypeSelected(int position) {
        String name = paymentTypeNames.get(position);
        PaymentMethod paymentMethodForName = paymentMethodsByName.get(name);
        if (paymentMethodForName != null) {
            // clear the errors
            firstNameInputLayout.setError(null);
            lastNameInputLayout.setError(null);
            emailInputLayout.setError(null);

            // Selected a new payment method
            selectedPaymentMethod = paymentMethodForName;
            editFirstName.setText(selectedPaymentMethod.getAccountFirstName());
            editLastName.setText(selectedPaymentMethod.getAccountLastName());
            editEmail.setText(selectedPaymentMethod.getAccountEmail());
        }
    }

    /**
     * Bound to the save button by the view binding, which attaches a debouncing click listener.
     */
    @OnClick
    public void onSaveClicked(){
        // Disable the button so user can't press twice
        saveButton.setEnabled(false);

        savePaymentMethod();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_method);
        ButterKnife.bind(this);

        // A missing extra defaults to false, so a plain save stays on this screen.
        withdrawalRedirect = getIntent().getBooleanExtra("withdrawal_redirect", false);

        // The intent must carry extras, since getExtras() is dereferenced directly; a missing
        // payment_method entry gives null and the PayPal default below.
        selectedPaymentMethod = getIntent().getExtras().getParcelable("payment_method");
        if(selectedPaymentMethod == null) {
            selectedPaymentMethod = new PaymentMethod("", 0, "PayPal", "PayPal", "", "");
        }

        // Setup the payment types spinner
        loadPaymentMethods();
        // Must follow loadPaymentMethods. Names come from a HashMap key set, so their order is the
        // map's iteration order, not insertion order.
        paymentTypeNames = new ArrayList<>();
        paymentTypeNames.addAll(paymentMethodsByName.keySet());

        // This adapter is not attached to the spinner; it only serves getPosition to find the
        // index of the current method's display name in paymentTypeNames.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, paymentTypeNames);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.payment_type_item);
        paymentTypeSpinner.attachDataSource(paymentTypeNames);
        paymentTypeSpinner.setSelectedIndex(spinnerArrayAdapter.getPosition(selectedPaymentMethod.getDisplayName()));
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onPaymentTypeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Runs after the listener is set; fields are filled from selectedPaymentMethod, which is
        // still the intent's object unless a selection callback has replaced it.
        populateFields();

    }

    /**
     * Copies only non-empty values into the fields, leaving existing text in place for null or
     * empty ones.
     */
    private void populateFields() {
        String firstName = selectedPaymentMethod.getAccountFirstName();
        if(firstName != null && firstName.length() > 0) {
            editFirstName.setText(firstName);
        }

        String lastName = selectedPaymentMethod.getAccountLastName();
        if(lastName != null && lastName.length() > 0) {
            editLastName.setText(lastName);
        }

        String email = selectedPaymentMethod.getAccountEmail();
        if(email != null && email.length() > 0) {
            editEmail.setText(email);
        }
    }

    /**
     * Errors are cleared first so only this run's problems show.
     */
    private void savePaymentMethod() {
        firstNameInputLayout.setError(null);
        lastNameInputLayout.setError(null);
        emailInputLayout.setError(null);

        // Only the PayPal kind can be saved; any other kind shows a toast and gives the button
        // back.
        if (!selectedPaymentMethod.getKind().equalsIgnoreCase("PayPal")) {
            // Payment method not yet supported
            Toast.makeText(getApplicationContext(), String.format("%s payment method not yet supported", selectedPaymentMethod.getDisplayName()), Toast.LENGTH_SHORT).show();
            saveButton.setEnabled(true);
            return;
        }

        // Validate the entered data
        boolean isValid = true;

        // All three fields are checked even after a failure, so every error shows at once. Each
        // valid value is written into selectedPaymentMethod right away, even when another field
        // fails.
        String firstName = editFirstName.getText().toString();
        if (firstName.length() > 0) {
            selectedPaymentMethod.setAccountFirstName(firstName);
        } else {
            isValid = false;
            firstNameInputLayout.setError("First name is required");
        }

        String lastName = editLastName.getText().toString();
        if (lastName.length() > 0) {
            selectedPaymentMethod.setAccountLastName(lastName);
        } else {
            isValid = false;
            lastNameInputLayout.setError("Last name is required");
        }

        String email = editEmail.getText().toString();
        // An empty email fails, and a non-empty one must match Patterns.EMAIL_ADDRESS; for
        // example, a value with no @ sign fails.
        if (email.length() > 0 && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            selectedPaymentMethod.setAccountEmail(email);
        } else {
            isValid = false;
            emailInputLayout.setError("Valid email address is required");
        }

        if (isValid) {
            // A non-empty id is taken to mean a stored method, so it is updated; an empty id means
            // add.
            if (!selectedPaymentMethod.getId().isEmpty()) {
                AppDataCache.getInstance().updatePaymentMethod(selectedPaymentMethod, saveCallback);
            } else {
                AppDataCache.getInstance().addPaymentMethod(selectedPaymentMethod, saveCallback);
            }
        } else {
            // On a valid form the button stays disabled until saveCallback runs.
            saveButton.setEnabled(true);
        }
    }

    /**
     * Shared by add and update; both branches re-enable the save button.
     */
    private Listener<PaymentMethod> saveCallback = new Listener<PaymentMethod>() {
        @Override
        public void onValue(PaymentMethod newPaymentMethod) {
            // The message names selectedPaymentMethod, while the redirect passes the returned
            // newPaymentMethod.
            Toast.makeText(getApplicationContext(), String.format("Successfully saved %s payment method", selectedPaymentMethod.getDisplayName()), Toast.LENGTH_SHORT).show();
            saveButton.setEnabled(true);

            if (withdrawalRedirect) {
                openWithdrawal(newPaymentMethod);
            }
        }

        @Override
        public void onEvent(String errorMessage, int statusCode) {
            Toast.makeText(getApplicationContext(), String.format("Failed to save %s payment method. %s", selectedPaymentMethod.getDisplayName(), errorMessage), Toast.LENGTH_LONG).show();
            // This one server message gets a PayPal-specific hint; any other message, null
            // included, is shown as-is under the email field.
            if (selectedPaymentMethod.getKind().equalsIgnoreCase("PayPal") && errorMessage != null &&
                    errorMessage.equalsIgnoreCase("Unable to verify payment method")) {
                emailInputLayout.setError("PayPal account status must be verified and first/last name must match the name on the account");
            } else {
                emailInputLayout.setError(errorMessage);
            }

            saveButton.setEnabled(true);
        }
    };

    /**
     * finish() removes this screen so going back from the withdrawal screen does not return to the
     * form.
     */
    private void openWithdrawal(PaymentMethod paymentMethod) {
        Intent intent = new Intent(this, WithdrawalActivity.class);
        intent.putExtra("payment_method", paymentMethod);
        startActivity(intent);
        finish();
    }

    /**
     * Both entries are keyed by display name; if the two names were equal, the Amazon entry would
     * replace the PayPal one and the spinner would show a single item.
     */
    private void loadPaymentMethods() {
        paymentMethodsByName = new HashMap<>();

        PaymentMethod paypal = AppDataCache.getInstance().copyPaymentMethod("PayPal");
        paymentMethodsByName.put(paypal.getDisplayName(), paypal);

        PaymentMethod amazon = AppDataCache.getInstance().copyPaymentMethod("Amazon");
        paymentMethodsByName.put(amazon.getDisplayName(), amazon);
    }
}
