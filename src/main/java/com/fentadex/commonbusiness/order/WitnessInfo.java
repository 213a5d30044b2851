/*
 * Gson-mapped witness link and status, Parcelable so it can travel in intents or bundles.
 */
package com.fentadex.commonbusiness.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WitnessInfo implements Parcelable {

    @SerializedName("linkUrl")
    public String linkUrl;
    @SerializedName("status")
    public int status;
    @SerializedName("statusDesc")
    public String statusDesc;
    @SerializedName("witnessStatusDesc")
    public String witnessStatusDesc;

    public WitnessInfo() {
    }

    /**
     * Reads linkUrl, status, statusDesc, witnessStatusDesc in that order, matching writeToParcel.
     */
    protected WitnessInfo(Parcel in) {
        linkUrl = in.readString();
        status = in.readInt();
        statusDesc = in.readString();
        witnessStatusDesc = in.readString();
    }

    public static final Creator<WitnessInfo> CREATOR = new Creator<WitnessInfo>() {
        @Override
        public WitnessInfo createFromParcel(Parcel source) {
            return new WitnessInfo(source);
        }

        @Override
        public WitnessInfo[] newArray(int size) {
            return new WitnessInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change to this order needs the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(linkUrl);
        dest.writeInt(status);
        dest.writeString(statusDesc);
        dest.writeString(witnessStatusDesc);
    }
}
