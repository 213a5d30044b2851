/*
 * Footer of an order card showing the order number and a time, with an optional label in front of
 * the time.
 */
package com.fentadex.commonbusiness.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.BaseDiv;
import com.fentadex.logistics.lib_common_business.R;

public class OrderTailDiv extends BaseDiv {

    private TextView tvOrderNo;
    private TextView tvOrderTimeTip;
    private TextView tvOrderTime;

    public OrderTailDiv(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.div_order_tail, this);
        tvOrderNo = findViewById(R.id.tv_order_no);
        tvOrderTimeTip = findViewById(R.id.tv_order_time_tip);
        tvOrderTime = findViewById(R.id.tv_order_time);
    }

    /**
     * The time label keeps whatever the layout or an earlier three-argument call set.
     */
    public void setOrderInfo(String orderNo, String orderTime) {
        tvOrderNo.setText(orderNo);
        tvOrderTime.setText(orderTime);
    }

    /**
     * Also replaces the time label; every call overwrites all three views.
     */
    public void setOrderInfo(String orderNo,String tip, String orderTime) {
        tvOrderNo.setText(orderNo);
        tvOrderTimeTip.setText(tip);
        tvOrderTime.setText(orderTime);
    }
}
