/*
 * Groups the interfaces of the coupon list screen. The presenter loads coupons through the model's
 * paged call and reports to the view as success, empty or switched off. The view also binds each
 * row, and the parent page refreshes the tab counts and its right button. Each callback gets a
 * GetDataType telling which kind of load produced it.
 */
package com.fentadex.commonbusiness.coupon;

import android.content.Context;

import com.fentadex.commonbusiness.comment.DefaultRecyclerAdapter;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券 MVP 约定
 */
public class CouponContract {

    /**
     * Callbacks receive the GetDataType of the load that produced them, so the view can tell a
     * first load or refresh from a next page.
     */
    public interface View {
        void onSuccess(List<CouponInfo> data, GetDataType type);

        void onEmpty(GetDataType type);

        /**
         * 优惠券功能关闭时的提示
         */
        void onCouponOff(String message);

        /**
         * 刷新各 tab 的数量：未使用、已使用、已过期
         */
        void onRefreshTitle(CharSequence... tabText);

        void bindData(RecyclerViewHolder holder, int position, CouponInfo item);

        int getItemLayoutId(int viewType);
    }

    /**
     * Abstract class rather than an interface, whose implementations supply the adapter, the
     * loading and the paging decision.
     */
    public static abstract class Presenter {
        public abstract DefaultRecyclerAdapter<CouponInfo> getAdapter(Context context, ArrayList<CouponInfo> dataList);

        public abstract void loadCouponListByType(Context context, GetDataType type, int couponType, long cursor);

        /**
         * Decides from the number of items just loaded whether another page should be requested.
         */
        public abstract boolean hasMore(int loadCount);
    }

    /**
     * Network side, with one paged list call per coupon type.
     */
    public interface Model {
        Call<CouponListResp> getCouponListByType(int type, long cursor);
    }

    /**
     * 列表所在的页面：刷新 tab 标题和右上角按钮
     */
    public interface IParentRefresh {
        void refreshTab(CharSequence... tabText);

        void refreshRightBtn(boolean hasCoupon);
    }

    public enum GetDataType {
        init, refresh, more
    }
}
