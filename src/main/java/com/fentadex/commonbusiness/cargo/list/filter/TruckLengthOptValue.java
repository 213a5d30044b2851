/*
 * A single truck length held as a float, compared by value and passed between components as a
 * Parcelable that holds that one float.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

public final class TruckLengthOptValue implements TruckLengthOpt {
    @Keep
    private float value;

    public TruckLengthOptValue(float value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        boolean r = this == obj;
        if (!r) {
            if (obj instanceof TruckLengthOptValue) {
                TruckLengthOptValue tmp = (TruckLengthOptValue) obj;
                return value == tmp.value;
            }
            return false;
        }

        return r;
    }

    /**
     * equals uses ==, which treats 0.0 and -0.0 as equal even though their bit patterns differ.
     * Zero is therefore mapped to hash 0, so equal objects hash alike.
     */
    @Override
    public int hashCode() {
        return value == 0.0F ? 0 : Float.floatToIntBits(value);
    }

    public float getValue() {

        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected TruckLengthOptValue(Parcel in) {
        value =  in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(value);
    }

    public static final Parcelable.Creator<TruckLengthOptValue> CREATOR = new Parcelable.Creator<TruckLengthOptValue>() {
        @Override
        public TruckLengthOptValue createFromParcel(Parcel source) {
            return new TruckLengthOptValue(source);
        }

        @Override
        public TruckLengthOptValue[] newArray(int size) {
            return new TruckLengthOptValue[size];
        }
    };
}
