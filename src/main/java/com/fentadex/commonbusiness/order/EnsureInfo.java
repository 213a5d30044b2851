/*
 * Holds a title, description and link URL, filled by Gson from the title, desc and urlLink keys,
 * and passed between Android components as a Parcelable.
 */
package com.fentadex.commonbusiness.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EnsureInfo implements Parcelable {

    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("urlLink")
    public String urlLink;

    public EnsureInfo() {
    }

    /**
     * Reads the three strings in the order writeToParcel writes them: title, desc, urlLink. Both
     * sides must change together.
     */
    protected EnsureInfo(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.urlLink = in.readString();
    }

    public static final Creator<EnsureInfo> CREATOR = new Creator<EnsureInfo>() {
        @Override
        public EnsureInfo createFromParcel(Parcel source) {
            return new EnsureInfo(source);
        }

        @Override
        public EnsureInfo[] newArray(int size) {
            return new EnsureInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.urlLink);
    }
}
