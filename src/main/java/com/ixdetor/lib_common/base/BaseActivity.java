/*
 * Common base for the app's activities: it ties optional EventBus registration to
 * onCreate/onDestroy, reports page start and end to Umeng analytics in onResume/onPause when
 * mTrackPageName is set, and owns one reusable loading dialog. Helpers size a status-bar
 * placeholder for immersive layouts, attach a YddStateView for empty states, join lists into
 * strings, and show a price confirmation dialog whose choice goes to the overridable
 * setConfirmPriceSure hook. getPriceLimit reads a price floor from the cached app config, falling
 * back to 10.
 */
package com.ixdetor.lib_common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.ymm.widget.stateView.StateView;
import com.fentadex.ymm.widget.stateView.YddStateView;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.lib_simpcache.CacheEntry;
import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.ui.view.LoadingDialog;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_common.utils.StringUtil;
import com.ixdetor.lib_common.utils.ViewUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity {
    /** 基本的价格下限 */
    public static final int DEFAULT_PRICE_FLOOR = 10;

    private ProgressDialog progress;
    protected YddStateView yddStateView;
    protected String mTrackPageName;
    protected int mStatusBarHeight;
    /**
     * Flag for subclasses to record the price-confirmation choice; the base class does not set it
     * itself.
     */
    protected boolean isConfirmPriceSure = false;//用于货源详情和货源列表弹框确认使用

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus init
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy so it does not outlive the
        // activity's window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
        // EventBus destroy
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置沉浸式标题栏
     */
    protected void setImmerseLayout(View view) {
        mStatusBarHeight = getStatusBarHeight(this);
        View statusView = ViewUtil.findViewById(view, R.id.status_view);
        statusView.setVisibility(View.VISIBLE);
        // If the platform dimension is missing the height stays 0 and the view keeps its layout
        // height; the cast requires status_view to sit inside a LinearLayout.
        if (mStatusBarHeight > 0) {
            //通过代码修改StatusBar的高度
            LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
            statusParams.height = mStatusBarHeight;//设置当前控件布局的高度
            statusView.setLayoutParams(statusParams);//将设置的布局参数应用到要修改的View中
        }
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the system status_bar_height dimen in the android package; returns 0 when the
        // identifier is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Appends each item followed by split, then cuts split's length off the end; e.g. [a, b] with
     * "," gives "a,b," then "a,b", and an empty list gives "".
     */
    protected String listToString(@NonNull List viewList, String split) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < viewList.size(); i++) {
            stringBuilder.append(viewList.get(i)).append(split);
        }
        // 去掉末尾多余的分隔符
        return stringBuilder.toString().length() > 0
                ? stringBuilder.toString().substring(0, stringBuilder.toString().length() - String.valueOf(split).length())
                : stringBuilder.toString();
    }

    /**
     * Builds the state view over the target view from the given image, text and button resources;
     * the retry callback here does nothing.
     */
    protected void injectStateView(View view, int emptyImageId, int emptyTxtId, int btnTxtId, boolean showRefreshBtn) {
        yddStateView = new YddStateView.YddStateViewBuilder()
                .setTargetView(view)
                .setEmptyViewId(emptyImageId)
                .setContentStrId(emptyTxtId)
                .setActionStrId(btnTxtId)
                .isShowAction(showRefreshBtn)
                .setActionListener(new StateView.OnRetryClickListener() {
                    @Override
                    public void onRetryClick() {

                    }
                })
                .builder();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking is skipped unless a subclass set mTrackPageName; onPause checks the same
        // condition so start and end calls pair up.
        if (isNeedTrackPage() && !StringUtil.isEmpty(mTrackPageName)) {
            MobclickAgent.onPageStart(mTrackPageName);
            MobclickAgent.onResume(this);
        }
    }

    protected boolean isNeedTrackPage() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isNeedTrackPage() && !StringUtil.isEmpty(mTrackPageName)) {
            MobclickAgent.onPageEnd(mTrackPageName);
            MobclickAgent.onPause(this);
            // Remembers the last tracked page name in SpUtil.mLastPageNme as the activity leaves
            // the foreground.
            SpUtil.mLastPageNme = mTrackPageName;
        }
    }

    /**
     * Created by the first showProgress call and reused for later messages.
     */
    private volatile LoadingDialog mProgressDialog;

    public synchronized void showProgress(String msg) {
        showProgress(msg, true);
    }

    public synchronized void showProgress(@StringRes int resId) {
        showProgress(ContextUtil.get().getString(resId), true);
    }

    /**
     * cancelable only controls cancel-on-touch-outside; the message is updated even when the
     * dialog is already showing, in which case show() is skipped.
     */
    public synchronized void showProgress(final String msg, final boolean cancelable) {
        if (mProgressDialog == null) {
            LoadingDialog dialog = new LoadingDialog(this, R.style.common_loading_dialog_style);
            dialog.setCancelable(true);
            mProgressDialog = dialog;
        }
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing()) {
            try {
                // A BadTokenException, thrown when the activity's window token is no longer valid,
                // is swallowed so the call simply has no effect.
                mProgressDialog.show();
            } catch (WindowManager.BadTokenException e) {
                // ignored
            }
        }
    }

    public void dismissProgress() {
        // Returns early once the activity is finishing, and also when no dialog was ever created.
        if (this == null || isFinishing()) {
            return;
        }

        if (null == mProgressDialog) {
            return;
        }

        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 展示改价弹框
     */
    protected void showConfirmPriceDialog() {
        // Not cancelable, so the user must pick a button: confirm passes true to
        // setConfirmPriceSure, the modify button passes false.
        new XWAlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.confirm_price_noti))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.confirm_price_sure), (dialog1, which) -> {
                    setConfirmPriceSure(true);
                })
                .setNegativeButton(getResources().getString(R.string.confirm_price_go_modify), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setConfirmPriceSure(false);
                    }
                })
                .setNegativeTextColor(getResources().getColor(R.color.color_007aff)).show();

    }

    /**
     * 记录用户是否点击了确定改价
     */
    protected void setConfirmPriceSure(boolean result) {

    }

    /**
     * 获取提示改价最低限价
     */
    protected int getPriceLimit() {
        // Starts at DEFAULT_PRICE_FLOOR (10); any exception, such as a missing cache entry,
        // unparsable data or no cargoPriceFloor key, leaves that default.
        int limitPrice = DEFAULT_PRICE_FLOOR;
        CacheEntry cacheEntry = SimpCache.getInstance().getCache("app_default_config");
        try {
            limitPrice = new JSONObject(cacheEntry.data).getInt("cargoPriceFloor");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return limitPrice;
    }
}
