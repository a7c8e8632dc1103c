/*
 * Fills offer rows with a title, subtitle and icon, and forwards taps on each row's play button to
 * the OfferwallFragment callback with the row's position. getView reuses rows through a ViewHolder
 * kept in the view tag, picks the icon source for each task, and tags the play button with its
 * position. The one shared click listener reads that tag back, so the tag must be set before the
 * listener can fire.
 */
package com.pellavia.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellavia.app.R;
import com.pellavia.app.models.BaseTask;
import com.squareup.picasso.Picasso;

import java.util.List;

import unnamed.OfferwallFragment;

public class OfferwallListAdapter extends ArrayAdapter<BaseTask> {
    /**
     * Shared by every play button; it unboxes the button's Integer tag as the position, and does
     * nothing when no callback is set.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            int buttonPosition = (Integer)view.getTag();
            if(OfferwallListAdapter.this.callback != null) {
                OfferwallListAdapter.this.callback.openFeature(buttonPosition);
            }

        }
    };
    private LayoutInflater inflater;
    private OfferwallFragment callback;
    private Context context;

    public OfferwallListAdapter(Activity context, List<BaseTask> tasks, OfferwallFragment callback) {
        super(context, R.layout.row_offer, tasks);
        this.context= context;
        this.inflater = context.getLayoutInflater();
        this.callback = callback;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BaseTask task = this.getItem(position);
        OfferwallListAdapter.ViewHolder information = null;
        if(convertView != null) {
            information = (OfferwallListAdapter.ViewHolder)convertView.getTag();
        } else {
            convertView = this.inflater.inflate(R.layout.row_offer, parent, false);
            information = new OfferwallListAdapter.ViewHolder(convertView);
            convertView.setTag(information);
        }

        if(task != null) {
            String taskTitle = task.getTitle();
            if(taskTitle != null) {
                // Unlike the other lists, the title is shown as given, not upper-cased.
                information.title.setText(taskTitle);
            }

            information.subtitle.setText(task.getDisplaySubtitle());

            // A non-zero icon resource wins and also serves as its own placeholder; 0 means none,
            // so the image URI is loaded with the default task icon as the placeholder.
            if(task.getIconResource() != 0) {
                Picasso.with(this.context)
                        .load(task.getIconResource())
                        .placeholder(task.getIconResource())
                        .into(information.circleImageView);
            } else {
                Picasso.with(this.context)
                        .load(task.getImageUri())
                        .placeholder(R.drawable.ic_task_default)
                        .into(information.circleImageView);
            }

            // Tagged again on each bind, so a reused row reports its current position.
            information.playButton.setTag(position);
            information.playButton.setOnClickListener(this.clickListener);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle)
        TextView subtitle;
        @BindView(R.id.offer_icon)
        ImageView circleImageView;
        @BindView(R.id.play_button)
        Button playButton;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
