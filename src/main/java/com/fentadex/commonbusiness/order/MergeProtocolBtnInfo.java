/*
 * Holds the display data for a protocol button: a show flag, a type code, a link URL and a button
 * label. Gson fills it through the serialized field names, or it is rebuilt from a Parcel. The
 * Parcel constructor reads the four fields in exactly the order writeToParcel writes them (two
 * ints, then two strings), so both methods must change together.
 */
package com.fentadex.commonbusiness.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MergeProtocolBtnInfo implements Parcelable {
    public static final int TYPE_PROTOCOL_PRE_START = -1;
    public static final int TYPE_PROTOCOL_TO_CONFIRM_OWNNER = 0;
    public static final int TYPE_PROTOCOL_TO_CONFIRM_OTHER = 1;
    public static final int TYPE_PROTOCOL_COMPELET = 2;

    @SerializedName("show") private int show;
    @SerializedName("type") private int type;
    @SerializedName("linkUrl") private String linkUrl;
    @SerializedName("buttonDesc") private String buttonDesc;

    /**
     * Any positive show value counts as shown. Zero and negatives read as hidden, and so does the
     * default 0 when the field never gets a value.
     */
    public boolean isShow() {
        return show > 0;
    }

    public int getType() {
        return type;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getButtonDesc() {
        return buttonDesc;
    }

    private MergeProtocolBtnInfo(Parcel in) {
        show = in.readInt();
        type = in.readInt();
        linkUrl = in.readString();
        buttonDesc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(show);
        dest.writeInt(type);
        dest.writeString(linkUrl);
        dest.writeString(buttonDesc);
    }

    public static final Creator<MergeProtocolBtnInfo> CREATOR = new Creator<MergeProtocolBtnInfo>() {
        @Override
        public MergeProtocolBtnInfo createFromParcel(Parcel in) {
            return new MergeProtocolBtnInfo(in);
        }

        @Override
        public MergeProtocolBtnInfo[] newArray(int size) {
            return new MergeProtocolBtnInfo[size];
        }
    };

    /**
     * No-argument constructor; until set, both int fields are 0 and both strings are null.
     */
    public MergeProtocolBtnInfo() {}
}
