/*
 * Gson model of the tip text returned after savePoint.
 */
package com.fentadex.commonbusiness.points;

import com.google.gson.annotations.SerializedName;

/**
 * 上报事件获得积分后的提示文案（HTML）
 */
public class SavePointModel {

    @SerializedName("pointText")
    public String pointText;
}
