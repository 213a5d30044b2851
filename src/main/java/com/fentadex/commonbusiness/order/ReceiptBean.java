/*
 * Receipt file entry with id, name and URL, parsed by Gson and passed between components as a
 * Parcelable; it extends WaybillResp.
 */
package com.fentadex.commonbusiness.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReceiptBean extends WaybillResp implements Parcelable {

    /**
     * 回单ID
     */
    @SerializedName(value = "id")
    public long id;

    /**
     * 文件名字
     */
    @SerializedName(value = "fileName")
    public String fileName;

    /**
     * 文件Url
     */
    @SerializedName(value = "fileUrl")
    public String fileUrl;

    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel has status 0.
     */
    private int status;

    /**
     * Leaves id at 0 and status at 0.
     */
    public ReceiptBean(String fileName, String fileUrl) {
        this.fileName = fileName;
        this.fileUrl = fileUrl;
    }

    public ReceiptBean() {

    }


    /**
     * Reads id, fileName and fileUrl in the order writeToParcel writes them.
     */
    protected ReceiptBean(Parcel in) {
        id = in.readLong();
        fileName = in.readString();
        fileUrl = in.readString();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(fileName);
        dest.writeString(fileUrl);
    }

    public static final Parcelable.Creator<ReceiptBean> CREATOR = new Parcelable.Creator<ReceiptBean>() {
        @Override
        public ReceiptBean createFromParcel(Parcel source) {
            return new ReceiptBean(source);
        }

        @Override
        public ReceiptBean[] newArray(int size) {
            return new ReceiptBean[size];
        }
    };
}
