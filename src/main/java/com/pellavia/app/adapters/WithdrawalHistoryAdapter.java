/*
 * Shows past withdrawals in a RecyclerView, one row each with the creation date, the amount as
 * local currency, an icon and a status word. onCreateViewHolder inflates the row, and
 * onBindViewHolder fills it from the Withdrawal at that position. Row taps go to the listener from
 * setClickListener along with the adapter position, which getItem resolves back to the Withdrawal.
 */
package com.pellavia.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellavia.app.R;
import com.pellavia.app.models.Withdrawal;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

public class WithdrawalHistoryAdapter extends RecyclerView.Adapter<WithdrawalHistoryAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<Withdrawal> items = Collections.emptyList();
    private WithdrawalHistoryAdapter.WithdrawalHistoryClickListener clickListener;

    // data is passed into the constructor
    public WithdrawalHistoryAdapter(Activity context, List<Withdrawal> items) {
        this.context = context;
        inflater = context.getLayoutInflater();
        this.items = items;
    }

    // inflates the row layout from xml when needed
    @Override
    public WithdrawalHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.withdrawal_history_row, parent, false);
        return new WithdrawalHistoryAdapter.ViewHolder(view);
    }

    // binds the data to the view
    @Override
    public void onBindViewHolder(WithdrawalHistoryAdapter.ViewHolder holder, int position) {
        Withdrawal item = items.get(position);
        if(item != null) {
            // Uses the default locale and time zone: the month is an abbreviated name, the day is
            // zero-padded to two digits, and no year is shown, so rows from different years can
            // read the same.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
            String createdDate = sdf.format(item.getCreatedAt());
            holder.createdDate.setText(createdDate);
            // The currency symbol and decimal places follow the default locale; an amount of 25
            // prints as "$25.00" under a US locale.
            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            String dollarAmountText = formatter.format(item.getAmount());
            holder.dollarAmount.setText(dollarAmountText);

            int iconResource = item.getIconResource();
            holder.imageView.setImageDrawable(context.getResources().getDrawable(iconResource));

            // Processed is checked before errored, so an item reporting both shows "completed",
            // and one reporting neither shows "pending".
            if (item.hasProcessed()) {
                holder.status.setText("completed");
            } else if (item.hasErrored()) {
                holder.status.setText("failed");
            } else {
                holder.status.setText("pending");
            }
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return items.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.dollarAmount)
        TextView dollarAmount;
        @BindView(R.id.createdDate)
        TextView createdDate;
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.status)
        TextView status;

        public ViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
            item.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A row tapped while being removed reports NO_POSITION (-1), which is passed through
            // as is; getItem would throw for that value.
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    // convenience method for getting data at click position
    public Withdrawal getItem(int pos) {
        return items.get(pos);
    }

    // allows clicks events to be caught
    public void setClickListener(WithdrawalHistoryAdapter.WithdrawalHistoryClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // callback for item clicks
    public interface WithdrawalHistoryClickListener {
        void onItemClick(View view, int position);
    }
}
