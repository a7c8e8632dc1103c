/*
 * Lists bonus tasks as rows with an upper-cased title, a subtitle and a background chosen by the
 * title, and forwards a tap on a row's background to the BonusFragment callback. getView reuses
 * row views through a ViewHolder kept in the view tag, and stores the row's position in the
 * background view's tag. The single shared click listener reads that tag back to learn which row
 * was tapped, so the two must stay in step.
 */
package com.pellavia.app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pellavia.app.R;
import com.pellavia.app.models.BaseTask;

import java.util.List;

import unnamed.BonusFragment;

public class BonusListAdapter extends ArrayAdapter<BaseTask >{
    /**
     * One listener serves all rows; it casts the tag to Integer, so the tag must be the position
     * set in getView before any click arrives.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            int buttonPosition = (Integer)view.getTag();
            // With no callback set, the tap is ignored.
            if (BonusListAdapter.this.callback != null) {
                BonusListAdapter.this.callback.openFeature(buttonPosition);
            }

        }
    };
    private LayoutInflater inflater;
    /**
     * Receives openFeature with the tapped row's position; it may be null.
     */
    private BonusFragment callback;
    private Context context;

    public BonusListAdapter(Activity context, List<BaseTask>tasks, BonusFragment callback) {
        super(context, R.layout.row_bonus, tasks);
        this.context = context;
        this.inflater = context.getLayoutInflater();
        this.callback = callback;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        BaseTask task = this.getItem(position);
        BonusListAdapter.ViewHolder information = null;
        if(convertView != null) {
            information = (BonusListAdapter.ViewHolder)convertView.getTag();
        } else {
            convertView = this.inflater.inflate(R.layout.row_bonus, parent, false);
            information = new BonusListAdapter.ViewHolder(convertView);
            convertView.setTag(information);
        }

        // For a null item the row is returned without being filled or wired for clicks.
        if(task != null) {
            String taskTitle = task.getTitle();
            if(taskTitle != null) {
                information.title.setText(taskTitle.toUpperCase());
            }

            information.subtitle.setText(task.getDisplaySubtitle());
            // The title is matched as returned, before upper-casing. Any title not listed, or none,
            // gets the default background.
            switch(taskTitle != null ? taskTitle : "") {
                case "Engaged Video" :
                    information.backgroundLayout.setBackgroundResource(R.drawable.bg_engaged_video);
                    break;
                case "Video Chill":
                    information.backgroundLayout.setBackgroundResource(R.drawable.bg_video_chill);
                    break;
                default:
                    information.backgroundLayout.setBackgroundResource(R.drawable.bg_bonus_default);
            }

            // The position is set again on every bind, because a reused row would otherwise report
            // the position it had before.
            information.backgroundLayout.setTag(position);
            information.backgroundLayout.setOnClickListener(this.clickListener);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle)
        TextView subtitle;
        @BindView(R.id.bonus_background)
        RelativeLayout backgroundLayout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
