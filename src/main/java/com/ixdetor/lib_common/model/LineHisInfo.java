/*
 * Line history entry built on BaseLine's route and price formatting, adding carrier details and
 * status flags. Each check compares an int field with 1: arrivalType 1 gives direct and anything
 * else gives transfer, isCompanyAudit 1 means audited, and any status but 1 is offline.
 */
package com.ixdetor.lib_common.model;

/**
 * @Description:历史线路信息
 */
public class LineHisInfo extends BaseLine {
    public String id;
    public String userName;
    public String avatarUrl;
    public String companyName;
    public int status;

    public int isCompanyAudit;

    public String refreshTime;
    public String distance;

    public int arrivalType;

    public String phone;
    public String showTransportTime;

    public String getArrivalTypeStr() {
        return arrivalType == 1 ? "直达" : "中转";
    }

    public boolean isAudited() {
        return isCompanyAudit == 1;
    }

    public boolean isOffline() {
        return status != 1;
    }

}
