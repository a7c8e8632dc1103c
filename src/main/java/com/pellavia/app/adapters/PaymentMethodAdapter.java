/*
 * Shows a list of payment methods in a RecyclerView, one row per item with a text label and an
 * icon. The RecyclerView calls onCreateViewHolder to inflate a row and wrap it in a ViewHolder,
 * then onBindViewHolder to copy an item's data into it. A tap on a row reaches the listener set
 * through setClickListener with the row's adapter position, which getItem turns back into the
 * PaymentMethod.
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
import com.pellavia.app.models.PaymentMethod;

import java.util.Collections;
import java.util.List;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<PaymentMethod> items = Collections.emptyList();
    private PaymentMethodAdapter.PaymentMethodClickListener clickListener;

    // data is passed into the constructor
    public PaymentMethodAdapter(Activity context, List<PaymentMethod> items) {
        this.context = context;
        inflater = context.getLayoutInflater();
        // The caller's list is held by reference, so later changes to it are what this adapter
        // reads; a null list would make getItemCount throw.
        this.items = items;
    }

    // inflates the row layout from xml when needed
    @Override
    public PaymentMethodAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.payment_method_row, parent, false);
        return new PaymentMethodAdapter.ViewHolder(view);
    }

    // binds the data to the view
    @Override
    public void onBindViewHolder(PaymentMethodAdapter.ViewHolder holder, int position) {
        PaymentMethod item = items.get(position);
        // A null entry sets nothing, so the recycled row keeps whatever it was last bound with.
        if(item != null) {
            String accountEmail = item.getAccountEmail();
            String displayName = item.getDisplayName();
            // A non-empty email wins over the display name; an item with email "" or null and
            // display name "Visa" shows "Visa".
            if(accountEmail != null && accountEmail.length() > 0) {
                holder.title.setText(accountEmail);
            }
            else {
                holder.title.setText(displayName);
            }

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
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.imageView)
        ImageView imageView;

        public ViewHolder(View item) {
            super(item);
            ButterKnife.bind(this, item);
            item.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Taps are dropped when no listener is set; getAdapterPosition returns NO_POSITION
            // (-1) while the row is leaving the adapter, and that value is passed on unchanged.
            if (clickListener != null) {
                clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    // convenience method for getting data at click position
    public PaymentMethod getItem(int pos) {
        return items.get(pos);
    }

    // allows clicks events to be caught
    public void setClickListener(PaymentMethodAdapter.PaymentMethodClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // callback for item clicks
    public interface PaymentMethodClickListener {
        void onItemClick(View view, int position);
    }
}
