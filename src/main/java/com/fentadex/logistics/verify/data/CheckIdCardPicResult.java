/*
 * Response body of the recognition call: the base response fields plus card data read from the
 * JSON "data" field.
 */
package com.fentadex.logistics.verify.data;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * 身份证图片校验（识别）结果
 */
public class CheckIdCardPicResult extends BaseResponse {

    @SerializedName("data")
    private IdCardInfo idCardInfo;

    public IdCardInfo getIdCardInfo() {
        return idCardInfo;
    }
}
