/*
 * Describes one picture by its type, its content string and two local Uris, and serves both as an
 * upload file for the uploader and as a Parcelable. The uploader reads the type as the file id and
 * getFilePath as the file to send. After a successful upload, UploadPicHelper writes the returned
 * key into picContent and clears both Uris.
 */
package com.fentadex.commonbusiness.usercenter;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ExifInterfaceUtil;
import com.lorvonix.lib.lib_oss_service.IUploader;

import java.io.File;

public class PictureItemBean implements IUploader.IBizFile, Parcelable {
    @SerializedName("picType")
    public int picType;

    /**
     * Holds the picture content; after a successful upload it holds the key the uploader returned.
     */
    @SerializedName("picContent")
    public String picContent;

    //记录原始的拍照返回图片，为了最后回写文件的时候，重新写入原始的Exif信息
    public Uri originPicUri;
    /**
     * The file getFilePath hands to the uploader; UploadPicHelper points it at the compressed
     * copy.
     */
    public Uri cropPicUri;

    public PictureItemBean(int picType) {
        this.picType = picType;
    }

    public PictureItemBean(int picType, String picContent) {
        this.picType = picType;
        this.picContent = picContent;
    }

    public PictureItemBean(int picType, Uri originPicUri, Uri cropPicUri) {
        this.picType = picType;
        this.originPicUri = originPicUri;
        this.cropPicUri = cropPicUri;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side alone
     * shifts every later value.
     */
    protected PictureItemBean(Parcel in) {
        this.picType = in.readInt();
        this.picContent = in.readString();
        this.originPicUri = in.readParcelable(Uri.class.getClassLoader());
        this.cropPicUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Creator<PictureItemBean> CREATOR = new Creator<PictureItemBean>() {
        @Override
        public PictureItemBean createFromParcel(Parcel source) {
            return new PictureItemBean(source);
        }

        @Override
        public PictureItemBean[] newArray(int size) {
            return new PictureItemBean[size];
        }
    };

    @Override
    public String getFileId() {
        // UploadPicHelper parses this back with Integer.valueOf to match upload results, so
        // pictures uploaded together are told apart only by picType.
        return String.valueOf(picType);
    }

    @Override
    public String getBizType() {
        return "user-pri";
    }

    @Nullable
    @Override
    public File getFile() {
        return null;
    }

    @Nullable
    @Override
    public String getFilePath() {
        // With no cropped file, there is nothing to upload.
        if (cropPicUri == null) {
            return null;
        }

        if (originPicUri != null) {
            // The Exif copy runs on every call, before the path is returned.
            ExifInterfaceUtil.copyExifInfoByFilePath(originPicUri.getPath(), cropPicUri.getPath());
        }

        return cropPicUri.getPath();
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
        dest.writeInt(this.picType);
        dest.writeString(this.picContent);
        dest.writeParcelable(this.originPicUri, flags);
        dest.writeParcelable(this.cropPicUri, flags);
    }
}
