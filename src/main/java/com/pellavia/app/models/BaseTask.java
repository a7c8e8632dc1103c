/*
 * Holds one task as parsed by Gson from JSON keys such as "ID", "title" and "reward", and carries
 * it between Android components as a Parcelable. Getters turn missing data into display-ready
 * defaults: a null reward yields the subtitle and a zero amount, null or empty URIs yield "", and
 * the task id picks a drawable through a fixed switch. Instances sort ascending by displayOrder
 * through compareTo. readFromParcel and writeToParcel share one field order, which subclasses such
 * as FeaturedTileTask extend by appending their own fields after calling the super methods.
 */
package com.pellavia.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pellavia.app.R;

/**
 * Base class for tasks.
 */
public class BaseTask implements Parcelable, Comparable {

    @SerializedName("ID")
    protected String taskId;

    @SerializedName("kind")
    protected String kind;

    @SerializedName("title")
    protected String title;

    @SerializedName("subtitle")
    protected String subtitle;

    @SerializedName("imageUri")
    protected String imageUri;

    @SerializedName("iconUri")
    protected String iconUri;

    @SerializedName("displayOrder")
    protected int displayOrder;

    @SerializedName("reward")
    protected Reward reward;


    /**
     * Rebuilds a BaseTask through the Parcel constructor, which reads the fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator<BaseTask> CREATOR = new Creator() {
       @Override
       public BaseTask createFromParcel(Parcel source) {
            return new BaseTask(source);
       }

       @Override
       public BaseTask[] newArray(int size) {
           return new BaseTask[size];
       }
    };

    /**
     * This is a raw Comparable, so an argument that is not a BaseTask throws ClassCastException;
     * sorting then puts the lower displayOrder first.
     */
    public int compareTo(Object another) {
        return this.compareDisplayOrder((BaseTask) another);
    }

    /**
     * The defaults leave kind null, displayOrder 0 and reward null, so getDisplaySubtitle returns
     * "SubTitle" and getRewardAmount returns 0.
     */
    public BaseTask() {
        this("1", "Title", "SubTitle", "", "" , null);
    }

    public BaseTask(String taskId, String title, String subtitle, String imageUri, String iconUri, Reward reward) {
        this.taskId = taskId;
        this.title = title;
        this.subtitle = subtitle;
        this.imageUri = imageUri;
        this.iconUri = iconUri;
        this.reward = reward;
    }

    public BaseTask(Parcel source) {
        readFromParcel(source);
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getKind() { return this.kind; }

    public String getTitle() {
        return this.title;
    }

    // display reward
    public String getDisplaySubtitle() {
        // Once a reward is set, its name replaces the subtitle; the subtitle shows only when
        // reward is null.
        return (reward != null) ? reward.getName() : subtitle;
    }

    public double getRewardAmount() {
        return (reward != null) ? reward.getAmount() : 0D;
    }

    public String getImageUri() {
        return (imageUri != null && !imageUri.isEmpty()) ? imageUri : "";
    }

    public String getIconUri() {
        return (iconUri != null && !iconUri.isEmpty()) ? iconUri : "";
    }

    public int getIconResource() {
        return resolveIconResource();
    }

    // resource ids of the task icons
    private int resolveIconResource() {
        // taskId must not be null, since a switch on a null String throws NullPointerException;
        // "austin_scratcher" and "american_riches" land on the same default icon as unknown ids.
        switch (taskId) {
            case "amazon_scratcher":
                return R.drawable.ic_amazon_scratcher;
            case "starbucks_scratcher":
                return R.drawable.ic_starbucks;
            case "austin_scratcher":
                return R.drawable.ic_task_default;
            case "grand_canyon_scratcher":
                return R.drawable.ic_grand_canyon_scratcher;
            case "portland_scratcher":
                return R.drawable.ic_portland_scratcher;
            case "offerwall_silver":
                return R.mipmap.ic_surveys;
            case "offerwall_pearl":
                return R.drawable.bg_engaged_video;
            case "offerwall_trailers":
                return R.drawable.bg_video_chill;
            case "american_riches":
            default:
                return R.drawable.ic_task_default;
        }
    }

    public int describeContents() {
        return 0;
    }

    protected void readFromParcel(Parcel src) {
        // reward comes first and needs Reward's class loader so the parcel can find its CREATOR; a
        // null reward written by writeParcelable reads back as null.
        reward = src.readParcelable(Reward.class.getClassLoader());
        taskId = src.readString();
        kind = src.readString();
        title = src.readString();
        subtitle = src.readString();
        imageUri = src.readString();
        iconUri = src.readString();
        displayOrder = src.readInt();
    }

// order matters, if readFromParcel -> writeToParcel, if modifying one modify the other
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(reward, flags);
        dest.writeString(taskId);
        dest.writeString(kind);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(imageUri);
        dest.writeString(iconUri);
        dest.writeInt(displayOrder);
    }

    public int compareDisplayOrder(BaseTask o) {
        // Returns the difference of the two orders: 2 against 5 gives -3, so the task with order 2
        // sorts first.
        return this.displayOrder - o.displayOrder;
    }

}
