/*
 * A truck length range made of a lower bound, an upper bound and a flag whose two bits make each
 * bound inclusive or exclusive. The bracket symbols derived from the flag appear in toString and
 * in the locale-fixed toReportString. The range is passed between components as a Parcelable that
 * writes upper, lower and flag in that order.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class TruckLengthOptInterval implements TruckLengthOpt {
    /**
     * Bit 1 (MASK_LOWER) makes the lower bound inclusive and bit 2 (MASK_UPPER) makes the upper
     * bound inclusive, so 3 is [a,b], 1 is [a,b), 2 is (a,b] and 0 is (a,b).
     */
    public static int FLAG_LOWER_INCLUSIVE_UPPER_INCLUSIVE = 3;
    public static int FLAG_LOWER_INCLUSIVE_UPPER_EXCLUSIVE = 1;
    public static int FLAG_LOWER_EXCLUSIVE_UPPER_INCLUSIVE = 2;
    public static int FLAG_LOWER_EXCLUSIVE_UPPER_EXCLUSIVE = 0;

    private static int MASK_LOWER = 1;
    private static int MASK_UPPER = 2;

    @Keep
    private int flag;
    @Keep
    private float lower;
    @Keep
    private float upper;

    /**
     * Bounds given in reverse are swapped, so (6, 4.2) stores lower 4.2 and upper 6. The flag
     * stays 0, which leaves both bounds exclusive.
     */
    public TruckLengthOptInterval(float lower, float upper) {
        if (lower > upper) {
            float tmp = lower;
            lower = upper;
            upper = tmp;
        }
        this.lower = lower;
        this.upper = upper;
    }

    public TruckLengthOptInterval(float lower, float upper, int flag) {
        this(lower, upper);
        this.flag = flag;
    }

    public float getUpper() {
        return upper;
    }

    public float getLower() {
        return lower;
    }

    public char getLowerSymbol() {
        return (flag & MASK_LOWER) > 0 ? '[' : '(';
    }

    public char getUpperSymbol() {
        return (flag & MASK_UPPER) > 0 ? ']' : ')';
    }

    /**
     * An interval whose two bounds are equal has no width and is reported as invalid.
     */
    public boolean isValid() {
        return lower != upper;
    }

    /**
     * All three fields must match, so [0,6) and (0,6) are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean r = this == obj;
        if (!r) {
            if (obj instanceof TruckLengthOptInterval) {
                TruckLengthOptInterval tmp = (TruckLengthOptInterval) obj;
                return upper == tmp.upper && lower == tmp.lower && flag == tmp.flag;
            }
            return false;
        }

        return r;
    }

    /**
     * The flag is left out. Intervals that differ only in their flag share a hash, which still
     * agrees with equals.
     */
    @Override
    public int hashCode() {
        return Float.floatToIntBits(upper) ^ Float.floatToIntBits(lower);
    }

    @Override
    public String toString() {
        return String.valueOf(getLowerSymbol()) + lower + ", " + upper + getUpperSymbol();
    }


    /**
     * Lower 4.2, upper 6 and flag 1 give "[4.2-6.0)", with a decimal point on every locale.
     */
    public String toReportString() {
        DecimalFormat format = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        return getLowerSymbol() + format.format(lower) + "-" + format.format(upper) + getUpperSymbol();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the order writeToParcel writes them: upper, lower, then flag. Unlike the
     * public constructors, it does not swap reversed bounds.
     */
    protected TruckLengthOptInterval(Parcel in) {
        upper = in.readFloat();
        lower = in.readFloat();
        flag = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(upper);
        dest.writeFloat(lower);
        dest.writeInt(flag);
    }

    public static final Parcelable.Creator<TruckLengthOptInterval> CREATOR = new Parcelable.Creator<TruckLengthOptInterval>() {
        @Override
        public TruckLengthOptInterval createFromParcel(Parcel source) {
            return new TruckLengthOptInterval(source);
        }

        @Override
        public TruckLengthOptInterval[] newArray(int size) {
            return new TruckLengthOptInterval[size];
        }
    };
}
