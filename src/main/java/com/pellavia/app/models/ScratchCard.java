/*
 * Holds one scratch card, parsed by Gson and passed between Android components as a Parcelable,
 * whose nested template task supplies its title, images and reward. The template getters guard
 * against a null template or reward and return "", 0 or "reward_none" instead. The parcel stores
 * the template first, then the card's own four values.
 */
package com.pellavia.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScratchCard implements Parcelable {

    @SerializedName("ID")
    protected String id;

    @SerializedName("template")
    protected BaseTask template;

    @SerializedName("securityCode")
    protected String securityCode;

    @SerializedName("isWinner")
    protected boolean winner;

    @SerializedName("bonusChips")
    protected int bonusChips;

    public String getId() {
        return id;
    }

    public String getTemplateId() {
        return template != null ? template.getTaskId() : "";
    }

    public String getTemplateTitle() {
        return template != null ? template.getTitle() : "";
    }

    public String getRewardName() {
        // reward is protected in BaseTask and is read directly here, which works because both
        // classes share a package.
        return (template != null && template.reward != null) ? template.reward.getName() : "";
    }

    public String getRewardType() {
        // Unlike the other getters, this one falls back to "reward_none" rather than an empty
        // string.
        return (template != null && template.reward != null) ? template.reward.getType() : "reward_none";
    }

    public double getRewardAmount() {
        return (template != null && template.reward != null) ? template.reward.getAmount() : 0D;
    }

    public String getTemplateImageUri() {
        return template != null ? template.getImageUri() : "";
    }

    public String getTemplateIconUri() {
        return template != null ? template.getIconUri() : "";
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public boolean isWinner() {
        return winner;
    }

    public int getBonusChips() {
        return bonusChips;
    }


    public static final Creator<ScratchCard> CREATOR = new Creator() {
        @Override
        public ScratchCard createFromParcel(Parcel source) {
            return new ScratchCard(source);
        }

        @Override
        public ScratchCard[] newArray(int size) {
            return new ScratchCard[size];
        }
    };

    public ScratchCard(Parcel source) {
        readFromParcel(source);
    }


    protected void readFromParcel(Parcel src) {
        // writeParcelable records the concrete class name, so a FeaturedTileTask template comes
        // back as a FeaturedTileTask; BaseTask's class loader is only the loader used to find that
        // class.
        template = src.readParcelable(BaseTask.class.getClassLoader());
        id = src.readString();
        securityCode = src.readString();
        winner = src.readByte() != 0; //myBoolean == true if byte != 0
        bonusChips = src.readInt();
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(template, flags);
        dest.writeString(id);
        dest.writeString(securityCode);
        dest.writeByte((byte) (winner ? 1 : 0)); //if myBoolean == true, byte == 1
        dest.writeInt(bonusChips);
    }
}
