/*
 * Parcelable and JSON model for an insurance trade entry. The type and amount are serialized as
 * "tradeType" and "tradeAmount", and written to and read from a Parcel.
 */
package com.fentadex.commonbusiness.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InsuranceItem implements Parcelable {
    @SerializedName("tradeType")
    public int type;
    @SerializedName("tradeAmount")
    public long amount;

    public InsuranceItem(int type, long amount) {
        this.type = type;
        this.amount = amount;
    }

    public InsuranceItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.amount);
    }

    /**
     * Reads in the same order that writeToParcel writes, an int then a long. Changing either order
     * without the other would corrupt the values read back.
     */
    protected InsuranceItem(Parcel in) {
        this.type = in.readInt();
        this.amount = in.readLong();
    }

    public static final Parcelable.Creator<InsuranceItem> CREATOR = new Parcelable.Creator<InsuranceItem>() {
        @Override
        public InsuranceItem createFromParcel(Parcel source) {
            return new InsuranceItem(source);
        }

        @Override
        public InsuranceItem[] newArray(int size) {
            return new InsuranceItem[size];
        }
    };
}
