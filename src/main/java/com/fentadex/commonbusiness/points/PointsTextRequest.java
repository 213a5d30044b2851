/*
 * Request body asking for the points tip text of one type.
 */
package com.fentadex.commonbusiness.points;

import com.google.gson.annotations.SerializedName;

/**
 * 获取积分提示文案
 */
public class PointsTextRequest {

    @SerializedName("type")
    public int type;

    public PointsTextRequest(int type) {
        this.type = type;
    }
}
