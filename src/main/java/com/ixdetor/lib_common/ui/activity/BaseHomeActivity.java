/*
 * Holds startup and lifecycle work shared by home screens. On creation it resolves the departure
 * city once: device location first, with a server recommendation as fallback. It also checks the
 * login token and for an update, and reports the push state. Subclasses receive city and ad
 * results through the abstract callbacks. Each resume re-checks the token and opens the place
 * database, which onPause releases. Ads load only for a subclass named HomeActivity, and back
 * sends the user to the launcher.
 */
package com.ixdetor.lib_common.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.umeng.analytics.MobclickAgent;
import com.fentadex.logistics.lbs.Lbs;
import com.fentadex.logistics.lbs.LocationInfo;
import com.fentadex.logistics.lbs.OnLocationResultListener;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.ui.model.ExpressAdInfo;
import com.ixdetor.lib_common.ui.model.ExpressAdResponse;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.ui.network.model.EmptyResponse;
import com.ixdetor.lib_common.ui.network.model.RecommendCityResponse;
import com.ixdetor.lib_common.utils.DialogUtil;
import com.ixdetor.lib_common.utils.ExtendUtils;
import com.ixdetor.lib_common.utils.PushUtil;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_common.utils.UmengUtil;
import com.ixdetor.lib_common.utils.UpdateManager;
import com.ixdetor.place.PlaceDBManagerService;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 用于处理HomeActivity中的一些共用代码逻辑
 */

