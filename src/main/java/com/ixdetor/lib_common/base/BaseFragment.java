/*
 * Common base for fragments, mirroring BaseActivity: optional EventBus registration tied to
 * onCreate/onDestroy, Umeng page start/end reporting when mTrackPageName is set, and status-bar
 * sizing for immersive layouts. onCreate also reruns InitConfigService when either cached config
 * entry is missing. The fragment records the user-visible hint, offers two YddStateView builders
 * with caller-supplied retry and refresh listeners, and has helpers to open a web page, the auth
 * route and the login screen.
 */
package com.ixdetor.lib_common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.umeng.analytics.MobclickAgent;
import com.fentadex.ymm.widget.stateView.StateView;
import com.fentadex.ymm.widget.stateView.YddStateView;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;
import com.ixdetor.lib_common.init.InitConfigService;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.lib_common.utils.StringUtil;
import com.ixdetor.lib_common.utils.ViewUtil;
import com.ixdetor.web.ui.WebviewActivity;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment extends Fragment {
    public static final int PAGE_SIZE = 20;

    protected View mLoadingView;
    protected String mTrackPageName;
    protected View mStatusView;
    protected int mStatusBarHeight;

    protected boolean mIsVisibleToUser;

    protected YddStateView yddStateView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps the last visibility hint for subclasses to check; it starts false until this
        // callback runs.
        mIsVisibleToUser = isVisibleToUser;
    }
    /**
     * 设置沉浸式标题栏
     */
    protected void setImmerseLayout(View view) {
        // Uses getContext(), so it must be called while the fragment is attached; the status view
        // is kept in mStatusView for subclasses.
        mStatusBarHeight = getStatusBarHeight(getContext());
        mStatusView = ViewUtil.findViewById(view, R.id.status_view);
        mStatusView.setVisibility(View.VISIBLE);
        if (mStatusBarHeight > 0) {
            //通过代码修改StatusBar的高度
            LinearLayout.LayoutParams statusParams = (LinearLayout.LayoutParams) mStatusView.getLayoutParams();
            statusParams.height = mStatusBarHeight;//设置当前控件布局的高度
            mStatusView.setLayoutParams(statusParams);//将设置的布局参数应用到要修改的View中
        }
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus init
        if (isRegisterEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 缓存的配置数据缺失时重新初始化
        if(SimpCache.getInstance().getCache("app_default_config") == null ||
                SimpCache.getInstance().getCache("all_info_config") == null
                ) {
            // Either missing entry (app_default_config or all_info_config) triggers a full config
            // reload, using the context from ContextUtil.get() rather than the fragment's own.
            InitConfigService.initConfig(ContextUtil.get());
        }
    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus destroy
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Empty hook that subclasses may override to react to message count updates.
     */
    public void onMessageCountUpdate(String message) {
        // no-op
    }

    protected void injectStateView(View view, int emptyImageId, int emptyTxtId, int btnTxtId, boolean showRefreshBtn, StateView.OnRetryClickListener onRetryClickListener, SimpleMultiPurposeListener onRefreshListener) {
        yddStateView = new YddStateView.YddStateViewBuilder()
                .setTargetView(view)
                .setEmptyViewId(emptyImageId)
                .setContentStrId(emptyTxtId)
                .setActionStrId(btnTxtId)
                .isShowAction(showRefreshBtn)
                .setActionListener(onRetryClickListener)
                .setRefreshListener(onRefreshListener)
                .builder();
    }

    /**
     * Same as the overload above, plus the isShowTop flag passed to the builder.
     */
    protected void injectStateView(View view, int emptyImageId, int emptyTxtId, int btnTxtId, boolean showRefreshBtn, StateView.OnRetryClickListener onRetryClickListener, boolean isShowTop, SimpleMultiPurposeListener onRefreshListener) {
        yddStateView = new YddStateView.YddStateViewBuilder()
                .setTargetView(view)
                .setEmptyViewId(emptyImageId)
                .setContentStrId(emptyTxtId)
                .setActionStrId(btnTxtId)
                .isShowAction(showRefreshBtn)
                .isShowTop(isShowTop)
                .setActionListener(onRetryClickListener)
                .setRefreshListener(onRefreshListener)
                .builder();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedTrackPage() && !StringUtil.isEmpty(mTrackPageName)) {
            // Unlike BaseActivity, only the page start and end calls are made here.
            MobclickAgent.onPageStart(mTrackPageName);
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
        }
    }

    protected void jumpToH5Page(String url) {
        // Skipped when the fragment is not attached to an activity.
        if (getActivity() != null) {
            Intent intent = WebviewActivity.buildIntent(getActivity(), url);
            startActivity(intent);
        }
    }
    protected void jumpToAuth() {
        // Resolves the auth URI from UriFactory into an intent through RouterManager and starts
        // it.
        Intent intent = RouterManager.route(getActivity(), UriFactory.auth());
        startActivity(intent);
    }

    protected void jumpToLogin() {
        Intent loginIntent = LoginRegisterActivity.buildIntent(getActivity());
        startActivity(loginIntent);
    }
}
