/*
 * Gson response telling whether a page should show its guide.
 */
package com.fentadex.commonbusiness.guide;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * 页面引导信息
 */
public class GuideResponse extends BaseResponse {

    @SerializedName("needGuide")
    private boolean needGuide;

    /**
     * False when the field is absent, since a primitive boolean defaults to false.
     */
    public boolean needGuide() {
        return needGuide;
    }
}