public abstract class BaseHomeActivity extends BaseActivity implements
        EasyPermissions.PermissionCallbacks {

    /**
     * Request code for subclasses to pass to checkAndRequestPermissionIfNeeded; the result comes
     * back through onRequestPermissionsResult.
     */
    protected static final int REQUEST_LOCATION_ACCESS_PERMISSION = 5001;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is stored once a city has been delivered, so later launches skip location
        // entirely.
        if (!SpUtil.getBoolean("is_departure_city_loaded", false)) {
            getLocationCity();
        }

        if (LoginCookies.isLogin()) {
            checkLoginToken();
        }

        checkUpdate();
        checkPush();
    }

    /**
     * Called only with a non-empty ad list from loadAd.
     */
    protected abstract void setAd(List<ExpressAdInfo> adInfoList);

    /**
     * Receives the city from device location or from the recommended-city request; the loaded flag
     * is stored right after each call.
     */
    protected abstract void getRecommendedCityOnSuccess(int cityCode, String cityName);

    /**
     * Called when the recommended-city response is null or fails; a location failure alone never
     * reaches it, because that first falls back to the request.
     */
    protected abstract void getRecommendedCityOnFail();

    private void loadAd(boolean isLogin) {
        // Sends 2 to the ad search when logged in and 1 otherwise.
        CommonApi.searchAd(isLogin ? 2 : 1).enqueue(new YddCallback<ExpressAdResponse>() {
            @Override
            public void onSuccess(ExpressAdResponse response) {
                if (response == null || CollectionUtil.isEmpty(response.adInfo)) {
                    // The home_ad preference records whether ads were shown. It is false for a
                    // null or empty response and on failure, and true once setAd receives a list.
                    SpUtil.putBoolean("home_ad", false);
                } else {

                    if (response.adInfo.size() > 0) {
                        SpUtil.putBoolean("home_ad", true);

                        setAd(response.adInfo);

                        SpUtil.putString("ad_info_last", ExtendUtils.saveObjectToShared(response));
                    }
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                SpUtil.putBoolean("home_ad", false);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void checkPush() {
        //只有在登录模式下比较push开关状态
        if (LoginCookies.isLogin()) {
            // The event carries isOpen as the string form of the notification check, for example
            // "true".
            UmengUtil.trackEvent("openPush", getResources().getString(R.string.push_all_open_tip),
                    new Object[]{"isOpen", "" + PushUtil.isNotificationEnabled()},
                    mTrackPageName);
        }
    }

    private void checkUpdate() {
        new UpdateManager(this).checkUpdate();
    }

    /**
     * 验证手机或密码是否被修改
     */
    private void checkLoginToken() {
        // Only failures matter here: their message and code go to the SSO dialog, and success does
        // nothing.
        CommonApi.checkLoginToken().enqueue(new YddCallback<EmptyResponse>() {
            @Override
            public void onSuccess(EmptyResponse data) {
                // nothing to do here
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                DialogUtil.showSSODialog(BaseHomeActivity.this, errorMsg, errorCode);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    protected void getRecommendedCity() {
        // Paired with dismissProgress in onComplete.
        showProgress(R.string.common_loading);
        CommonApi.getRecommendedCity().enqueue(new YddCallback<RecommendCityResponse>() {
            @Override
            public void onSuccess(RecommendCityResponse data) {
                if (data == null) {
                    getRecommendedCityOnFail();
                } else {
                    PlaceManager placeManager = PlaceManager.getInstance(BaseHomeActivity.this);
                    // The response carries a city code, which PlaceManager turns into a Place;
                    // that Place's short name is handed to the subclass.
                    Place place = placeManager.getPlace(data.city);
                    getRecommendedCityOnSuccess(data.city, place.getShortName());
                    SpUtil.putBoolean("is_departure_city_loaded", true);
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                getRecommendedCityOnFail();
            }

            @Override
            public void onComplete() {
                dismissProgress();
            }
        });
    }

    private void getLocationCity() {
        // One-shot location; each outcome ends in either getRecommendedCityOnSuccess or a
        // recommended-city request.
        Lbs.locateOnce(this, new OnLocationResultListener() {
            @Override
            public void onGetLocationResult(LocationInfo result) {

                if (result.isSuccess()) {
                    String cityName = result.getCity();

                    Place place = PlaceManager.getInstance(ContextUtil.get()).getPlace(cityName);

                    int cityCode = place.getCode();
                    String statusCode = place.getStatus();

                    //当定位返回的城市编码有问题时，调用推荐城市接口
                    if (cityCode <= 0 || "-1".equals(statusCode)) {
                        getRecommendedCity();

                    } else {
                        // Here the name reported by location is passed on, not the Place short
                        // name used by the recommended path.
                        getRecommendedCityOnSuccess(cityCode, cityName);
                        SpUtil.putBoolean("is_departure_city_loaded", true);
                    }
                } else {
                    getRecommendedCity();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // MobclickAgent.onResume here is paired with onPause so Umeng can time this screen's
        // session.
        MobclickAgent.onResume(this);

        // Opened on each resume and released in onPause, so the place database is held only while
        // the screen is in the foreground.
        PlaceDBManagerService.getInstance().init(this, false);

        // Matches the runtime class by simple name, so only a subclass named exactly HomeActivity
        // loads ads.
        if (this.getClass().getSimpleName().equals("HomeActivity")) {
            loadAd(LoginCookies.isLogin());
        }

        if (LoginCookies.isLogin()) {
            checkLoginToken();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        PlaceDBManagerService.getInstance().release(this);

    }

    @Override
    public void onBackPressed() {
        goBackToDesktop();
    }

    /**
     * Launches the launcher through ACTION_MAIN with CATEGORY_HOME; this activity is not finished
     * and stays in its task.
     */
    private void goBackToDesktop() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    @Override
    protected boolean isNeedTrackPage() {
        return false;
    }

    protected void checkAndRequestPermissionIfNeeded(String permission, int requestCode) {
        // Before Android M, permissions are granted at install, so only M and later are checked at
        // runtime; nothing happens if the permission is already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(permission, requestCode);
        }
    }

    private void requestPermission(String permission, int requestCode) {
        //打开统一权限申请弹框
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which reports it through the PermissionCallbacks
        // methods the subclasses implement.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
