/*
 * Extends BaseTask with the column span, row span and priority that an asymmetric grid reads
 * through AsymmetricItem, with both spans defaulting to one cell. Its parcel layout is the full
 * BaseTask layout followed by the three ints.
 */
package com.pellavia.app.models;

import android.os.Parcel;

import com.felipecsl.asymmetricgridview.library.model.AsymmetricItem;

public class FeaturedTileTask extends BaseTask implements AsymmetricItem {

    private int columnSpan = 1;

    private int rowSpan = 1;

    private int priority;


    public static final Creator<FeaturedTileTask> CREATOR = new Creator() {
        @Override
        public FeaturedTileTask createFromParcel(Parcel source) {
            return new FeaturedTileTask(source);
        }

        @Override
        public FeaturedTileTask[] newArray(int size) {
            return new FeaturedTileTask[size];
        }
    };

    /**
     * The implicit BaseTask() call sets placeholder values first, and the span initializers run
     * next; readFromParcel then overwrites all of them, so the parcel values win.
     */
    public FeaturedTileTask(Parcel source) {
        readFromParcel(source);
    }

    public FeaturedTileTask(String taskId, String title, String subtitle, String imageUri, int rewardAmount, String rewardName,
                            int columnSpan, int rowSpan, int priority) {
        this.taskId = taskId;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUri = imageUri;
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
        this.priority = priority;
        // The reward is always built here from rewardName, subtitle and rewardAmount, so
        // getDisplaySubtitle shows rewardName instead of the subtitle.
        this.reward = new Reward("3", rewardName, subtitle, rewardAmount);
    }

    public FeaturedTileTask() {
        this("1", "Title", "SubTitle", "", 0, "", 1, 1, 0);
    }

    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    @Override
    public int getColumnSpan() {
        return columnSpan;
    }

    @Override
    public int getRowSpan() {
        return rowSpan;
    }

    protected void readFromParcel(Parcel src) {
        // Calls super first, because the BaseTask fields come before the three ints in the stream.
        super.readFromParcel(src);
        columnSpan = src.readInt();
        rowSpan = src.readInt();
        priority = src.readInt();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(columnSpan);
        dest.writeInt(rowSpan);
        dest.writeInt(priority);
    }
}
