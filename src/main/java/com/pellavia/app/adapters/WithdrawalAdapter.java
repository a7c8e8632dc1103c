/*
 * Lists withdrawal options in a RecyclerView and marks the ones the balance cannot cover. Each row
 * shows the option's whole-dollar price, its chip cost with thousands separators, and an icon.
 * When the chip cost exceeds the balance given at construction, an overlay view is made visible
 * over the row; nothing in this class changes that balance afterwards. Row taps go to the listener
 * set through setClickListener with the adapter position, which getItem maps back to the
 * WithdrawalOption.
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
import com.pellavia.app.models.WithdrawalOption;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;

public class WithdrawalAdapter extends RecyclerView.Adapter<WithdrawalAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<WithdrawalOption> items = Collections.emptyList();
    private WithdrawalAdapter.WithdrawalClickListener clickListener;
    private double balance = 0;

    // data is passed into the constructor
    public WithdrawalAdapter(Activity context, List<WithdrawalOption> items, double balance) {
        this.context = context;
        inflater = context.getLayoutInflater();
        this.items = items;
        this.balance = balance;
    }

    // inflates the row layout from xml when needed
    @Override
    public WithdrawalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.withdrawal_option_row, parent, false);
        return new WithdrawalAdapter.ViewHolder(view);
    }

    // binds the data to the view
    @Override
    public void onBindViewHolder(WithdrawalAdapter.ViewHolder holder, int position) {
        WithdrawalOption item = items.get(position);
        if(item != null) {
            // The pattern groups digits by three and shows no fraction, rounding half-even; 12500
            // chips prints as "12,500".
            DecimalFormat formatter = new DecimalFormat("#,###");
            // Equality still counts as affordable: with a balance of 500, a 500-chip option shows
            // normally and a 501-chip one gets the visible mask. Both branches set visibility
            // because a recycled row keeps its previous state.
            if (item.getChipAmount() > balance) {
                holder.diabledMask.setVisibility(View.VISIBLE);
            } else {
                holder.diabledMask.setVisibility(View.GONE);
            }

            // The int cast truncates toward zero, so 4.99 dollars shows as "$4" and cents are
            // never displayed.
            String dollarAmountText = String.format("$%d", (int)item.getDollarAmount());
            String chipAmountText = String.format("%s", formatter.format(item.getChipAmount()));
            holder.dollarAmount.setText(dollarAmountText);
            holder.chipAmount.setText(chipAmountText);

            int iconResource = item.getIconResource();
            holder.imageView.setImageDrawable(context.getResources().getDrawable(iconResource));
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
        @BindView(R.id.chipAmount)
        TextView chipAmount;
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.diabledMask)
        View diabledMask;

        public ViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
            item.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    // convenience method for getting data at click position
    public WithdrawalOption getItem(int pos) {
        return items.get(pos);
    }

    // allows clicks events to be caught
    public void setClickListener(WithdrawalAdapter.WithdrawalClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // callback for item clicks
    public interface WithdrawalClickListener {
        void onItemClick(View view, int position);
    }
}
