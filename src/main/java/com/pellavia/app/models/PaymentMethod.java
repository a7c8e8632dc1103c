/*
 * Describes one payout account parsed by Gson and passed between Android components as a
 * Parcelable. The kind string drives both the display name and the icon drawable, each through its
 * own switch with separate null and unknown fallbacks. writeToParcel and readFromParcel share a
 * fixed order of eight values; title is not among them, so an instance rebuilt from a parcel has a
 * null title.
 */
package com.pellavia.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pellavia.app.R;

public class PaymentMethod implements Parcelable {

    @SerializedName("Id")
    private String id;

    /**
     * This field has no SerializedName, so with Gson's default naming it matches the JSON key
     * "amount" by field name.
     */
    private int amount;

    @SerializedName("PaymentMethodKind")
    private String kind;

    /**
     * Boxed, so it can be null after JSON parsing. writeToParcel writes a null as false.
     */
    @SerializedName("IsActive")
    private Boolean active;

    @SerializedName("title")
    protected String title;

    @SerializedName("AccountEmail")
    private String accountEmail;

    @SerializedName("AccountFirstName")
    private String accountFirstName;

    @SerializedName("AccountLastName")
    private String accountLastName;

    @SerializedName("PaymentImageUrl")
    private String imageUrl;

    public static final Creator<PaymentMethod> CREATOR = new Creator() {
        @Override
        public PaymentMethod createFromParcel(Parcel source) {
            return new PaymentMethod(source);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    /**
     * active starts as false rather than null; accountFirstName and accountLastName stay null
     * until their setters run.
     */
    public PaymentMethod(String id, int amount, String kind, String title, String accountEmail, String imageUrl) {
        this.id = id;
        this.amount = amount;
        this.title = title;
        this.kind = kind;
        this.accountEmail = accountEmail;
        this.imageUrl = imageUrl;
        this.active = false;
    }

    public PaymentMethod(Parcel parcel) {
        readFromParcel(parcel);
    }

    public String getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public String getKind() {
        return kind;
    }

    public String getDisplayName() {
        return resolveDisplayName();
    }

    public String getAccountEmail() {
        return accountEmail;
    }

    public String getAccountFirstName() {
        return accountFirstName;
    }

    public String getAccountLastName() {
        return accountLastName;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public void setAccountFirstName(String accountFirstName) {
        this.accountFirstName = accountFirstName;
    }

    public void setAccountLastName(String accountLastName) {
        this.accountLastName = accountLastName;
    }
    public int getIconResource() {
        return resolveIconResource();
    }

    private String resolveDisplayName() {
        // A null kind gives an empty name, while a non-null kind outside the four cases gives
        // "Unknown"; for example, "payment_apple" maps to "Apple".
        if (kind == null) return "";
        switch (kind) {
            case "Amazon":
                return "Amazon";
            case "payment_starbucks":
                return "Starbucks";
            case "payment_apple":
                return "Apple";
            case "PayPal":
                return "PayPal";
            default:
                return "Unknown";
        }
    }

    // drawable resource ids of the payment icons
    private int resolveIconResource() {
        // Unlike the name lookup, a null kind falls back to the PayPal icon, and only unrecognised
        // non-null kinds get the unknown icon.
        if (kind == null) return R.drawable.ic_payment_paypal;
        switch (kind) {
            case "Amazon":
                return R.drawable.ic_payment_amazon;
            case "payment_starbucks":
                return R.drawable.ic_starbucks;
            case "payment_apple":
                return R.drawable.ic_payment_apple;
            case "PayPal":
                return R.drawable.ic_payment_paypal;
            default:
                return R.drawable.ic_payment_unknown;
        }
    }

    /**
     * This must mirror writeToParcel value for value, since a Parcel holds no field names and
     * values are matched only by their position.
     */
    protected void readFromParcel(Parcel src) {
        id = src.readString();
        kind = src.readString();
        accountEmail = src.readString();
        accountFirstName = src.readString();
        accountLastName = src.readString();
        // Any non-zero byte reads as true, so active is never null after a parcel round trip.
        active = src.readByte() != 0;
        amount = src.readInt();
        imageUrl = src.readString();
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(kind);
        dest.writeString(accountEmail);
        dest.writeString(accountFirstName);
        dest.writeString(accountLastName);
        dest.writeByte((byte) (Boolean.TRUE.equals(active) ? 1 : 0));
        dest.writeInt(amount);
        dest.writeString(imageUrl);
    }
}
