/*
 * One line in a line search list, extending BaseLine with company, contact, distance, popularity
 * and transport-time fields, plus fields that are not annotated.
 */
package com.ixdetor.express.network.model;

import com.google.gson.annotations.SerializedName;
import com.ixdetor.lib_common.model.BaseLine;

import java.util.List;

public class LineListData extends BaseLine {

    /**
     * Not annotated, so it is read only if the JSON has a "type" key; otherwise it stays 0.
     */
    public int type;

    @SerializedName("arrivalType")
    public int arrivalType;

    @SerializedName("avatarUrl")
    public String avatarUrl;

    @SerializedName("companyName")
    public String companyName;

    @SerializedName("distance")
    public String distance;

    @SerializedName("id")
    public String id;

    @SerializedName("isCompanyAudit")
    public int isCompanyAudit;

    @SerializedName("phone")
    public String phone;

    @SerializedName("popularValue")
    public int popularValue;

    @SerializedName("punctualityScript")
    public String punctualityScript;

    @SerializedName("refreshTime")
    public String refreshTime;

    public String showPictureUrl;

    /**
     * Only arrivalType 1 gives 直达 (direct); 0, which is also the value when the key is missing,
     * and any other value give 中转 (transfer).
     */
    public String getArrivalTypeStr() {
        return arrivalType == 1 ? "直达" : "中转";
    }

    @SerializedName("showTransportTime")
    public String showTransportTime;

    @SerializedName("tagList")
    public String[] tagList;

    /**
     * Filled from nowhere in this class; the raw tagList above is the array that comes from the
     * server.
     */
    public List<String> showTagList;

    @SerializedName("userName")
    public String userName;

}
