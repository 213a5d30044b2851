/*
 * Request body for savePoint, holding an event type and an optional waybill id.
 */
package com.fentadex.commonbusiness.points;

import com.google.gson.annotations.SerializedName;

/**
 * 上报事件获得积分
 */
public class SavePointRequest {

    @SerializedName("event_type")
    public int eventType;

    /**
     * 运单id，没有运单的事件不发送
     */
    @SerializedName("order_id")
    public Long orderId;

    /**
     * For events without a waybill, so orderId stays null.
     */
    public SavePointRequest(int eventType) {
        this.eventType = eventType;
    }

    /**
     * The long is boxed into orderId, so this form always carries an id.
     */
    public SavePointRequest(int eventType, long orderId) {
        this.eventType = eventType;
        this.orderId = orderId;
    }
}
