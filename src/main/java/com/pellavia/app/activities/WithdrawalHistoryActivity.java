/*
 * Shows the user's past withdrawals in a pull-to-refresh list and opens a details dialog for a
 * tapped row. onCreate shows the refresh indicator and loads after a short delay, and pulling down
 * reloads after one second. Each load fetches from AppDataCache and then either swaps in a new
 * adapter or shows the empty message. A failed load keeps whatever list was already shown. The
 * dialog text is built as HTML from the withdrawal's status and account, plus either its amount or
 * its rejection reason.
 */
package com.pellavia.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellavia.app.R;
import com.pellavia.app.adapters.WithdrawalHistoryAdapter;
import com.pellavia.app.models.Withdrawal;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import unnamed.AppDataCache;
import unnamed.Listener;

public class WithdrawalHistoryActivity extends AppCompatActivity {

    @BindView
    SwipeRefreshLayout swipeContainer;

    @BindView
    RecyclerView withdrawalView;

    @BindView
    TextView noWithdrawalsMessage;

    /**
     * Last load result; the error callback checks it to decide whether the empty message is
     * needed.
     */
    List<Withdrawal> withdrawals;

    WithdrawalHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_history);
        ButterKnife.bind(this);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload is posted one second later, and the indicator is turned off only in
                // the load callbacks, so it shows for at least that long.
                swipeContainer.postDelayed(new Runnable() {
                    @Override public void run() {
                        loadWithdrawals();
                    }
                }, 1000);
            }
        });

        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_dark, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_red_dark);

        LinearLayoutManager layoutManger = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        withdrawalView.setLayoutManager(layoutManger);
        withdrawalView.setItemAnimator(new DefaultItemAnimator());
        withdrawalView.setHasFixedSize(true);

        // Turned on by hand because the first load is not started by a swipe; the load callbacks
        // turn it off.
        swipeContainer.setRefreshing(true);
        swipeContainer.postDelayed(new Runnable() {
            @Override public void run() {
                loadWithdrawals();
            }
        }, 500);
    }

    private void loadWithdrawals(){

        // Hidden at the start of each load so that an empty message from an earlier load does not
        // linger once results arrive.
        noWithdrawalsMessage.setVisibility(View.GONE);

        // Every load asks for limit 20 at offset 0 and replaces the list rather than adding to it.
        AppDataCache.getInstance().getWithdrawals(20, 0, new Listener<List<Withdrawal>>() {
            @Override
            public void onValue(List<Withdrawal> result) {
                swipeContainer.setRefreshing(false);

                withdrawals = result;

                if(withdrawals == null || withdrawals.size() == 0){
                    noWithdrawalsMessage.setVisibility(View.VISIBLE);
                    // Removing the adapter clears the rows left from an earlier load.
                    withdrawalView.setAdapter(null);
                }
                else {
                    setUpAdapter();
                }
            }

            @Override
            public void onEvent(String errorMessage, int errorCode) {
                swipeContainer.setRefreshing(false);
                // An already shown list is kept on failure; the empty message appears only if
                // nothing has loaded yet.
                if(withdrawals == null || withdrawals.size() == 0){
                    noWithdrawalsMessage.setVisibility(View.VISIBLE);
                }

                Toast.makeText(getApplicationContext(), "Failed to load withdrawal history", Toast.LENGTH_SHORT).show();
            }
        });
    }

    WithdrawalHistoryAdapter.WithdrawalHistoryClickListener itemClickListener = new WithdrawalHistoryAdapter.WithdrawalHistoryClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The position indexes the adapter built by the latest successful load.
            Withdrawal withdrawal = adapter.getItem(position);

            showWithdrawalDetails(withdrawal);
        }
    };

    private void setUpAdapter(){
        adapter = new WithdrawalHistoryAdapter(this, withdrawals);
        adapter.setClickListener(itemClickListener);
        withdrawalView.setAdapter(adapter);
    }

    private void showWithdrawalDetails(Withdrawal withdrawal){

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("Withdrawal Details");
        String message = buildDetailsHtml(withdrawal);

        builder.setMessage(toSpanned(message));
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @SuppressWarnings("deprecation")
    private static Spanned toSpanned(String html){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    private String buildDetailsHtml(Withdrawal withdrawal){
        // A null withdrawal yields an empty message.
        String output = "";

        if(withdrawal != null) {
            // A rejected withdrawal shows its reason in place of the amount; the method kind is
            // upper-cased, so "bank" reads "BANK".
            if (withdrawal.hasErrored()) {
                output = String.format("<b>Status:</b> %s <br><b>Account:</b> %s <br><b>Email:</b> %s <br><b>Reason:</b> %s",
                        describeStatus(withdrawal),
                        withdrawal.getPaymentMethodKind().toUpperCase(),
                        withdrawal.getPaymentAccountEmail(),
                        withdrawal.getErrorReason()
                );
            } else {
                // The amount is cast to int, so 25.50 shows as $25.
                output = String.format("<b>Status:</b> %s <br><b>Account:</b> %s <br><b>Email:</b> %s <br><b>Amount:</b> $%d",
                        describeStatus(withdrawal),
                        withdrawal.getPaymentMethodKind().toUpperCase(),
                        withdrawal.getPaymentAccountEmail(),
                        (int)withdrawal.getAmount()
                );
            }
        }
        return output;
    }

    /**
     * The error check runs before the processed check, so a withdrawal flagged as both reads as
     * rejected; anything else is pending, e.g. "3 days left until paid".
     */
    private String describeStatus(Withdrawal withdrawal){
        if(withdrawal == null){
            return "N/A";
        }
        if(withdrawal.hasErrored()){
            return "Rejected on " + formatDate(withdrawal.getErroredAt());
        }
        if(withdrawal.hasProcessed()){
            return "Paid on " + formatDate(withdrawal.getProcessedAt());
        }

        return withdrawal.getDaysUntilPaid() + " days left until paid";
    }

    private String formatDate(Date date){
        if(date != null){
            // Uses the default locale's default date style; a null date reads as N/A.
            return DateFormat.getDateInstance().format(date);
        }

        return "N/A";
    }
}
