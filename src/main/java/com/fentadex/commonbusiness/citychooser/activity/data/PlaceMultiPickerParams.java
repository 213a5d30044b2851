/*
 * Carries the multi-select picker's settings as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order: code list, title, history flag, history position,
 * required levels, must-select flag.
 */
package com.fentadex.commonbusiness.citychooser.activity.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 多选地点选择器的参数
 */
public class PlaceMultiPickerParams implements Parcelable {

    /**
     * 打开时已选中的地点
     */
    public ArrayList<Integer> mPlaceCodes = new ArrayList<>();

    public String title;

    /**
     * 是否在“常用”中显示选择历史
     */
    public boolean isShowHistory;

    /**
     * 选择历史按此位置分别记录
     */
    public String historyPosition;

    /**
     * 可选的地点层级，按位：1 省，2 市，4 区县；选中更深的层级时取其上级。0 表示不限
     */
    public int requiredStyle;

    /**
     * 为 true 时至少选择一个地点才能确定
     */
    public boolean mustSelect;

    public PlaceMultiPickerParams() {
    }

    protected PlaceMultiPickerParams(Parcel in) {
        // readList adds into the list it is given, so the list must exist before the call.
        mPlaceCodes = new ArrayList<>();
        // Integer's class loader is used to restore the boxed codes.
        in.readList(mPlaceCodes, Integer.class.getClassLoader());
        title = in.readString();
        // Each boolean travels as one byte; any nonzero byte reads back as true.
        isShowHistory = in.readByte() != 0;
        historyPosition = in.readString();
        requiredStyle = in.readInt();
        mustSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing order here must match the reading order in the Parcel constructor; adding a
        // field means changing both.
        dest.writeList(mPlaceCodes);
        dest.writeString(title);
        dest.writeByte((byte) (isShowHistory ? 1 : 0));
        dest.writeString(historyPosition);
        dest.writeInt(requiredStyle);
        dest.writeByte((byte) (mustSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaceMultiPickerParams> CREATOR = new Creator<PlaceMultiPickerParams>() {
        @Override
        public PlaceMultiPickerParams createFromParcel(Parcel in) {
            return new PlaceMultiPickerParams(in);
        }

        @Override
        public PlaceMultiPickerParams[] newArray(int size) {
            return new PlaceMultiPickerParams[size];
        }
    };
}
