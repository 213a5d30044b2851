/*
 * Holds one sort option's display title and its request value; it has no setters.
 */
package com.ixdetor.rubbish;

/**
 * 专线查询的排序方式：显示名称和传给服务端的排序值
 */
public class OrderMethodBean {

    private String orderTitle;
    private String orderTypeValue;

    public OrderMethodBean(String orderTitle, String orderTypeValue) {
        this.orderTitle = orderTitle;
        this.orderTypeValue = orderTypeValue;
    }

    /**
     * 默认排序：推荐排序
     */
    public static OrderMethodBean getDefaultBean() {
        // OrderMethodPickerHelper compares options by orderTypeValue, so any option with value 1
        // matches this default.
        return new OrderMethodBean("推荐排序", "1");
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getOrderTypeValue() {
        return orderTypeValue;
    }
}
