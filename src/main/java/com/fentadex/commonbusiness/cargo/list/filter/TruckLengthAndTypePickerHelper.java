/*
 * Drives a drop-down popup hosting a TruckLengthAndTypePicker that chooses truck lengths, truck
 * types and an LCL flag. Before the first show, setters only keep values in fields;
 * initPopupWindow copies them into the picker when it creates it, and from then on each setter
 * also forwards to the picker and getters read from it. showView sizes the popup to fill the
 * screen below the anchor, switches the activity to pan mode for the keyboard and fires onShow. A
 * pick notifies both listener kinds and dismisses the popup, and dismissal restores the keyboard
 * mode, resets the picker and fires onFinish.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fentadex.commonbusiness.citychooser.activity.widget.ListenedDrawRelativeLayout;
import com.fentadex.ymm.widget.dialog.BasePopupWindow;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.picker.util.ScreenUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TruckLengthAndTypePickerHelper {
    private Context mContext;
    private OnPickListener mOnPickListener;
    private OnFullPickListener mOnFullPickListener;

    private BasePopupWindow mPopupWindow;
    private TruckLengthAndTypePicker mTruckLengthAndTypePicker;
    /**
     * Lengths and types set through this helper; they keep being updated after the picker exists.
     */
    private List<TruckLengthOpt> truckLengths = new ArrayList<>();
    private List<Integer> truckTypes = new ArrayList<>();
    private boolean truckLengthSupportRangeFilter;
    /**
     * Choice modes and max counts of 0 count as unset; initPopupWindow forwards only non-zero
     * values.
     */
    private int mTruckLengthChoiceMode;
    private int mTruckTypeChoiceMode;
    private int maxTruckLengthCount;
    private int maxTruckTypeCount;
    private boolean lclChecked;
    private boolean filterLcl;
    /**
     * Activity soft input mode saved in showView and restored on dismiss.
     */
    private int softInputMode;

    public TruckLengthAndTypePickerHelper(Context context) {
        mContext = context;
    }

    public List<Integer> getTruckType() {
        // Without a picker, falls back to the stored types or to an immutable list holding only
        // -1.
        return mTruckLengthAndTypePicker != null ? mTruckLengthAndTypePicker.getTruckType() : CollectionUtil.isNotEmpty(truckTypes) ? truckTypes : Collections.singletonList(-1);
    }

    public void setTruckType(List<Integer> truckType) {
        // Copies the items in; null or empty input clears the stored types, and the picker then
        // receives the helper's own list.
        truckTypes.clear();
        if (CollectionUtil.isNotEmpty(truckType)) {
            truckTypes.addAll(truckType);
        }
        if (mTruckLengthAndTypePicker != null) {
            mTruckLengthAndTypePicker.setTruckType(truckTypes);
        }
    }

    public void setTruckType(int truckType) {
        // Replaces all stored types with this single one.
        truckTypes.clear();
        truckTypes.add(truckType);
        if (mTruckLengthAndTypePicker != null) {
            mTruckLengthAndTypePicker.setTruckType(truckType);
        }
    }

    public List<TruckLengthOpt> getTruckLength() {
        // Without a picker, returns the stored list itself when non-empty, otherwise a new mutable
        // list with one value of -1.
        return mTruckLengthAndTypePicker != null ? mTruckLengthAndTypePicker.getTruckLength() : CollectionUtil.isNotEmpty(truckLengths) ? truckLengths : new ArrayList<TruckLengthOpt>(Collections.singletonList(new TruckLengthOptValue(-1)));
    }

    public void setTruckLength(List<TruckLengthOpt> truckLength) {
        truckLengths.clear();
        if (CollectionUtil.isNotEmpty(truckLength)) {
            truckLengths.addAll(truckLength);
        }
        if (mTruckLengthAndTypePicker != null) {
            mTruckLengthAndTypePicker.setTruckLength(truckLengths);
        }
    }

    /**
     * Replaces the stored lengths with a single point value.
     */
    public void setTruckLength(float truckLength) {
        truckLengths.clear();
        TruckLengthOptValue truckLengthOptValue = new TruckLengthOptValue(truckLength);
        truckLengths.add(truckLengthOptValue);
        if (mTruckLengthAndTypePicker != null) {
            mTruckLengthAndTypePicker.setTruckLength(truckLengthOptValue);
        }
    }

    public void setTruckLengthChoiceMode(int mode) {
        this.mTruckLengthChoiceMode = mode;
        if (mTruckLengthAndTypePicker != null) {
            mTruckLengthAndTypePicker.setTruckLengthChoiceMode(mode);
        }
    }

    public void setTruckLengthSupportRangeFilter(boolean supportRangeFilter) {
        this.truckLengthSupportRangeFilter = supportRangeFilter;
        if (mTruckLengthAndTypePicker != null) {
            mTruckLengthAndTypePicker.setTruckLengthSupportRangeFilter(supportRangeFilter);
        }
    }

    public void setTruckTypeChoiceMode(int mode) {
        this.mTruckTypeChoiceMode = mode;
        if (mTruckLengthAndTypePicker != null) {
            mTruckLengthAndTypePicker.setTruckTypeChoiceMode(mode);
        }
    }

    public void setMaxTruckLengthCount(int count) {
        this.maxTruckLengthCount = count;
        if (mTruckLengthAndTypePicker != null) {
            mTruckLengthAndTypePicker.setMaxTruckLengthCount(count);
        }
    }

    public void setMaxTruckTypeCount(int count) {
        this.maxTruckTypeCount = count;
        if (mTruckLengthAndTypePicker != null) {
            mTruckLengthAndTypePicker.setMaxTruckTypeCount(count);
        }
    }

    public boolean getLclChecked() {
        return mTruckLengthAndTypePicker != null ? mTruckLengthAndTypePicker.getLclChecked() : lclChecked;
    }

    public void setLclChecked(boolean lclChecked) {
        this.lclChecked = lclChecked;
        if (mTruckLengthAndTypePicker != null) {
            mTruckLengthAndTypePicker.setLclChecked(lclChecked);
        }
    }

    public void setFilterLcl(boolean filterLcl) {
        this.filterLcl = filterLcl;
        if (mTruckLengthAndTypePicker != null) {
            mTruckLengthAndTypePicker.setFilterLcl(filterLcl);
        }
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        this.mOnPickListener = onPickListener;
    }

    public void setOnFullPickListener(OnFullPickListener onFullPickListener) {
        this.mOnFullPickListener = onFullPickListener;
    }

    public void showView(final View anchorView) {
        // Nothing is shown unless LifecycleUtils.isActivate accepts the context.
        if (LifecycleUtils.isActivate(mContext)) {
            // Creates the popup and picker on the first call only; later calls reuse them.
            initPopupWindow(anchorView);
            if (mContext instanceof Activity) {
                // Saved before switching to pan so onDismiss can restore it; a non-Activity
                // context skips this step.
                softInputMode = ((Activity) mContext).getWindow().getAttributes().softInputMode;
                ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
            int[] position = new int[2];
            anchorView.getLocationOnScreen(position);
            // Height is recomputed on each show since the anchor may have moved: a 1920 px screen
            // with the anchor top at 300 px and 120 px tall gives 1500 px.
            int popHeight = ScreenUtils.heightPixels(mContext) - position[1] - anchorView.getHeight();
            mPopupWindow.setHeight(popHeight);
            mPopupWindow.showAsDropDown(anchorView);
            if (mOnPickListener != null) {
                mOnPickListener.onShow();
            }
            if (mOnFullPickListener != null) {
                mOnFullPickListener.onShow();
            }
            // The listener clears itself, so the check runs once after the first draw of each
            // show; if the anchor is then not visible, the popup is dismissed right away.
            mTruckLengthAndTypePicker.setOnAfterDrawListener(new ListenedDrawRelativeLayout.OnAfterDrawListener() {
                @Override
                public void onAfterDraw() {
                    mTruckLengthAndTypePicker.setOnAfterDrawListener(null);
                    boolean visible = anchorView.getLocalVisibleRect(new Rect());
                    if (!visible) {
                        mPopupWindow.dismiss();
                    }
                }
            });
            // Posted so the scroll runs in a later message, after this show call returns.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTruckLengthAndTypePicker.scrollToTop();
                }
            });
        }
    }

    /**
     * Does nothing before the first show.
     */
    public void hideView() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void toggle(final View anchorView) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            hideView();
        } else {
            showView(anchorView);
        }
    }

    /**
     * Created with the helper, so it posts to the looper of the constructing thread.
     */
    private Handler mHandler = new Handler();

    private void initPopupWindow(final View anchorView) {
        if (mPopupWindow == null) {
            int[] position = new int[2];
            anchorView.getLocationOnScreen(position);
            mPopupWindow = new BasePopupWindow(mContext);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));
            mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(ScreenUtils.heightPixels(mContext) - position[1] - anchorView.getHeight());
            mTruckLengthAndTypePicker = new TruckLengthAndTypePicker(mContext);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTruckLengthAndTypePicker.setLayoutParams(params);
            mTruckLengthAndTypePicker.setTruckLengthSupportRangeFilter(truckLengthSupportRangeFilter);
            // Zero means never set, so the picker keeps its own defaults.
            if (mTruckLengthChoiceMode != 0) {
                mTruckLengthAndTypePicker.setTruckLengthChoiceMode(mTruckLengthChoiceMode);
            }
            if (mTruckTypeChoiceMode != 0) {
                mTruckLengthAndTypePicker.setTruckTypeChoiceMode(mTruckTypeChoiceMode);
            }
            if (maxTruckLengthCount != 0) {
                mTruckLengthAndTypePicker.setMaxTruckLengthCount(maxTruckLengthCount);
            }
            if (maxTruckTypeCount != 0) {
                mTruckLengthAndTypePicker.setMaxTruckTypeCount(maxTruckTypeCount);
            }
            // Both LCL values are always forwarded, even when false.
            mTruckLengthAndTypePicker.setFilterLcl(filterLcl);
            mTruckLengthAndTypePicker.setLclChecked(lclChecked);
            // Empty lists are not forwarded, leaving the picker's initial selection.
            if (CollectionUtil.isNotEmpty(truckTypes)) {
                mTruckLengthAndTypePicker.setTruckType(truckTypes);
            }
            if (CollectionUtil.isNotEmpty(truckLengths)) {
                mTruckLengthAndTypePicker.setTruckLength(truckLengths);
            }
            // A pick goes to both listeners when both are set, the plain one without isLcl; the
            // dismiss that follows triggers onDismiss below.
            mTruckLengthAndTypePicker.setOnPickListener(new TruckLengthAndTypePicker.OnPickListener() {
                @Override
                public void onPick(List<Pair<TruckLengthOpt, String>> truckLengths, List<Pair<Integer, String>> truckTypes, boolean isLcl) {
                    if (mOnPickListener != null) {
                        mOnPickListener.onPick(truckLengths, truckTypes);
                    }
                    if (mOnFullPickListener != null) {
                        mOnFullPickListener.onPick(truckLengths, truckTypes, isLcl);
                    }
                    mPopupWindow.dismiss();
                }
            });
            mPopupWindow.setContentView(mTruckLengthAndTypePicker, "truckLengthAndTypePickerPopupWd");
            mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mPopupWindow.setTouchable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the soft input mode that showView saved.
                    if (mContext != null && LifecycleUtils.isActivate(mContext)) {
                        ((Activity) mContext).getWindow().setSoftInputMode(softInputMode);
                    }
                    // Runs on every dismissal, whether by a pick, hideView or a touch outside.
                    mTruckLengthAndTypePicker.reset();
                    if (mOnPickListener != null) {
                        mOnPickListener.onFinish();
                    }
                    if (mOnFullPickListener != null) {
                        mOnFullPickListener.onFinish();
                    }
                }
            });
        }
    }

    /**
     * Callbacks for show, dismissal and pick; lengths and types arrive as pairs of a value and a
     * String.
     */
    public interface OnPickListener {
        void onShow();

        void onFinish();

        void onPick(List<Pair<TruckLengthOpt, String>> truckLengths, List<Pair<Integer, String>> truckTypes);
    }

    /**
     * Same callbacks as OnPickListener, with the LCL flag added to onPick.
     */
    public interface OnFullPickListener {
        void onShow();

        void onFinish();

        void onPick(List<Pair<TruckLengthOpt, String>> truckLengths, List<Pair<Integer, String>> truckTypes, boolean isLcl);
    }
}
