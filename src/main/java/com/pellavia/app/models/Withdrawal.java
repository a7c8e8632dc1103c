/*
 * Records one payout request as parsed by Gson, including its payment method, its amount and the
 * Date values that mark creation, processing and failure. The status checks look only at nullness:
 * a non-null erroredAt means the request failed, and a non-null processedAt means it was
 * processed. The payment method kind picks an icon drawable through a switch. Parcelling writes
 * five strings, two ints, the error text and three serialized dates in one fixed order that
 * readFromParcel mirrors.
 */
package com.pellavia.app.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.pellavia.app.R;

import java.util.Date;

public class Withdrawal implements Parcelable {

    @SerializedName("WithdrawalID")
    private String withdrawalId;

    @SerializedName("TransactionID")
    private String transactionId;

    @SerializedName("PaymentMethodID")
    private String paymentMethodId;

    @SerializedName("PaymentMethodKind")
    protected String paymentMethodKind;

    @SerializedName("PaymentAccountEmail")
    protected String paymentAccountEmail;

    @SerializedName("Amount")
    private int amount;

    /**
     * Each Date goes through Java serialization, which can also carry null, so all three date
     * slots are present in the stream.
     */
    @SerializedName("CreatedAt")
    private Date createdAt;

    @SerializedName("ProcessedAt")
    private Date processedAt;

    @SerializedName("ErroredAt")
    private Date erroredAt;

    @SerializedName("ErrorReason")
    private String errorReason;

    @SerializedName("DaysUntilPaid")
    private int daysUntilPaid;

    public static final Creator<Withdrawal> CREATOR = new Creator() {
        @Override
        public Withdrawal createFromParcel(Parcel source) {
            return new Withdrawal(source);
        }

        @Override
        public Withdrawal[] newArray(int size) {
            return new Withdrawal[size];
        }
    };

    public Withdrawal(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * The amount is stored as an int; the return widens it to double, so 25 comes back as 25.0.
     */
    public double getAmount() { return amount; }

    public int getIconResource() { return resolveIconResource(); }

    public String getPaymentMethodKind() { return paymentMethodKind; }

    public String getPaymentAccountEmail() { return paymentAccountEmail; }

    public Date getCreatedAt() { return createdAt; }

    public Date getProcessedAt() { return processedAt; }

    public Date getErroredAt() { return erroredAt; }

    public String getErrorReason() { return errorReason; }

    public int getDaysUntilPaid() { return daysUntilPaid; }

    /**
     * Depends on null surviving the parcel: writeSerializable(null) reads back as null, so an
     * unset date stays unset.
     */
    public boolean hasErrored() { return erroredAt != null; }

    public boolean hasProcessed() { return processedAt != null; }



    // drawable resource ids of the payment icons
    private int resolveIconResource() {
        // paymentMethodKind must not be null, because a switch on a null String throws
        // NullPointerException; Amazon and PayPal get withdrawal-specific icons, while Starbucks
        // and Apple reuse the payment ones.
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

    /**
     * Reads in the order writeToParcel writes: five strings, the two ints, errorReason, then the
     * three dates.
     */
    protected void readFromParcel(Parcel src) {
        withdrawalId = src.readString();
        transactionId = src.readString();
        paymentMethodId = src.readString();
        paymentMethodKind = src.readString();
        paymentAccountEmail = src.readString();
        amount = src.readInt();
        daysUntilPaid = src.readInt();
        errorReason = src.readString();
        // readSerializable returns Object, hence the cast; each value is a serialized
        // java.util.Date or null.
        createdAt = (Date) src.readSerializable();
        processedAt = (Date) src.readSerializable();
        erroredAt = (Date) src.readSerializable();
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(withdrawalId);
        dest.writeString(transactionId);
        dest.writeString(paymentMethodId);
        dest.writeString(paymentMethodKind);
        dest.writeString(paymentAccountEmail);
        dest.writeInt(amount);
        dest.writeInt(daysUntilPaid);
        dest.writeString(errorReason);
        dest.writeSerializable(createdAt);
        dest.writeSerializable(processedAt);
        dest.writeSerializable(erroredAt);
    }
}
