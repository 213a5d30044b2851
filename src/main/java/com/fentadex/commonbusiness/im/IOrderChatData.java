/*
 * Chat data for a conversation about one waybill, adding the order id, a deposit display flag,
 * route, size and deposit to the other party's details.
 */
package com.fentadex.commonbusiness.im;

/**
 * 围绕一个运单的聊天
 */
public interface IOrderChatData extends IChatData {

    long getOrderId();

    int getNeedShowDeposit();

    int getStart();

    int getEnd();

    double getWeight();

    double getCapacity();

    String getTruckLengths();

    String getTruckTypeSet();

    int getDeposit();
}
