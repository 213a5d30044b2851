/*
 * Gson model of the tip text returned by getPointsText.
 */
package com.fentadex.commonbusiness.points;

import com.google.gson.annotations.SerializedName;

/**
 * 积分提示文案（HTML）
 */
public class PointsTextModel {

    @SerializedName("pointText")
    public String pointText;
}
