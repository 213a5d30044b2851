/*
 * Exposes one cargo listing as a ListElement for the cargo list; every method except setRead and
 * setAsViewed is a getter or a boolean query.
 */
package com.fentadex.commonbusiness.cargo;

import com.fentadex.commonbusiness.cargo.list.model.ListElement;

import java.util.List;

/**
 * 货源信息
 */
public interface Shipping extends ListElement {

    long getId();

    String getUserId();

    int getStart();

    int getEnd();

    String getStartName();

    String getEndName();

    int getAuthFlag();

    String getContactName();

    String getPhoneNum();

    double getWeight();

    double getCargoCapacity();

    String getTruckTypeSetStr();

    List<Integer> getTruckTypeSet();

    long getUpdateTime();

    String getGoods_picture();

    int getDensityLevel();

    int getConveyFee();

    int getFreightUnit();

    boolean isRead();

    /**
     * setRead takes the flag as an argument, while setAsViewed takes none, so no method here can
     * clear the viewed flag.
     */
    void setRead(boolean b);

    int getOwnerDealCount();

    int getOwnerPostCount();

    int getDepositStatus();

    int getConsignorTag();

    String getTruckLengthSet();

    String getRequestId();

    String getCargoName();

    String getSecuredTransactionStr();

    boolean isViewed();

    void setAsViewed();

    int getLclCargo();
}
