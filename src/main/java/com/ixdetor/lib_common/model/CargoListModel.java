/*
 * One page of cargo list results; hasNext is an int flag rather than a boolean, and nextPageNo is
 * sent alongside it.
 */
package com.ixdetor.lib_common.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description:获取货源列表model
 */
public class CargoListModel {

    @SerializedName("hasNext")
    public int hasNext;
    @SerializedName("nextPageNo")
    public int nextPageNo;
    @SerializedName("cargoList")
    public List<CargoItemModel> cargoList;

}
