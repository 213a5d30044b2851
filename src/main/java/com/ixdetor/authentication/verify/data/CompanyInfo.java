/*
 * Holds the pictures for company verification: a business licence, a road transport permit and a
 * salesperson's business card, each with a separately stored uploaded counterpart. It is a
 * Parcelable so it can pass between Android components, but only the three source pictures are
 * written, so the uploaded fields come back null after a parcel round trip.
 */
package com.ixdetor.authentication.verify.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentadex.logistics.verify.data.PictureItem;

/**
 * desc : 营业执照、道路运输证
 */
public class CompanyInfo implements Parcelable {

    private PictureItem liscensePicture;//营业执照图片
    private PictureItem comInfoPicture;//道路运输证图片
    private PictureItem buCardPicture;//业务员名片图片

    /**
     * Uploaded counterparts, set apart from the source pictures above and never written to a
     * Parcel.
     */
    private PictureItem uploadedLiscensePicture;
    private PictureItem uploadedComInfoPicture;
    private PictureItem uploadedBuCardPicture;

    public CompanyInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: licence, transport permit, business card;
     * changing one side alone shifts every value after it.
     */
    protected CompanyInfo(Parcel in) {
        liscensePicture = in.readParcelable(PictureItem.class.getClassLoader());
        comInfoPicture = in.readParcelable(PictureItem.class.getClassLoader());
        buCardPicture = in.readParcelable(PictureItem.class.getClassLoader());
    }

    public PictureItem getLiscensePicture() {
        return liscensePicture;
    }

    public void setLiscensePicture(PictureItem liscensePicture) {
        this.liscensePicture = liscensePicture;
    }

    public PictureItem getComInfoPicture() {
        return comInfoPicture;
    }

    public void setComInfoPicture(PictureItem comInfoPicture) {
        this.comInfoPicture = comInfoPicture;
    }

    public PictureItem getUploadedComInfoPicture() {
        return uploadedComInfoPicture;
    }

    public void setUploadedComInfoPicture(PictureItem uploadedComInfoPicture) {
        this.uploadedComInfoPicture = uploadedComInfoPicture;
    }

    public PictureItem getBuCardPicture() {
        return buCardPicture;
    }

    public void setBuCardPicture(PictureItem buCardPicture) {
        this.buCardPicture = buCardPicture;
    }

    public PictureItem getUploadedLiscensePicture() {
        return uploadedLiscensePicture;
    }

    public void setUploadedLiscensePicture(PictureItem uploadedLiscensePicture) {
        this.uploadedLiscensePicture = uploadedLiscensePicture;
    }

    public PictureItem getUploadedBuCardPicture() {
        return uploadedBuCardPicture;
    }

    public void setUploadedBuCardPicture(PictureItem uploadedBuCardPicture) {
        this.uploadedBuCardPicture = uploadedBuCardPicture;
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read back by CompanyInfo(Parcel); a new field must be
        // added at the same position on both sides.
        dest.writeParcelable(liscensePicture, flags);
        dest.writeParcelable(comInfoPicture, flags);
        dest.writeParcelable(buCardPicture, flags);
    }

    /**
     * Lets Android rebuild instances from a Parcel; newArray only allocates an array of nulls.
     */
    public static final Creator<CompanyInfo> CREATOR = new Creator<CompanyInfo>() {
        @Override
        public CompanyInfo createFromParcel(Parcel in) {
            return new CompanyInfo(in);
        }

        @Override
        public CompanyInfo[] newArray(int size) {
            return new CompanyInfo[size];
        }
    };
}
