/*
 * Background worker that runs push-related jobs chosen by the command_tag extra: it re-registers
 * the device's push token with the server, plays the push sound, or handles a tapped notification
 * by clearing the badge and routing to the page encoded in command_val. YddPushIntentService
 * starts it with one of the three commands, and intents are handled one at a time on the
 * IntentService worker thread. commandVal and pushTempId are fields, so they keep the previous
 * intent's values when an intent omits those extras.
 */
package com.ixdetor.lib_common.message.push;

import android.app.IntentService;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.SharedPreferenceUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UniqueIdUtil;
import com.lorvonix.lib.util.AppUtils;
import com.lorvonix.lib.util.AppVersionMgr;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.state.LogInContext;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.application.CommonApplication;
import com.ixdetor.lib_common.message.network.api.MessageApi;
import com.ixdetor.lib_common.message.network.request.RegisterDeviceRequest;
import com.ixdetor.lib_common.message.push.badge.BadgeNumberManager;
import com.ixdetor.lib_common.message.push.badge.MobileBrand;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ixdetor.lib_common.utils.PushUtil;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_common.utils.StringUtil;

import org.json.JSONObject;

public class YddIntentService extends IntentService {
    public static final String TAG = YddIntentService.class.getSimpleName();
    public static final String COMMAND_PLAY_VOICE = "COMMAND_PLAY_VOICE";
    public static final String COMMAND_REFRESH_DEVICE = "command_refresh_device";
    public static final String COMMAND_DEAL_BUSINESS = "COMMAND_DEAL_BUSINESS";
    public static final String COMMAND_VAL = "command_val";
    public static final String COMMAND_TAG = "command_tag";
    public static final String COMMAND_ID = "command_id";
    private MediaPlayer mMediaPlay;
    private String commandVal = "";
    private String pushTempId;

    public YddIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Every command is read from the extras bundle, so an intent without extras is ignored.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        String command = intent.getExtras().getString(COMMAND_TAG);
        // The hasExtra guards keep the last stored value rather than overwriting it when the extra
        // is absent.
        if (intent.hasExtra(COMMAND_VAL)) {
            commandVal = intent.getExtras().getString(COMMAND_VAL);
        }
        if (intent.hasExtra(COMMAND_ID)) {
            pushTempId = intent.getExtras().getString(COMMAND_ID);
        }

        // An unknown or missing command_tag matches none of the branches and does nothing.
        if (TextUtils.equals(COMMAND_REFRESH_DEVICE, command)) {
            registerDevices();
        } else if (TextUtils.equals(COMMAND_PLAY_VOICE, command)) {
            playPushVoice();
        } else if (TextUtils.equals(COMMAND_DEAL_BUSINESS, command)) {
            doBusiness();
        }
    }

    /**
     * 点击通知栏跳转消息
     */
    private void doBusiness() {
        // Tapping a notification clears the unread count before any routing.
        badgeUpdate();
        String targetOrignalUrl = Uri.decode(commandVal);
        // A non-empty web part from subStringSchemeUrl marks a web target; otherwise the tab part
        // is used as the target.
        boolean isWeb = !TextUtils.isEmpty(StringUtil.subStringSchemeUrl(targetOrignalUrl));

        String targetUrl = isWeb ? StringUtil.subStringSchemeUrl(targetOrignalUrl) : StringUtil.subStringSchemeTab(targetOrignalUrl);
        // The origin part goes into the static SpUtil.mLastPageNme before any navigation.
        SpUtil.mLastPageNme = StringUtil.subStringSchemeOrigin(targetOrignalUrl);
        // When neither a web URL nor a tab could be extracted, the decoded value is parsed as a
        // JSON object and its string form is handed to RouterManager; any parse or routing
        // exception is swallowed, so nothing opens.
        if (TextUtils.isEmpty(targetUrl)) {
            try {
                String router = new JSONObject(targetOrignalUrl).toString();
                Intent it = RouterManager.route(this, Uri.parse(router));
                // RouterManager.route can return null, and in that case no activity is started.
                if (it != null) {
                    startActivity(it);
                }
            } catch (Exception e) {
            }
        } else {
            if (!isWeb) {
                // Tab targets update the login context's cargo-or-express state before navigating.
                LogInContext.getLogInContextInstance().updateCargoOrExpress(this);
            }
            // Web targets pass only the extracted URL, while tab targets pass the whole decoded
            // value.
            PushUtil.pushMessageGoto(this, isWeb ? targetUrl : targetOrignalUrl, isWeb);
        }
    }

    /**
     * Resets the shared counter that YddPushIntentService sets on each push. It also clears the
     * launcher badge through BadgeNumberManager, except on the MobileBrand.XIAOMI manufacturer,
     * where the badge is attached to the notification itself.
     */
    private void badgeUpdate() {
        CommonApplication.mPushBadgeNum = 0;
        if (!Build.MANUFACTURER.equalsIgnoreCase(MobileBrand.XIAOMI)) {
            BadgeNumberManager.from(this).setBadgeNumber(0);
        }
    }

    /**
     * 播放声音
     */
    private void playPushVoice() {
        // MediaPlayer.create returns null when the raw resource cannot be loaded, and the null
        // check then skips playback; exceptions from the player calls are swallowed.
        mMediaPlay = MediaPlayer.create(this, R.raw.push_voice);
        if (mMediaPlay != null) {
            try {
                mMediaPlay.stop();
                mMediaPlay.prepare();
                mMediaPlay.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds a device registration from the push token that YddPushIntentService stored under
     * common_pref/DEVICES_ID, adds device and app details, and sends it without acting on the
     * reply.
     */
    private void registerDevices() {
        String pushToken = SharedPreferenceUtil.get(getApplicationContext(), "common_pref", "DEVICES_ID", "");
        final RegisterDeviceRequest deviceRequest = new RegisterDeviceRequest();
        // userId stays 0 unless an account is logged in with a non-empty user id.
        deviceRequest.userId = 0;
        if ((LoginCookies.getmAccount()) != null && !TextUtils.isEmpty(LoginCookies.getUserId())) {
            deviceRequest.userId = NumberUtil.getInteger(LoginCookies.getUserId());
        }
        deviceRequest.pushToken = pushToken;
        deviceRequest.platformType = 2;
        deviceRequest.deviceId = UniqueIdUtil.genDeviceUniqueId(YddIntentService.this);
        deviceRequest.appVersionStr = AppVersionMgr.getVerName(YddIntentService.this);
        // appType is 1 for the express package and 2 otherwise; platformType and sdkType are fixed
        // codes.
        deviceRequest.appType = PackageTool.isExpress(YddIntentService.this) ? 1 : 2;
        deviceRequest.sdkType = 1;
        deviceRequest.manufacturer = AppUtils.getMaaufacture();
        deviceRequest.osVersion = AppUtils.getSystemVersion();
        deviceRequest.brand = AppUtils.getDeviceBrand();
        deviceRequest.model = AppUtils.getSystemModel();
        MessageApi.registerDevice(deviceRequest).enqueue(new YddCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {

            }

            @Override
            public void onFail(String errorMsg, int errorCode) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlay != null) {
            mMediaPlay = null;
        }
    }
}
