/*
 * Integer order status codes, with helpers that fold them into the three states shown to users.
 */
package com.fentadex.commonbusiness.order;

public class OrderStatus {
    /**
     * 并发失败
     */
    public static final int CONCURRENT_FAIL = -1;

    /**
     * 已付款
     */
    public static final int MONEY_PAYED = 1;

    /**
     * 已取消
     */
    public static final int CANCELED = 2;

    /**
     * 已确认送达
     */
    public static final int DELIVERED = 3;

    /**
     * 已评价
     */
    public static final int CONSIGNOR_COMMENTED = 4;

    /**
     * 待指派
     */
    public static final int ASSIGN_DRIVER = 5;

    /**
     * 已评价,待指派
     */
    public static final int CONSIGNOR_COMMENTED_ASSIGN = 6;

    /**
     * True only for the paid and awaiting-driver codes, the same two that getStatusStr shows as in
     * transit.
     */
    public static boolean isDelivering(int status) {
        return status == MONEY_PAYED || status == ASSIGN_DRIVER;
    }

    /**
     * Delivered and both commented codes map to finished; CONCURRENT_FAIL and any unknown code
     * fall through to an empty string, never null.
     */
    public static String getStatusStr(int status) {
        String statusStr = "";
        switch (status) {
            case MONEY_PAYED:
            case ASSIGN_DRIVER:
                statusStr = "运输中";
                break;
            case DELIVERED:
            case CONSIGNOR_COMMENTED:
            case CONSIGNOR_COMMENTED_ASSIGN:
                statusStr = "已完成";
                break;
            case CANCELED:
                statusStr = "已取消";
                break;
        }
        return statusStr;
    }
}
