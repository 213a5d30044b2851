/*
 * Holds an insurance offer in public fields, filled through the no-argument constructor and direct
 * assignment, and is also passed on as a Parcel. writeToParcel and the Parcel constructor share
 * the order type, name, textDesc, textLink, premium. This differs from the order the fields are
 * declared in, so a new field must go into both methods at the same position.
 */
package com.fentadex.commonbusiness.insurance;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentadex.logistics.restful.bean.IGsonBean;

/**
 * 保险信息bean
 */

public class InsuranceInfo implements IGsonBean, Parcelable {
    /**
     * Named codes for type. The field is a plain int, so other values are not rejected.
     */
    public static final int TYPE_COMPEN = 1;
    public static final int TYPE_DUTY = 3;

    public int type;
    public String name;
    // 每日保费，比如 2元/日
    public int premium;
    // 描述 如：每天保费2元，理赔上限最高1W
    public String textDesc;
    // 说明链接文案 如：《保险说明》
    public String textLink;

    public InsuranceInfo() {

    }

    protected InsuranceInfo(Parcel in) {
        type = in.readInt();
        name = in.readString();
        textDesc = in.readString();
        textLink = in.readString();
        premium = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(textDesc);
        dest.writeString(textLink);
        dest.writeInt(premium);
    }

    public static final Creator<InsuranceInfo> CREATOR = new Creator<InsuranceInfo>() {
        @Override
        public InsuranceInfo createFromParcel(Parcel in) {
            return new InsuranceInfo(in);
        }

        @Override
        public InsuranceInfo[] newArray(int size) {
            return new InsuranceInfo[size];
        }
    };
}
