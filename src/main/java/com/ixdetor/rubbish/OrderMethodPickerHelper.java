/*
 * Builds a dropdown of sort options in code and reports the one tapped. The constructor builds the
 * whole view once from the given list. Each row's click stores its bean in mSelected, recolours
 * the rows through updateSelectedState, hides the view and then calls onPick. The base class
 * receives the view through createContentView and the popup name through getPopupWdName, and
 * onShow and onDismiss forward to the listener when one is set.
 */
package com.ixdetor.rubbish;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.BasePickerHelper;
import com.fentadex.commonbusiness.citychooser.activity.widget.ListenedDrawRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题: 排序方式选择帮助类，下拉列表中点选一种排序方式
 */
public class OrderMethodPickerHelper extends BasePickerHelper {

    /**
     * Colour of the row that matches mSelected; all other rows use COLOR_NORMAL.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#418DF9");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    /**
     * 接口回调
     */
    public interface OnPickListener {
        void onPick(OrderMethodBean orderMethodBean);

        void onShow();

        void onDismiss();
    }

    private ListenedDrawRelativeLayout mContentView;
    /**
     * Same order and indices as mOrderMethods; updateSelectedState pairs the two by index.
     */
    private final List<TextView> mItemViews = new ArrayList<>();
    /**
     * The caller's list is kept, not copied. Rows are built once, so later additions to it get no
     * row, and updateSelectedState reads it by row index, so it must not shrink.
     */
    private final List<OrderMethodBean> mOrderMethods;
    private OrderMethodBean mSelected;
    private OnPickListener mOnPickListener;

    public OrderMethodPickerHelper(Context context, OrderMethodBean defaultBean, List<OrderMethodBean> orderMethods,
                                   OnPickListener onPickListener) {
        // buildContentView reads the inherited mContext.
        super(context);
        mSelected = defaultBean;
        // A null list gives an empty dropdown with no rows.
        mOrderMethods = orderMethods == null ? new ArrayList<OrderMethodBean>() : orderMethods;
        mOnPickListener = onPickListener;
        // Runs after mSelected and mOrderMethods are set, because it reads both.
        buildContentView();
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        mOnPickListener = onPickListener;
    }

    /**
     * 列表视图在代码中创建：半透明背景上放一列排序方式，点背景收起
     */
    private void buildContentView() {
        mContentView = new ListenedDrawRelativeLayout(mContext);
        mContentView.setBackgroundColor(Color.parseColor("#80000000"));
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the backdrop outside the list close the dropdown.
                hideView();
            }
        });

        LinearLayout listLayout = new LinearLayout(mContext);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setBackgroundColor(Color.WHITE);
        // Clickable, so taps on the list area stop here instead of reaching the backdrop's close
        // listener.
        listLayout.setClickable(true);
        int itemHeight = dp2px(44);
        int padding = dp2px(15);
        for (final OrderMethodBean bean : mOrderMethods) {
            TextView itemView = new TextView(mContext);
            itemView.setText(bean.getOrderTitle());
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            itemView.setGravity(Gravity.CENTER_VERTICAL);
            itemView.setPadding(padding, 0, padding, 0);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows are recoloured and the view hidden before onPick, so the listener sees
                    // the new selection already applied.
                    mSelected = bean;
                    updateSelectedState();
                    hideView();
                    if (mOnPickListener != null) {
                        mOnPickListener.onPick(bean);
                    }
                }
            });
            listLayout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            mItemViews.add(itemView);
        }
        mContentView.addView(listLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Colours the default selection before the first show.
        updateSelectedState();
    }

    private void updateSelectedState() {
        for (int i = 0; i < mItemViews.size(); i++) {
            OrderMethodBean bean = mOrderMethods.get(i);
            // Matches by orderTypeValue, not by object. A null mSelected or a null value selects
            // no row, and equal values select every matching row.
            boolean selected = mSelected != null && bean.getOrderTypeValue() != null
                    && bean.getOrderTypeValue().equals(mSelected.getOrderTypeValue());
            mItemViews.get(i).setSelected(selected);
            mItemViews.get(i).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private int dp2px(int dp) {
        // Truncates: 44dp at density 1.5 gives 66px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    @Override
    protected String getPopupWdName() {
        return "orderMethodPopWd";
    }

    @Override
    protected ListenedDrawRelativeLayout createContentView() {
        return mContentView;
    }

    @Override
    protected void onShow() {
        if (mOnPickListener != null) mOnPickListener.onShow();
    }

    @Override
    protected void onDismiss() {
        if (mOnPickListener != null) mOnPickListener.onDismiss();
    }
}
