/*
 * Gson response listing the complaint reasons a user can pick.
 */
package com.fentadex.commonbusiness.complain;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

/**
 * 投诉原因选项
 */
public class ComplainChoiceResp extends BaseResponse {

    @SerializedName("selectionList")
    public List<ComplainChoice> selectionList;

    /**
     * One reason, holding only its display text.
     */
    public static class ComplainChoice {
        @SerializedName("selectionValue")
        public String selectionValue;
    }
}
