/*
 * Hosts five bottom tabs as fragments that are added once and switched by hide/show, so each keeps
 * its state. The starting tab comes from saved state, otherwise from routing data in the intent;
 * later routing intents switch the tab and refresh the target page through onNewIntent. Data from
 * the base activity is fanned out to the pages. Ads go to the two list pages, and the recommended
 * start city goes to them once both their views exist. The unread count, reloaded on resume and on
 * MessageEvent, goes to every BaseFragment tab. TabDotEvent raises tab dots, and selecting a tab
 * clears its dot.
 */
package com.ixdetor.express.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ixdetor.constants.LibCommonConstants;
import com.ixdetor.constants.TrackConstants;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.MessageEvent;
import com.ixdetor.events.TabDotEvent;
import com.ixdetor.express.R;
import com.ixdetor.express.ui.fragment.ExpressFragment;
import com.ixdetor.express.ui.fragment.MineFragment;
import com.ixdetor.express.ui.fragment.RouterFragment;
import com.ixdetor.express.ui.fragment.SearchCargoFragment;
import com.ixdetor.express.ui.view.MainBottomTabs;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.base.BaseFragment;
import com.ixdetor.lib_common.message.network.api.MessageApi;
import com.ixdetor.lib_common.message.network.response.MsgUnreadCntResponse;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.parser.ParserModel;
import com.ixdetor.lib_common.ui.activity.BaseHomeActivity;
import com.ixdetor.lib_common.ui.fragment.CargoFragment;
import com.ixdetor.lib_common.ui.model.ExpressAdInfo;
import com.ixdetor.lib_common.utils.PushUtil;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_common.utils.UmengUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 首页：底部五个 tab(找货源、专线查询、我的线路、发货、我)，
 * 负责把推荐/定位城市、广告、未读消息数交给各 tab 页面，并处理路由带来的 tab 切换
 */
public class HomeActivity extends BaseHomeActivity {

    /**
     * These values index mFragments, the fragment tags and the bottom bar positions alike, so
     * their order must match the bar.
     */
    public static final int TAB_SEARCH_CARGO = 0;
    public static final int TAB_SEARCH_EXPRESS = 1;
    public static final int TAB_ROUTER = 2;
    public static final int TAB_CARGO = 3;
    public static final int TAB_MINE = 4;
    private static final int TAB_COUNT = 5;

    /**
     * The prefix plus a tab index, as in home_tab_2, lets initFragments find fragments the manager
     * restored.
     */
    private static final String TAG_TAB_FRAGMENT = "home_tab_";
    private static final String KEY_CURRENT_TAB = "current_tab";

    /**
     * 推荐城市获取失败时使用的出发城市(与各列表页面的默认城市一致)
     */
    private static final int DEFAULT_CITY_CODE = 330100;
    private static final String DEFAULT_CITY_NAME = "杭州";

    private MainBottomTabs mBottomTabs;
    /**
     * Indexed by tab constant; initFragments fills every slot before the tab listener is
     * registered.
     */
    private final Fragment[] mFragments = new Fragment[TAB_COUNT];
    private int mCurrentTab = TAB_SEARCH_CARGO;

    /**
     * 页面视图创建前收到的推荐城市，视图创建后再交给列表页面
     */
    private int mPendingCityCode = -1;
    /**
     * A non-null name marks a pending city; a code of -1 with a null name means nothing is
     * waiting.
     */
    private String mPendingCityName;

    public static Intent buildIntent(Context context, ParserModel parserModel) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(LibCommonConstants.PARSER_MODEL_KEY, parserModel);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mTrackPageName = TrackConstants.CommonPage.HOME_ACTIVITY;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ParserModel parserModel = getParserModel(getIntent());
        // Saved state takes priority over the intent, so a recreated activity keeps the user's tab
        // instead of re-applying the original routing tab.
        if (savedInstanceState != null) {
            mCurrentTab = savedInstanceState.getInt(KEY_CURRENT_TAB, TAB_SEARCH_CARGO);
        } else if (parserModel != null) {
            mCurrentTab = PushUtil.targetTabPosition(parserModel.tab);
        }
        // Runs before the tab listener is registered, so any switchTab call that follows finds
        // every fragment.
        initFragments();

        mBottomTabs = (MainBottomTabs) findViewById(R.id.main_bottom_tabs);
        mBottomTabs.registerTabChangedListener(new MainBottomTabs.TabCheckedStateChangedListener() {
            @Override
            public void onChangedTo(int position) {
                trackTabClick(position);
                switchTab(position);
            }
        });
        // When switchTab receives the index already in mCurrentTab, it only clears that tab's dot,
        // so syncing the bar here causes no fragment transaction.
        mBottomTabs.setCurrentTab(mCurrentTab);

