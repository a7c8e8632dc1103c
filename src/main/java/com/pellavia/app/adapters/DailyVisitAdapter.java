/*
 * Draws a row of daily visit reward cells, each with a day label, a reward amount and an image,
 * and styles every cell by comparing its day with the current day. The constructor stores the
 * given current day plus one. markClaimed flips the claimed flag, which decides how the current
 * day's cell looks. A caller has to rebind the list for that change to appear.
 */
package com.pellavia.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellavia.app.R;

import java.util.Collections;
import java.util.List;

import unnamed.DailyVisitReward;

public class DailyVisitAdapter extends RecyclerView.Adapter<DailyVisitAdapter.ViewHolder> {
    private List<DailyVisitReward> days = Collections.emptyList();
    private int currentDay = 0;
    private boolean claimed = false;
    private Context context;
    private LayoutInflater inflater;

    public DailyVisitAdapter(Activity context, List<DailyVisitReward>days, int currentDay) {
        this.context = context;
        this.inflater = context.getLayoutInflater();
        this.days = days;
        // The stored value is one higher than the value passed: given 2, it holds 3, so cells for
        // days 1 and 2 count as passed, day 3 is current, and day 4 onward is future.
        this.currentDay = currentDay + 1;
        this.claimed = false;
    }

    /**
     * Only sets the flag; cells already bound keep their look until they are bound again.
     */
    public void markClaimed() {
        this.claimed = true;
    }

    public DailyVisitAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.row_daily_visit, parent, false);
        DailyVisitAdapter.ViewHolder viewHolder = new DailyVisitAdapter.ViewHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(DailyVisitAdapter.ViewHolder holder, int position) {
        DailyVisitReward day = this.days.get(position);
        if(day != null) {
            holder.dayView.setText(String.format("Day %d", day.getDay()));
            holder.rewardAmount.setText(day.getRewardAmount() + "");
            // The plain day icon is set first on every bind, so a recycled cell that showed the
            // claimed icon is reset before the branches below.
            holder.imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_day));
            // Every branch sets the alpha, so a reused cell never keeps the dimmed 0.5 of a future
            // day.
            if(day.getDay() < this.currentDay) {
                //day passed
                holder.mainLayout.setAlpha(1.0F);
                holder.imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_day_claimed));
            } else if(day.getDay() == this.currentDay && !this.claimed) {
                //Time to claim!
                holder.mainLayout.setAlpha(1.0F);
                holder.imageView.setPadding(0,0,0,0);
            } else if(day.getDay() == this.currentDay && this.claimed) {
                //Already claimed
                holder.mainLayout.setAlpha(1.0F);
                holder.imageView.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_day_claimed));
            } else {
                //future
                holder.mainLayout.setAlpha(0.5F);
            }
        }
    }

    public int getItemCount() {
        return this.days.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.day_image)
        ImageView imageView;
        @BindView(R.id.day_label)
        TextView dayView;
        @BindView(R.id.day_reward)
        TextView rewardAmount;
        @BindView(R.id.day_layout)
        RelativeLayout mainLayout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
