/*
 * Holds a user ID as either a number or a string and passes it through a Parcel. Both fields are
 * always written, so the one that was never set comes back as 0 or null.
 */
package com.fentadex.commonbusiness.cargo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户ID：数字形式或字符串(加密)形式，二者只有构造时给出的那一种有值
 */
public class UserId implements Parcelable {

    private long mLong;
    private String mString;

    public UserId(long userId) {
        this.mLong = userId;
    }

    public UserId(String userId) {
        this.mString = userId;
    }

    /**
     * Reads the long and then the string, the same order writeToParcel writes them; changing only
     * one side breaks unparceling.
     */
    protected UserId(Parcel in) {
        mLong = in.readLong();
        mString = in.readString();
    }

    public long getLong() {
        return mLong;
    }

    public String getString() {
        return mString;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mLong);
        dest.writeString(mString);
    }

    public static final Creator<UserId> CREATOR = new Creator<UserId>() {
        @Override
        public UserId createFromParcel(Parcel in) {
            return new UserId(in);
        }

        @Override
        public UserId[] newArray(int size) {
            return new UserId[size];
        }
    };
}
