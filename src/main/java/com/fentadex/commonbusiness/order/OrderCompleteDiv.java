/*
 * Shows an order's arrived, canceled or in-transit status as an icon, a title, a description and
 * an arrow, with a click listener on the title row. Each display method sets the icon, the title
 * string and the arrow visibility. The description changes only when the passed text is non-empty,
 * so an empty text keeps whatever an earlier call left.
 */
package com.fentadex.commonbusiness.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.BaseDiv;
import com.fentadex.logistics.lib_common_business.R;

public class OrderCompleteDiv extends BaseDiv {

    // 状态
    private View llStatusTitle;
    private TextView tvStatus;
    private TextView tvStatusDesc;
    private TextView tvStatusArrow;

    public OrderCompleteDiv(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.div_order_complete, this);
        llStatusTitle = findViewById(R.id.ll_status_title);
        tvStatus = findViewById(R.id.tv_status);
        tvStatusDesc = findViewById(R.id.tv_status_desc);
        tvStatusArrow = findViewById(R.id.tv_status_arrow);
    }

    /**
     * 货物已送达状态
     */
    public void displayCargoArrived(String statusDesc) {
        if (!TextUtils.isEmpty(statusDesc)) {
            tvStatusDesc.setText(statusDesc);
        }
        // The icon goes in the left slot at its intrinsic size; passing 0 clears the other three
        // slots.
        tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_arrive, 0, 0, 0);
        tvStatus.setText(R.string.cargo_has_arrived);
        tvStatusArrow.setVisibility(VISIBLE);
    }

    /**
     * 订单已取消状态
     */
    public void displayOrderCanceled(String statusDesc) {
        if (!TextUtils.isEmpty(statusDesc)) {
            tvStatusDesc.setText(statusDesc);
        }
        tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_cancel, 0, 0, 0);
        tvStatus.setText(R.string.order_has_canceled);
        // Only this state hides the arrow. The other display methods set it visible again.
        tvStatusArrow.setVisibility(GONE);
    }

    /**
     * 运输中状态
     */
    public void displayTranporting(String statusDesc) {
        if (!TextUtils.isEmpty(statusDesc)) {
            tvStatusDesc.setText(statusDesc);
        }
        // The transporting state reuses the arrived icon, so only the title string tells the two
        // states apart.
        tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_order_arrive, 0, 0, 0);
        tvStatus.setText(R.string.cargo_transporting);
        tvStatusArrow.setVisibility(VISIBLE);

    }

    public void setStatusListener(OnClickListener listener) {
        // The listener goes on the title row, not the whole div; passing null removes it.
        llStatusTitle.setOnClickListener(listener);
    }

}
