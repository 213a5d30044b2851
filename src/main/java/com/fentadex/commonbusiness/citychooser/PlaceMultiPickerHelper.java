/*
 * Wraps the multi-select place picker in the shared popup. createContentView builds the presenter,
 * the view and the wrapping layout together on first need and reuses them afterwards. A confirmed
 * pick hides the popup and then passes the list to the outside listener, which also receives the
 * popup's show and dismiss events. The constructor starts a quiet fetch of interested places.
 */
package com.fentadex.commonbusiness.citychooser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fentadex.commonbusiness.citychooser.activity.InterestedPlaceFetcher;
import com.fentadex.commonbusiness.citychooser.activity.data.PlaceMultiPickerParams;
import com.fentadex.commonbusiness.citychooser.activity.presenter.PlaceMultiPickerPresenter;
import com.fentadex.commonbusiness.citychooser.activity.view.PlaceMultiPickerViewImpl;
import com.fentadex.commonbusiness.citychooser.activity.widget.ListenedDrawRelativeLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;

import java.util.List;

/**
 * 多选地点选择器弹窗，点“确定”后回调并关闭
 */
public class PlaceMultiPickerHelper extends BasePickerHelper {

    private PlaceMultiPickerParams mParams;
    private PlaceMultiPickerPresenter mPresenter;
    private PlaceMultiPickerViewImpl mViewImpl;
    private ListenedDrawRelativeLayout mContentView;
    private OnPickListener mOnPickListener;

    public PlaceMultiPickerHelper(Context context, PlaceMultiPickerParams params) {
        super(context);
        mParams = params;
        InterestedPlaceFetcher.getInstance(context).fetchQuietly(false);
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        mOnPickListener = onPickListener;
    }

    /**
     * 把这些地点加入已选，已选的不重复加入
     */
    public void addSelectedPlacesByCode(List<Integer> codes) {
        // Builds presenter and view if needed, so this works even before the popup has been shown.
        createContentView();
        // Codes that resolve to no place are dropped by getPlaceList before reaching the view.
        mViewImpl.addSelectedPlaces(mPresenter.getPlaceList(codes));
    }

    /**
     * @param parent     asDropDown 为 false 时，弹窗显示在 parent 所在窗口底部，高度为 parent 的三分之二
     * @param anchor     asDropDown 为 true 时，弹窗从 anchor 下沿铺到屏幕底部
     */
    public void toggle(View parent, View anchor, boolean asDropDown) {
        if (isShowing()) {
            hideView();
        } else if (asDropDown) {
            showView(anchor);
        } else {
            // The height uses integer division; for example a parent 900 pixels tall gives a
            // 600-pixel popup.
            showViewAtBottom(parent, anchor, parent.getHeight() * 2 / 3);
        }
    }

    @Override
    protected ListenedDrawRelativeLayout createContentView() {
        if (mContentView == null) {
            mPresenter = new PlaceMultiPickerPresenter(mContext, mParams);
            // The codes from params become the initial selection, which the view receives when
            // attach runs below.
            mPresenter.setOriginalPlaces(mPresenter.getPlaceList(mParams.mPlaceCodes));
            mViewImpl = new PlaceMultiPickerViewImpl(mContext, mPresenter, mParams);
            mViewImpl.setOnPickListener(new PlaceMultiPickerViewImpl.OnPickListener() {
                @Override
                public boolean onPick(List<Place> placeList) {
                    // The popup is hidden before the outside listener sees the result.
                    hideView();
                    if (mOnPickListener != null) {
                        mOnPickListener.onPick(placeList);
                    }
                    // Returning true tells the view the pick was handled.
                    return true;
                }
            });
            // Attach comes after the view's listener is set and pushes the initial selection into
            // the view.
            mPresenter.attach(mViewImpl);
            mContentView = new ListenedDrawRelativeLayout(mContext);
            // The picker view fills the wrapping layout, whose draw callback BasePickerHelper uses
            // for its anchor check.
            mContentView.addView(mViewImpl.getContentView(), new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mContentView;
    }

    @Override
    protected String getPopupWdName() {
        return "placeMultiPickerPopupWd";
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
        void onPick(List<Place> placeList);

        void onShow();

        void onDismiss();
    }
}
