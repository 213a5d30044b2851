/*
 * Gson-mapped body of a withdrawal-info response that adds to BaseResponse the payout card number
 * and account name, display texts, and a list of WithdrawProcess steps, each with a time, title,
 * content and integer status.
 */
package com.fentadex.commonbusiness.usercenter.bank;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.restful.bean.IGsonBean;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

import java.util.List;

public class WithdrawInfoResp extends BaseResponse implements IGsonBean {

    /**
     * Starts as empty so this and accountName stay non-null when the JSON omits them; Gson keeps
     * field initializers because the class has a no-arg constructor.
     */
    @SerializedName("cardNumber")
    public String cardNumber = "";
    @SerializedName("accountName")
    public String accountName = "";
    @SerializedName("showEditBtn")
    public int showEditBtn;
    @SerializedName("showMessage")
    public String showMessage;
    @SerializedName("list")
    public List<WithdrawProcess> list;

    @SerializedName("withdrawTitle")
    public String withdrawTitle;
    @SerializedName("withdrawMessage")
    public String withdrawMessage;

    public static class WithdrawProcess {

        /**
         * These values are compared with status, and an absent status decodes as 0, which is
         * STATUS_READY.
         */
        public static final int STATUS_READY = 0;
        public static final int STATUS_SUCCESS = 1;
        public static final int STATUS_FAIL = 2;

        @SerializedName("createTime")
        public String createTime;
        @SerializedName("title")
        public String title;
        @SerializedName("content")
        public String content;

        @SerializedName("status")
        public int status;
    }
}
