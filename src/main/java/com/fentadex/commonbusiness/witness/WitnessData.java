/*
 * Response for the witness-order call. It adds complaint, seal and transport URLs to the
 * BaseResponse fields, and showSeal is an int flag that stays 0 when absent.
 */
package com.fentadex.commonbusiness.witness;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * 订单见证(合同)数据：投诉、签章、运输协议的链接
 */
public class WitnessData extends BaseResponse {

    @SerializedName("complaintUrl")
    public String complaintUrl;

    @SerializedName("sealUrl")
    public String sealUrl;

    @SerializedName("transportUrl")
    public String transportUrl;

    @SerializedName("showSeal")
    public int showSeal;

    public WitnessData() {
    }
}
