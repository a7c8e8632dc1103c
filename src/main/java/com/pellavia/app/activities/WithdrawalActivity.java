/*
 * Lets the user pick a withdrawal option for the payment method passed in the launching intent,
 * then confirm and submit it. onCreate reads the PaymentMethod extra, asks the shared AppDataCache
 * for options, and closes the screen if the answer is empty or an error. Tapping a row checks its
 * chip cost against the cached balance. If the balance covers it, the row fills the confirmation
 * texts and slides the list off to the left. Cancel slides the list back, and Submit sends the
 * selected option to AppDataCache and finishes on success. Submit sends whatever a row tap last
 * stored in selectedOption, so a tap must come first.
 */
package com.pellavia.app.activities;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pellavia.app.R;
import com.pellavia.app.adapters.WithdrawalAdapter;
import com.pellavia.app.models.PaymentMethod;
import com.pellavia.app.models.WithdrawalOption;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.AppDataCache;
import unnamed.Listener;

public class WithdrawalActivity extends AppCompatActivity {

    @BindView
    ProgressBar loadingSpinner;

    @BindView
    TextView paymentTitle;

    @BindView
    RecyclerView withdrawalView;

    @BindView
    RelativeLayout confirmationLayout;

    @BindView
    RelativeLayout withdrawalListLayout;

    @BindView
    Button cancelButton;

    @BindView
    Button submitButton;

    @BindView
    RelativeLayout savingLayout;

    @BindView
    TextView accountEmail;

    @BindView
    TextView accountType;

    @BindView
    TextView withdrawalChipAmount;

    @BindView
    TextView withdrawalAmount;

    WithdrawalAdapter adapter;

    List<WithdrawalOption> withdrawalOptions;

    /**
     * Set by every row tap, including one rejected for insufficient balance; onSubmitClicked sends
     * whatever it holds.
     */
    WithdrawalOption selectedOption;

    private PaymentMethod paymentMethod;

    /**
     * Dollar value of the option on the confirmation panel; Cancel resets it to 0.
     */
    double dollarAmount = 0;

