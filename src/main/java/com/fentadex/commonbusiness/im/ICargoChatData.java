/*
 * Chat data for a conversation about one cargo listing, adding the cargo id, route, size and
 * deposit to the other party's details.
 */
package com.fentadex.commonbusiness.im;

/**
 * 围绕一条货源的聊天
 */
public interface ICargoChatData extends IChatData {

    long getCargoId();

    int getStart();

    int getEnd();

    double getWeight();

    double getCapacity();

    String getTruckLengths();

    String getTruckTypeSet();

    int getDeposit();

    String getCargoName();
}
