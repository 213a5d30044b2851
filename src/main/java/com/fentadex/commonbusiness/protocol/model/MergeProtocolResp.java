/*
 * Base response carrying the merged-protocol popup info, which is null when the field is absent.
 */
package com.fentadex.commonbusiness.protocol.model;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class MergeProtocolResp extends BaseResponse {

    @SerializedName("info")
    private MergeProtocolInfo info;

    public MergeProtocolInfo getInfo() {
        return info;
    }
}
