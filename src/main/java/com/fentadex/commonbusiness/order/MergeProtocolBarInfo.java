/*
 * Holds the server's settings for a protocol bar: two integer flags, a title, a title description
 * and a link URL. It is filled by Gson and passed between Android components as a Parcelable. The
 * flags are kept as ints and exposed as booleans through isShow and isShowPic.
 */
package com.fentadex.commonbusiness.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MergeProtocolBarInfo implements Parcelable {
    @SerializedName("show")
    private int show;
    @SerializedName("showPIC")
    private int showPic;
    @SerializedName("protocolTitle")
    private String protocolTitle;
    @SerializedName("protocolTitleDesc")
    private String protocolTitleDesc;
    @SerializedName("linkUrl")
    private String linkUrl;

    public MergeProtocolBarInfo() {
    }

    /**
     * Reads the two ints and then the three strings, in the same order writeToParcel writes them.
     */
    protected MergeProtocolBarInfo(Parcel in) {
        this.show = in.readInt();
        this.showPic = in.readInt();
        this.protocolTitle = in.readString();
        this.protocolTitleDesc = in.readString();
        this.linkUrl = in.readString();
    }

    public static final Creator<MergeProtocolBarInfo> CREATOR = new Creator<MergeProtocolBarInfo>() {
        @Override
        public MergeProtocolBarInfo createFromParcel(Parcel source) {
            return new MergeProtocolBarInfo(source);
        }

        @Override
        public MergeProtocolBarInfo[] newArray(int size) {
            return new MergeProtocolBarInfo[size];
        }
    };

    /**
     * Only a positive value counts as shown. A value of 1 gives true, while 0, a negative value,
     * or a missing key (which leaves the field at 0) gives false.
     */
    public boolean isShow() {
        return show>0;
    }

    public boolean isShowPic() {
        return showPic >0;
    }

    public String getProtocolTitle() {
        return protocolTitle;
    }

    public String getProtocolTitleDesc() {
        return protocolTitleDesc;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.show);
        dest.writeInt(this.showPic);
        dest.writeString(this.protocolTitle);
        dest.writeString(this.protocolTitleDesc);
        dest.writeString(this.linkUrl);
    }
}
