/*
 * Backs a RecyclerView of game tasks, where each row shows an upper-cased title, a subtitle that
 * names the chip reward when there is one, and an image loaded by Picasso. It also defines
 * ItemClickListener, which each row's ViewHolder calls with the tapped view and its adapter
 * position. DailyDashAdapter reports its clicks through the same interface.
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
import com.pellavia.app.models.BaseTask;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.ViewHolder> {
    /**
     * Callback for row taps; index is the row's adapter position at the moment of the click.
     */
    public interface ItemClickListener {
        public void onItemClick(View view, int index);
    }

    private List<BaseTask> tasks = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    private ItemClickListener clickListener;

    public GameListAdapter(Activity context, List<BaseTask>tasks) {
        this.context = context;
        this.inflater = context.getLayoutInflater();
        this.tasks = tasks;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.row_game, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        BaseTask task = tasks.get(position);
        if(task != null) {
            String title = task.getTitle();
            if(title != null) {
                holder.title.setText(title.toUpperCase());
            }

            // A positive reward is cast to int for the %d format, so a reward of 50 shows as "50
            // Chips"; a reward of zero or less uses the display subtitle instead.
            if (task.getRewardAmount() > 0) {
                holder.subtitle.setText(String.format("%d Chips", ((int) task.getRewardAmount())));
            } else { // Default handler for tasks without rewards
                holder.subtitle.setText(task.getDisplaySubtitle());
            }

            // The default task icon shows as a placeholder until the image loads, including on a
            // recycled row.
            Picasso.with(this.context)
                    .load(task.getImageUri())
                    .placeholder(R.drawable.ic_task_default)
                    .into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return this.tasks.size();
    }

    /**
     * Row clicks are reported to this listener. Passing null turns them off.
     */
    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.row_title) TextView title;
        @BindView(R.id.game_subtitle) TextView subtitle;
        @BindView(R.id.game_image) ImageView imageView;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is read at click time, so a listener set after rows are bound still
            // receives their clicks.
            if (GameListAdapter.this.clickListener != null) {
                GameListAdapter.this.clickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
