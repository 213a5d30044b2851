/*
 * Short cargo and shipper details shown at payment, including the shipper's contact and the
 * deposit due.
 */
package com.fentadex.commonbusiness.pay;

import com.fentadex.commonbusiness.cargo.UserId;

/**
 * 支付时展示的货源及货主简要信息
 */
public interface IBriefCargoInfo {

    String getShipperAvatar();

    String getShipperName();

    String getShipperTel();

    boolean isAuth();

    long getCargoId();

    UserId getConsignorUserId();

    /**
     * 需支付的保证金
     */
    int getDeposit();
}
