/*
 * Gson model that says whether to show the witness entrance and which image URL it uses.
 */
package com.fentadex.commonbusiness.witness;

import com.google.gson.annotations.SerializedName;

/**
 * 见证入口：是否显示入口及入口图片
 */
public class WitnessResult {

    @SerializedName("entranceFlag")
    public boolean entranceFlag;

    @SerializedName("entrancePicUrl")
    public String entrancePicUrl;
}
