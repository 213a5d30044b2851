/*
 * Wraps the single-select place picker in the shared popup. createContentView builds presenter,
 * view and wrapping layout once; both pickPlace and the first show go through it, so either may
 * come first. A pick through the view hides the popup and then passes the place to the outside
 * listener, which also receives the popup's show and dismiss events.
 */
package com.fentadex.commonbusiness.citychooser;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentadex.commonbusiness.citychooser.activity.InterestedPlaceFetcher;
import com.fentadex.commonbusiness.citychooser.activity.data.PlaceSinglePickerParams;
import com.fentadex.commonbusiness.citychooser.activity.presenter.PlaceSinglePickerPresenter;
import com.fentadex.commonbusiness.citychooser.activity.view.PlaceSinglePickerViewImpl;
import com.fentadex.commonbusiness.citychooser.activity.widget.ListenedDrawRelativeLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;

/**
 * 下拉的单选地点选择器，选中后关闭
 */
public class PlaceSinglePickerHelper extends BasePickerHelper {

    private PlaceSinglePickerParams mParams;
    private PlaceSinglePickerPresenter mPresenter;
    private PlaceSinglePickerViewImpl mViewImpl;
    private ListenedDrawRelativeLayout mContentView;
    private OnPickListener mOnPickListener;

    public PlaceSinglePickerHelper(Context context, PlaceSinglePickerParams params) {
        super(context);
        mParams = params;
        // “常用”和热门城市来自这里，一天最多更新一次
        InterestedPlaceFetcher.getInstance(context).fetchQuietly(false);
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        mOnPickListener = onPickListener;
    }

    /**
     * 选中指定的地点
     *
     * @param notify 为 true 时如同用户选中：回调 onPick 并关闭
     */
    public void pickPlace(int code, boolean notify) {
        // Builds the content if needed, so a code can be resolved and selected before the popup is
        // ever shown.
        createContentView();
        Place place = mPresenter.getPlace(code);
        // An unknown code is ignored and the current selection stays unchanged.
        if (place == null) {
            return;
        }
        // With notify false only the view's selection changes; the popup stays as it is and no
        // callback runs.
        mViewImpl.selectPlace(place);
        if (notify) {
            mViewImpl.pick(place);
        }
    }

    /**
     * 地点数据在第一次弹出时才加载
     */
    @Override
    protected ListenedDrawRelativeLayout createContentView() {
        if (mContentView == null) {
            mPresenter = new PlaceSinglePickerPresenter(mContext, mParams);
            // A code of 0 skips the lookup, so no initial place is set.
            if (mParams.placeCode != 0) {
                // If the code resolves to nothing, null is stored and attach selects nothing.
                mPresenter.setOriginalPlace(mPresenter.getPlace(mParams.placeCode));
            }
            mViewImpl = new PlaceSinglePickerViewImpl(mContext, mPresenter, mParams);
            mViewImpl.setOnPickListener(new PlaceSinglePickerViewImpl.OnPickListener() {
                @Override
                public boolean onPick(Place place) {
                    hideView();
                    if (mOnPickListener != null) {
                        mOnPickListener.onPick(place);
                    }
                    return true;
                }
            });
            // Attach runs after the listener is set and selects the original place in the view.
            mPresenter.attach(mViewImpl);
            mContentView = new ListenedDrawRelativeLayout(mContext);
            mContentView.addView(mViewImpl.getContentView(), new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mContentView;
    }

    @Override
    protected String getPopupWdName() {
        return "placeSinglePickerPopupWd";
    }

    @Override
    protected void onShow() {
        if (mOnPickListener != null) {
            mOnPickListener.onShow();
        }
    }

    @Override
    protected void onDismiss() {
        if (mOnPickListener != null) {
            mOnPickListener.onDismiss();
        }
    }

    public interface OnPickListener {
        void onPick(Place place);

        void onShow();

        void onDismiss();
    }
}
