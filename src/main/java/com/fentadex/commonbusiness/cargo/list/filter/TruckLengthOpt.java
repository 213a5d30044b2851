package com.fentadex.commonbusiness.cargo.list.filter;

import android.os.Parcelable;

/**
 * 车长选项：单个车长(TruckLengthOptValue)或车长区间(TruckLengthOptInterval)
 */
public interface TruckLengthOpt extends Parcelable {
}
