/*
 * Bank card record that Gson fills from the JSON keys named in SerializedName and that can be
 * passed between components as a Parcelable.
 */
package com.ixdetor.lib_common.account.network.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 绑定的银行卡，可通过 Intent 传递
 */
public class BankCardInfo implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("cardOwner")
    public String cardOwner;
    @SerializedName("bankName")
    public String bankName;
    @SerializedName("depositBank")
    public String depositBank;
    @SerializedName("cardNo")
    public String cardNo;
    @SerializedName("bankId")
    public int bankId;

    public BankCardInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, cardOwner, bankName, depositBank,
     * cardNo, bankId; a new field must be added at the same place in both.
     */
    protected BankCardInfo(Parcel in) {
        id = in.readInt();
        cardOwner = in.readString();
        bankName = in.readString();
        depositBank = in.readString();
        cardNo = in.readString();
        bankId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(cardOwner);
        dest.writeString(bankName);
        dest.writeString(depositBank);
        dest.writeString(cardNo);
        dest.writeInt(bankId);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    /**
     * Static field the Parcelable framework uses to rebuild single instances and arrays.
     */
    public static final Creator<BankCardInfo> CREATOR = new Creator<BankCardInfo>() {
        @Override
        public BankCardInfo createFromParcel(Parcel in) {
            return new BankCardInfo(in);
        }

        @Override
        public BankCardInfo[] newArray(int size) {
            return new BankCardInfo[size];
        }
    };
}