    /**
     * Groups thousands with commas, so 12500 becomes "12,500"; used for the shortfall message.
     */
    DecimalFormat chipFormat = new DecimalFormat("#,###");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal);
        // Must run before any bound field is touched, because ButterKnife fills the @BindView
        // fields here.
        ButterKnife.bind(this);

        // Requires the "payment_method" parcelable extra: without extras getExtras() returns null,
        // and a missing key returns null and fails on the next line.
        paymentMethod = getIntent().getExtras().getParcelable("payment_method");
        paymentTitle.setText(paymentMethod.getDisplayName());

        LinearLayoutManager layoutManger = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        withdrawalView.setLayoutManager(layoutManger);
        withdrawalView.setItemAnimator(new DefaultItemAnimator());
        withdrawalView.setHasFixedSize(true);

        // The spinner stays visible until one of the two callbacks below hides it.
        loadingSpinner.setVisibility(View.VISIBLE);
        AppDataCache.getInstance().getWithdrawalOptions(paymentMethod, new Listener<List<WithdrawalOption>>() {
            @Override
            public void onValue(List<WithdrawalOption> result) {
                loadingSpinner.setVisibility(View.GONE);
                // A null or empty list counts as a failure: the user is told and the screen
                // closes, since there is nothing to choose.
                if (result != null && !result.isEmpty()) {
                    withdrawalOptions = result;
                    setUpAdapter();
                }
                else {
                    Toast.makeText(getApplicationContext(), String.format("Invalid withdrawal amounts for %s payment method", paymentMethod.getDisplayName()), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onEvent(String errorMessage, int errorCode) {
                loadingSpinner.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), String.format("Failed to retrieve withdrawal amounts for %s payment method", paymentMethod.getDisplayName()), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @OnClick
    public void onCancelClicked(){
        // Clears the confirmed amount and animates the list back from minus its width to 0.
        dollarAmount = 0;
        slideInList();
    }

    @OnClick
    public void onSubmitClicked(){

        // Both buttons stay disabled while the request runs, so the withdrawal cannot be sent
        // twice or cancelled midway; each callback turns them back on.
        cancelButton.setEnabled(false);
        submitButton.setEnabled(false);
        Toast.makeText(getApplicationContext(), "Submitting Withdrawal...", Toast.LENGTH_SHORT).show();
        AppDataCache.getInstance().requestWithdrawal(paymentMethod, selectedOption, new Listener<WithdrawalOption>() {
            @Override
            public void onValue(WithdrawalOption option) {
                // The dollar amount is cast to int for display, so 12.99 shows as $12.
                Toast.makeText(getApplicationContext(), String.format("Successfully submitted withdrawal for $%d.", (int)option.getDollarAmount()), Toast.LENGTH_SHORT).show();
                submitButton.setEnabled(true);
                cancelButton.setEnabled(true);
                submitButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                savingLayout.setVisibility(View.GONE);

                finish();
            }

            @Override
            public void onEvent(String errorMessage, int errorCode) {
                // On failure the screen stays open on the confirmation panel so the user can
                // submit again or cancel.
                Toast.makeText(getApplicationContext(), String.format("Failed to process withdrawal. %s", errorMessage), Toast.LENGTH_LONG).show();
                submitButton.setEnabled(true);
                cancelButton.setEnabled(true);
                submitButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                savingLayout.setVisibility(View.GONE);
            }
        });
    }

    WithdrawalAdapter.WithdrawalClickListener itemClickListener = new WithdrawalAdapter.WithdrawalClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            selectedOption = adapter.getItem(position);

            // A chip amount equal to the balance is allowed. For example, a cost of 5000 against a
            // balance of 3200 leaves a shortfall of 1800, shown as "1,800 more chips to go", and
            // the list stays in place.
            if(selectedOption.getChipAmount() > AppDataCache.getInstance().getBalance()){
                int insufficientChips = (int) (selectedOption.getChipAmount() - AppDataCache.getInstance().getBalance());
                String message = chipFormat.format(insufficientChips);

                Toast.makeText(getApplicationContext(), String.format("Insufficient Balance. %s more chips to go.", message), Toast.LENGTH_SHORT).show();
            }
            else {
                double chip = selectedOption.getChipAmount();
                DecimalFormat myFormat = new DecimalFormat("#,###");
                String chipStr = myFormat.format(chip);

                withdrawalChipAmount.setText(String.format("Chip Amount: %s", chipStr));

                dollarAmount = selectedOption.getDollarAmount();
                // Truncated to whole dollars, the same way as the success toast.
                withdrawalAmount.setText(String.format("Dollar Amount: $%d", (int)dollarAmount));
                slideOutList();
            }
        }
    };

    private void setUpAdapter(){
        // Also fills the confirmation panel's account lines, which depend only on the payment
        // method, so they are set once here.
        adapter = new WithdrawalAdapter(this, withdrawalOptions, AppDataCache.getInstance().getBalance());
        adapter.setClickListener(itemClickListener);
        withdrawalView.setAdapter(adapter);

        accountType.setText(String.format("Account Type: %s", paymentMethod.getDisplayName()));
        accountEmail.setText(String.format("Email: %s", paymentMethod.getAccountEmail()));
    }

    private void slideOutList(){
        // Animates translationX from 0 to minus the layout's current width over 500 ms, which
        // moves the list fully past the left edge.
        ObjectAnimator slideOutLeft = ObjectAnimator.ofFloat(withdrawalListLayout, View.TRANSLATION_X, 0, withdrawalListLayout.getWidth() * -1);
        slideOutLeft.setDuration(500);
        slideOutLeft.start();
    }

    private void slideInList(){
        // Exact reverse of slideOutList, from minus the width back to 0.
        ObjectAnimator slideInRight = ObjectAnimator.ofFloat(withdrawalListLayout, View.TRANSLATION_X, withdrawalListLayout.getWidth() * -1, 0);
        slideInRight.setDuration(500);
        slideInRight.start();
    }
}
