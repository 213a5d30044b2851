/*
 * Holds the payment link, order id and order detail link.
 */
package com.ixdetor.lib_common.ui.model;

public class AssignModel {
    public String payUrl;//支付链接
    public String orderId;//订单id
    public String orderDetailUrl;//订单详情
}