        checkAndRequestPermissionIfNeeded(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_LOCATION_ACCESS_PERMISSION);
    }

    /**
     * 五个 tab 页面全部加入(重建时按 tag 取回)，只显示当前 tab
     */
    private void initFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TAB_COUNT; i++) {
            // After recreation the manager already holds these fragments, and reusing them by tag
            // avoids adding duplicates over the restored ones.
            Fragment fragment = fragmentManager.findFragmentByTag(TAG_TAB_FRAGMENT + i);
            if (fragment == null) {
                fragment = createFragment(i);
                transaction.add(R.id.home_container, fragment, TAG_TAB_FRAGMENT + i);
            }
            if (i == mCurrentTab) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            // The visible hint matches show/hide and is true only for the current tab.
            fragment.setUserVisibleHint(i == mCurrentTab);
            mFragments[i] = fragment;
        }
        // commitAllowingStateLoss does not throw if state was already saved; in that case the
        // change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private Fragment createFragment(int position) {
        switch (position) {
            case TAB_SEARCH_EXPRESS:
                return new ExpressFragment();
            case TAB_ROUTER:
                return new RouterFragment();
            case TAB_CARGO:
                return new CargoFragment();
            case TAB_MINE:
                return new MineFragment();
            case TAB_SEARCH_CARGO:
            // Unknown positions fall back to the search-cargo page.
            default:
                return new SearchCargoFragment();
        }
    }

    private void switchTab(int position) {
        // Out-of-range positions, such as -1 or 5, fall back to TAB_SEARCH_CARGO.
        if (position < 0 || position >= TAB_COUNT) {
            position = TAB_SEARCH_CARGO;
        }
        // The dot is cleared even when the tab is already selected, so tapping the current tab
        // still dismisses it.
        mBottomTabs.showTabDot(position, false);
        if (position == mCurrentTab) {
            return;
        }
        Fragment current = mFragments[mCurrentTab];
        Fragment target = mFragments[position];
        getSupportFragmentManager().beginTransaction()
                .hide(current)
                .show(target)
                .commitAllowingStateLoss();
        // Visibility hints are updated together with hide/show.
        current.setUserVisibleHint(false);
        target.setUserVisibleHint(true);
        mCurrentTab = position;
        // Must run after mCurrentTab is updated, because updateFliper reads it.
        updateFliper();
    }

    /**
     * 广告只在显示中的列表页面滚动(没有广告时不滚动)
     */
    private void updateFliper() {
        // With no ad, both list pages stop flipping. With an ad, switching to TAB_SEARCH_EXPRESS
        // starts that page's flipper and stops the cargo page's.
        boolean hasAd = SpUtil.getBoolean("home_ad", false);
        if (hasAd && mCurrentTab == TAB_SEARCH_CARGO) {
            getSearchCargoFragment().startFliper();
        } else {
            getSearchCargoFragment().stopFliper();
        }
        if (hasAd && mCurrentTab == TAB_SEARCH_EXPRESS) {
            getExpressFragment().startFliper();
        } else {
            getExpressFragment().stopFliper();
        }
    }

    private void trackTabClick(int position) {
        // Each tab reports its own event id and label along with this page's name; unknown
        // positions report nothing.
        switch (position) {
            case TAB_SEARCH_CARGO:
                UmengUtil.trackEvent(TrackConstants.CommonEvent.TABFINDCARGO, "找货源", mTrackPageName);
                break;
            case TAB_SEARCH_EXPRESS:
                UmengUtil.trackEvent(TrackConstants.CommonEvent.TABFINDSPECIALLINES, "找专线", mTrackPageName);
                break;
            case TAB_ROUTER:
                UmengUtil.trackEvent(TrackConstants.CommonEvent.TABPUBLISHSPECIALLINE, "我的发布专线", mTrackPageName);
                break;
            case TAB_CARGO:
                UmengUtil.trackEvent(TrackConstants.CommonEvent.TABPUBLISHCARGO, "我的发布货", mTrackPageName);
                break;
            case TAB_MINE:
                UmengUtil.trackEvent(TrackConstants.CommonEvent.TABMINE, "我的", mTrackPageName);
                break;
            default:
                break;
        }
    }

    private SearchCargoFragment getSearchCargoFragment() {
        return (SearchCargoFragment) mFragments[TAB_SEARCH_CARGO];
    }

    private ExpressFragment getExpressFragment() {
        return (ExpressFragment) mFragments[TAB_SEARCH_EXPRESS];
    }

    private RouterFragment getRouterFragment() {
        return (RouterFragment) mFragments[TAB_ROUTER];
    }

    private static ParserModel getParserModel(Intent intent) {
        // Returns null when the intent carries no routing extra.
        return intent == null ? null : (ParserModel) intent.getSerializableExtra(LibCommonConstants.PARSER_MODEL_KEY);
    }

    /**
     * 路由再次打开首页时，切到指定 tab 并按路由参数刷新该页面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new routing data.
        setIntent(intent);
        ParserModel parserModel = getParserModel(intent);
        if (parserModel == null) {
            return;
        }
        int position = PushUtil.targetTabPosition(parserModel.tab);
        // Both the bar and the fragments are updated here. If the bar also notifies the listener,
        // that switchTab call finds the tab already current and only clears its dot.
        mBottomTabs.setCurrentTab(position);
        switchTab(position);
        // Only the search-cargo, express and router pages refresh from routing data; other tabs
        // are just shown.
        switch (position) {
            case TAB_SEARCH_CARGO:
                getSearchCargoFragment().startRefresh(parserModel);
                break;
            case TAB_SEARCH_EXPRESS:
                getExpressFragment().startRefresh(parserModel);
                break;
            case TAB_ROUTER:
                getRouterFragment().startRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_TAB, mCurrentTab);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so the count changes after the user returns to this screen.
        loadMessageUnReadCount();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Retried here in case the city arrived before the list views existed; applyPendingCity
        // still checks both views.
        applyPendingCity();
    }

    @Override
    protected void setAd(List<ExpressAdInfo> adInfoList) {
        getSearchCargoFragment().setAd(adInfoList);
        getExpressFragment().setAd(adInfoList);
    }

    @Override
    protected void getRecommendedCityOnSuccess(int cityCode, String cityName) {
        // The city is stored first so it survives until both list views exist; applyPendingCity
        // clears it once delivered.
        mPendingCityCode = cityCode;
        mPendingCityName = cityName;
        applyPendingCity();
    }

    @Override
    protected void getRecommendedCityOnFail() {
        // On failure, the default city goes through the same pending path.
        getRecommendedCityOnSuccess(DEFAULT_CITY_CODE, DEFAULT_CITY_NAME);
    }

    /**
     * 两个列表页面的视图都已创建时，把出发城市交给它们(目的地重置为全国)并刷新列表
     */
    private void applyPendingCity() {
        // Waits until both list views exist. The null check on the first tab covers a call made
        // before initFragments, which fills both slots in the same loop.
        if (mPendingCityName == null || mFragments[TAB_SEARCH_CARGO] == null
                || getSearchCargoFragment().getView() == null || getExpressFragment().getView() == null) {
            return;
        }
        getSearchCargoFragment().setStartCityAndDefaultDestination(mPendingCityCode, mPendingCityName);
        getExpressFragment().setStartCity(mPendingCityCode, mPendingCityName);
        // Cleared so that later resumes do not apply the same city again.
        mPendingCityCode = -1;
        mPendingCityName = null;
    }

    /**
     * 查询未读消息数，交给各 tab 页面显示；未登录时为 0
     */
    private void loadMessageUnReadCount() {
        // Logged-out users get 0 without a request being sent.
        if (!LoginCookies.isLogin()) {
            dispatchMessageCount("0");
            return;
        }
        MessageApi.getMessageUnReadCnt().enqueue(new YddCallback<MsgUnreadCntResponse>() {
            @Override
            public void onSuccess(MsgUnreadCntResponse data) {
                int count = data == null ? 0 : data.unreadCnt;
                // A null body counts as 0, and counts over 99 are capped, so 150 shows as 99+. A
                // failed request leaves the last count shown.
                dispatchMessageCount(count > 99 ? "99+" : String.valueOf(count));
            }

            @Override
            public void onFail(String msg, int code) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void dispatchMessageCount(String count) {
        // Every tab that is a BaseFragment receives the same string.
        for (Fragment fragment : mFragments) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onMessageCountUpdate(count);
            }
        }
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof MessageEvent) {
            loadMessageUnReadCount();
        } else if (event instanceof TabDotEvent) {
            // Router-source dots go to the router tab and every other source to the mine tab; the
            // tab already open never gets a dot.
            int position = ((TabDotEvent) event).tabSource == TabDotEvent.EXPRESS_ROUTER ? TAB_ROUTER : TAB_MINE;
            if (position != mCurrentTab) {
                mBottomTabs.showTabDot(position, true);
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
