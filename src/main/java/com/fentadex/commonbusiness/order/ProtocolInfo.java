/*
 * Gson-mapped protocol record for an order that feeds OrderWitnessInfoDiv through the Data
 * interface and travels between Android components as a Parcelable. getWitnessData copies its link
 * fields into a separate WitnessData. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so a new field must go at the same position in both.
 */
package com.fentadex.commonbusiness.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.witness.WitnessData;

public class ProtocolInfo implements OrderWitnessInfoDiv.Data, Parcelable {

    /**
     * Values for type.
     */
    public final static int TYPE_NONE = 0;
    public final static int TYPE_WITNESS = 1;
    public final static int TYPE_FREIGHT = 2;

    /**
     * Values for status; STATUS_NO_PROTOCOL is -1, the rest count up from 0.
     */
    public final static int STATUS_NO_PROTOCOL = -1;
    public final static int STATUS_WAIT_CONFIRMED = 0;
    public final static int STATUS_GRANT = 1;
    public final static int STATUS_DENY = 2;

    @SerializedName("complaintUrl")
    public String complaintUrl;
    @SerializedName("transportUrl")
    public String transportUrl;
    @SerializedName("sealUrl")
    public String sealUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("status")
    public int status;
    @SerializedName("statusDesc")
    public String statusDesc;
    @SerializedName("desc")
    public String desc;
    @SerializedName("type")
    public int type;
    /**
     * 视图上显示的协议名称
     */
    @SerializedName("witnessTitle")
    public String witnessTitle;
    @SerializedName("witnessStatusDesc")
    public String witnessStatusDesc;

    /**
     * Integer flag copied unchanged into WitnessData.
     */
    @SerializedName("showSeal")
    public int showSeal;

    /**
     * Returns title, not witnessTitle; WitnessOrderDiv reads witnessTitle directly instead.
     */
    @Override
    public String getWitnessTitle() {
        return title;
    }

    @Override
    public String getWitnessStatus() {
        return statusDesc;
    }

    @Override
    public String getWitnessDesc() {
        return desc;
    }

    @Override
    public String getWitnessUrlLink() {
        return transportUrl;
    }

    /**
     * Builds a new WitnessData on every call from the three URLs and showSeal; title, status and
     * description are not carried over.
     */
    public WitnessData getWitnessData() {
        WitnessData witnessData = new WitnessData();
        witnessData.complaintUrl = complaintUrl;
        witnessData.sealUrl = sealUrl;
        witnessData.transportUrl = transportUrl;
        witnessData.showSeal = showSeal;
        return witnessData;
    }

    public ProtocolInfo() {
    }

    /**
     * Eleven values read with the matching string or int call at the same position; any mismatch
     * shifts every later field.
     */
    protected ProtocolInfo(Parcel in) {
        complaintUrl = in.readString();
        transportUrl = in.readString();
        sealUrl = in.readString();
        title = in.readString();
        status = in.readInt();
        statusDesc = in.readString();
        desc = in.readString();
        type = in.readInt();
        witnessTitle = in.readString();
        witnessStatusDesc = in.readString();
        showSeal = in.readInt();

    }

    public static final Creator<ProtocolInfo> CREATOR = new Creator<ProtocolInfo>() {
        @Override
        public ProtocolInfo createFromParcel(Parcel source) {
            return new ProtocolInfo(source);
        }

        @Override
        public ProtocolInfo[] newArray(int size) {
            return new ProtocolInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel.writeString also handles null, which readString turns back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(complaintUrl);
        dest.writeString(transportUrl);
        dest.writeString(sealUrl);
        dest.writeString(title);
        dest.writeInt(status);
        dest.writeString(statusDesc);
        dest.writeString(desc);
        dest.writeInt(type);
        dest.writeString(witnessTitle);
        dest.writeString(witnessStatusDesc);
        dest.writeInt(showSeal);
    }
}
