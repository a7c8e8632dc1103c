/*
 * Feeds a RecyclerView with daily dash tiles built from BaseTask items. Each tile shows an
 * upper-cased title and an image loaded by Picasso, with a border whose width depends on the task
 * kind. Clicks on a tile go to a GameListAdapter.ItemClickListener set through
 * setOnItemClickListener, which receives the tile's adapter position. getTask lets that listener
 * read the task at that position.
 */
package com.pellavia.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pellavia.app.R;
import com.pellavia.app.models.BaseTask;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class DailyDashAdapter extends RecyclerView.Adapter<DailyDashAdapter.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, held by reference.
     */
    private List<BaseTask> tasks = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    private GameListAdapter.ItemClickListener clickListener;

    public DailyDashAdapter(Activity context, List<BaseTask> tasks) {
        this.context = context;
        this.inflater = context.getLayoutInflater();
        this.tasks = tasks;
    }

    @Override
    public DailyDashAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.row_daily_dash, parent, false);
        DailyDashAdapter.ViewHolder viewHolder = new DailyDashAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(DailyDashAdapter.ViewHolder holder, int position) {
        BaseTask task = tasks.get(position);
        if (task != null) {
            String title = task.getTitle();
            if (title != null) {
                holder.title.setText(title.toUpperCase());
            }

            String kind = task.getKind();
            // Tasks of kind visit or feedback, in any letter case, get no border; every other kind
            // gets a 3dp border.
            if (kind.equalsIgnoreCase("visit") || kind.equalsIgnoreCase("feedback")) {
                holder.imageView.setBorderWidth(0.0F);
            } else {
                holder.imageView.setBorderWidth(dpToPx(this.context, 3));
            }

            // The placeholder shows until Picasso finishes loading, which also covers a recycled
            // tile still showing an old image.
            Picasso.with(this.context)
                    .load(task.getImageUri())
                    .placeholder(R.mipmap.ic_tile_placeholder)
                    .into(holder.imageView);
        }
    }

    /**
     * Converts dp to pixels using the screen density; for example, 3dp at a density of 2.0 gives
     * 6.0 pixels.
     */
    public static float dpToPx(Context context, float dp) {
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the list, as List.get does.
     */
    public BaseTask getTask(int index) {
        return tasks.get(index);
    }

    public void setOnItemClickListener(GameListAdapter.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.row_title) TextView title;
        @BindView(R.id.dash_image) RoundedImageView imageView;

        public ViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be NO_POSITION (-1) while a layout is pending, and that value
            // is passed on unchanged.
            if (clickListener != null) clickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
