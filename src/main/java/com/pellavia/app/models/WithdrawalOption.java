/*
 * Describes one payout choice, pairing a payment method kind with a dollar amount and a chip
 * amount; it is parsed by Gson and passed as a Parcelable. The kind selects an icon through the
 * same mapping that Withdrawal uses. The parcel carries only the kind and the two amounts;
 * deviceId is left out and stays null in a rebuilt copy until setDeviceId runs.
 */
package com.pellavia.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pellavia.app.R;

public class WithdrawalOption implements Parcelable {

    @SerializedName("PaymentMethodKind")
    protected String paymentMethodKind;

    @SerializedName("DollarAmount")
    private int dollarAmount;

    @SerializedName("DeviceID")
    private String deviceId;

    @SerializedName("ChipAmount")
    private int chipAmount;

    public static final Creator<WithdrawalOption> CREATOR = new Creator() {
        @Override
        public WithdrawalOption createFromParcel(Parcel source) {
            return new WithdrawalOption(source);
        }

        @Override
        public WithdrawalOption[] newArray(int size) {
            return new WithdrawalOption[size];
        }
    };

    public WithdrawalOption(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Both amount getters widen stored ints to double, so a chipAmount of 500 returns 500.0.
     */
    public double getChipAmount() { return chipAmount; }

    public double getDollarAmount() { return dollarAmount; }

    public int getIconResource() { return resolveIconResource(); }

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

    // drawable resource ids of the payment icons
    private int resolveIconResource() {
        // A null paymentMethodKind throws NullPointerException here, since Java cannot switch on a
        // null String.
        switch (paymentMethodKind) {
            case "Amazon":
                return R.drawable.ic_withdrawal_amazon;
            case "payment_starbucks":
                return R.drawable.ic_starbucks;
            case "payment_apple":
                return R.drawable.ic_payment_apple;
            case "PayPal":
                return R.drawable.ic_withdrawal_paypal;
            default:
                return R.drawable.ic_payment_unknown;
        }
    }

    protected void readFromParcel(Parcel src) {
        paymentMethodKind = src.readString();
        dollarAmount = src.readInt();
        chipAmount = src.readInt();
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentMethodKind);
        dest.writeInt(dollarAmount);
        dest.writeInt(chipAmount);
    }
}
