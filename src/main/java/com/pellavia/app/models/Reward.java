/*
 * Holds a task's payout as Gson reads it from JSON, and passes it between Android components as a
 * Parcelable. writeToParcel writes id, type, name and amount in that order, and CREATOR reads them
 * back in that same order through the constructor, so the two must always change together.
 */
package com.pellavia.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What a task pays out: its type ("chips", "reward_gift_card", ...), display name and amount.
 */
public class Reward implements Parcelable {

    /**
     * There is no getter for id; it is kept so that a Reward rebuilt from a parcel still has it.
     */
    @SerializedName("ID")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("name")
    private String name;

    @SerializedName("amount")
    private double amount;

    public static final Creator<Reward> CREATOR = new Creator<Reward>() {
        @Override
        public Reward createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the three readString calls fill id, type
            // and name in the order writeToParcel wrote them. Reordering either side would
            // silently swap fields.
            return new Reward(source.readString(), source.readString(), source.readString(), source.readDouble());
        }

        @Override
        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };

    public Reward(String id, String type, String name, double amount) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeDouble(amount);
    }
}
