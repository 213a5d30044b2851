/*
 * Loads one page of coupons for a given status through CouponModel and sends the result to the
 * view. If the response's switch field is 0, the view gets onCouponOff; otherwise it gets
 * onSuccess when there are coupons and onEmpty when there are none. Each successful response also
 * relabels all three tabs and stores the selected status's total for hasMore. The isLoading flag
 * and totalCount are shared between the request callbacks and the view's calls. getAdapter builds
 * a list adapter that hands layout choice and binding back to the view.
 */
package com.fentadex.commonbusiness.coupon;

import android.content.Context;

import com.fentadex.commonbusiness.comment.DefaultRecyclerAdapter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.ui.recyclerview.adapter.RecyclerViewHolder;

import java.util.ArrayList;

public class CouponPresenter extends CouponContract.Presenter {

    private CouponContract.Model mModel;
    private CouponContract.View mView;
    private boolean isLoading = false;
    private int totalCount = 0;

    public CouponPresenter(CouponContract.View view) {
        mView = view;
        mModel = new CouponModel();
    }

    @Override
    public DefaultRecyclerAdapter<CouponInfo> getAdapter(Context _context, ArrayList<CouponInfo> mDataList) {
        // The adapter holds no logic of its own: layout ids and binding are both delegated to
        // mView, so each view decides how a coupon row looks.
        return new DefaultRecyclerAdapter<CouponInfo>(mDataList, _context) {
            @Override
            public int getItemLayoutId(int viewType) {
                return mView.getItemLayoutId(viewType);
            }

            @Override
            public void bindData(RecyclerViewHolder holder, int position, CouponInfo cargoHistoryInfo) {
                mView.bindData(holder, position, cargoHistoryInfo);
            }
        };
    }

    @Override
    public void loadCouponListByType(Context _context, CouponContract.GetDataType type, int couponType, long cursor) {
        // Only one request runs at a time. A call made while one is in flight is dropped, not
        // queued, and the flag is cleared only in onComplete.
        if (isLoading) {
            return;
        }
        isLoading = true;
        Call<CouponListResp> call = mModel.getCouponListByType(couponType, cursor);
        call.enqueue(_context, new YmmBizCallback<CouponListResp>(_context) {
            @Override
            public void onBizSuccess(CouponListResp response) {
                // If the context is no longer active when the response arrives, nothing is passed
                // to the view.
                if (!LifecycleUtils.isActive(_context)) {
                    return;
                }
                if (response != null) {
                    setCouponCout(couponType, response);
                    refreshTitleCount(response);
                    // The coupon-off state takes priority over any list in the same response.
                    if (checkSwitch(response)) {
                        mView.onCouponOff(response.couponInfo);
                    } else if (CollectionUtil.isNotEmpty(response.couponList)) {
                        mView.onSuccess(response.couponList, type);
                    } else {
                        mView.onEmpty(type);
                    }
                } else {
                    mView.onEmpty(type);
                }
            }

            @Override
            public void onError(Call<CouponListResp> call, ErrorInfo error) {
                if (!LifecycleUtils.isActive(_context)) {
                    return;
                }
                // The view is told the list is empty before the base callback handles the error.
                mView.onEmpty(type);
                super.onError(call, error);
            }

            @Override
            public void onComplete(Call<CouponListResp> call) {
                isLoading = false;
                super.onComplete(call);
            }
        });
    }

    private void refreshTitleCount(CouponListResp response) {
        // All three tab labels are rebuilt on every response, whichever status was requested.
        mView.onRefreshTitle(getTabText(1, response.unUsedCouponTotalSize),
                getTabText(3, response.usedCouponTotalSize),
                getTabText(5, response.expireCouponTotalSize));
    }

    private void setCouponCout(int couponType, CouponListResp response) {
        // Any coupon type other than 1, 3 or 5 leaves totalCount at its previous value.
        switch (couponType) {
            case 1:
                totalCount = response.unUsedCouponTotalSize;
                break;
            case 3:
                totalCount = response.usedCouponTotalSize;
                break;
            case 5:
                totalCount = response.expireCouponTotalSize;
                break;
        }
    }

    /* 刷新各种状态下tab的数量 */
    private CharSequence getTabText(int rankType, int num) {
        // Gives the same labels as the activity's getTabText, so rank 1 with 5 coupons gives
        // "未使用(5)".
        String text = "";
        switch (rankType) {
            case 1:
                text = String.format("未使用(%s)", counts(num));
                break;
            case 3:
                text = String.format("已使用(%s)", counts(num));
                break;
            case 5:
                text = String.format("已过期(%s)", counts(num));
                break;
        }
        return text;

    }

    private String counts(int num) {
        return num > 99 ? "99+" : String.valueOf(num);
    }

    @Override
    public boolean hasMore(int loadCount) {
        return loadCount < totalCount;
    }

    private boolean checkSwitch(CouponListResp resp) {
        // Only a value of exactly 0 counts as the coupon feature being off.
        return resp != null && resp.couponSwitch == 0;
    }
}
