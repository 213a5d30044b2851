/*
 * Page number and size sent as the body of ExpressService's draft line list request.
 */
package com.ixdetor.lib_common.ui.network.request;

import com.google.gson.annotations.SerializedName;

public class GetMyLineListRequest {
    @SerializedName("pageNo")
    public int pageNo;
    @SerializedName("pageSize")
    public int pageSize;
}
