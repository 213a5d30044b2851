/*
 * Parcelable picture record that also serves as an upload descriptor: getFilePath hands picUrl
 * straight to the uploader, and the type is used as the file id. Its five public fields travel
 * through the parcel constructor and writeToParcel, and clone copies them into a new instance.
 */
package com.fentadex.logistics.verify.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.lorvonix.lib.lib_oss_service.IUploader;

import java.io.File;

/**
 * 认证图片：picUrl为本地路径（或上传后的key），ossUrl为上传后的地址，
 * picId不为0时表示服务端已有的图片，其地址为url或由picUrl拼出
 */
public class PictureItem implements IUploader.IBizFile, Parcelable {

    private static final String BIZ_TYPE = "user-pri";

    public int picType;
    public String picUrl;
    public String ossUrl;
    public String url;
    public long picId;

    public PictureItem() {
    }

    public PictureItem(int picType, String url) {
        this.picType = picType;
        this.picUrl = url;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means changing
     * both together, or later fields are misread.
     */
    protected PictureItem(Parcel in) {
        picType = in.readInt();
        picUrl = in.readString();
        ossUrl = in.readString();
        url = in.readString();
        picId = in.readLong();
    }

    public int getPicType() {
        return picType;
    }

    public String getPictureUrl() {
        return picUrl;
    }

    @Override
    public PictureItem clone() {
        // A field-by-field copy that never calls super.clone, so no Cloneable is needed; the
        // strings are shared, which is fine since they are immutable.
        PictureItem item = new PictureItem(picType, picUrl);
        item.ossUrl = ossUrl;
        item.url = url;
        item.picId = picId;
        return item;
    }

    @Override
    public String getBizType() {
        return BIZ_TYPE;
    }

    @Override
    public String getFileId() {
        return String.valueOf(picType);
    }

    @Nullable
    @Override
    public String getFilePath() {
        // Passed as is; unlike PictureInfo_Ref, no file scheme is stripped here.
        return picUrl;
    }

    @Nullable
    @Override
    public File getFile() {
        return null;
    }

    @Nullable
    @Override
    public byte[] getFileContent() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(picType);
        dest.writeString(picUrl);
        dest.writeString(ossUrl);
        dest.writeString(url);
        dest.writeLong(picId);
    }

    public static final Creator<PictureItem> CREATOR = new Creator<PictureItem>() {
        @Override
        public PictureItem createFromParcel(Parcel source) {
            return new PictureItem(source);
        }

        @Override
        public PictureItem[] newArray(int size) {
            return new PictureItem[size];
        }
    };
}
