/*
 * Carries the single-select picker's settings as a Parcelable. writeToParcel and the Parcel
 * constructor keep the same order: place code, title, history flag, history position, required
 * levels, select type.
 */
package com.fentadex.commonbusiness.citychooser.activity.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单选地点选择器的参数
 */
public class PlaceSinglePickerParams implements Parcelable {

    /**
     * 打开时选中的地点，0 表示不选
     */
    public int placeCode;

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
     * 可选的地点层级，按位：1 省，2 市，4 区县；选中更深的层级时取其上级。含 4 时市一列首项为“全省”，
     * 可选整个省（如发布线路的目的地）。0 表示不限
     */
    public int requiredStyle;

    /**
     * 1 出发地，2 目的地：决定使用哪一组常用及热门城市
     */
    public int selectType;

    public PlaceSinglePickerParams() {
    }

    protected PlaceSinglePickerParams(Parcel in) {
        // Read order mirrors writeToParcel exactly; adding or moving a field means changing both
        // methods.
        placeCode = in.readInt();
        title = in.readString();
        // The history flag travels as one byte, and any nonzero byte reads back as true.
        isShowHistory = in.readByte() != 0;
        historyPosition = in.readString();
        requiredStyle = in.readInt();
        selectType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // placeCode 0 is written and restored as is, so the no-selection meaning survives the
        // Parcel.
        dest.writeInt(placeCode);
        dest.writeString(title);
        dest.writeByte((byte) (isShowHistory ? 1 : 0));
        dest.writeString(historyPosition);
        dest.writeInt(requiredStyle);
        dest.writeInt(selectType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaceSinglePickerParams> CREATOR = new Creator<PlaceSinglePickerParams>() {
        @Override
        public PlaceSinglePickerParams createFromParcel(Parcel in) {
            return new PlaceSinglePickerParams(in);
        }

        @Override
        public PlaceSinglePickerParams[] newArray(int size) {
            return new PlaceSinglePickerParams[size];
        }
    };
}
