/*
 * Starts WeChat and Alipay payments on background threads and turns an Alipay result map into a
 * success flag. It also holds an account-type value for the caller. WalletUtil is a lazily created
 * singleton. Both WeChat methods build a PayReq from the order fields and the app id taken from
 * application params, then send it on a new thread without returning a result. gotoAliPay runs
 * payV2 on a worker thread and posts the result map to the caller's Handler under the
 * ALIPAY_RESULT type. handleAliPayResult accepts such a map and reports success or failure to
 * ChoosePayChannelActivity.
 */
package com.ixdetor.lib_wallet.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.lib_common.application.CommonApplication;
import com.ixdetor.lib_wallet.PayResult;
import com.ixdetor.lib_wallet.R;
import com.ixdetor.lib_wallet.constants.WalletCommonConstants;
import com.ixdetor.lib_wallet.ui.activity.ChoosePayChannelActivity;

import java.util.Map;

import org.json.JSONObject;

public class WalletUtil {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile WalletUtil mInstance = null;
    /** 账户 Type  */
    private int userAccountType;

    private WalletUtil() {
    }

    public static WalletUtil getInstance() {
        // The first check skips locking once the instance exists, and the second check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (WalletUtil.class) {
                if (mInstance == null) {
                    mInstance = new WalletUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * 打开微信支付
     */
    public void gotoWeixinPay(final Activity context, Map<String, String> map) {
        // The same app id is used both to create the API object and to register the app before
        // sending.
        String weixinAppId = CommonApplication.getInstance().getParam("KEY_WEIXIN_APP_ID");
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, weixinAppId);
        wxApi.registerApp(weixinAppId);
        final String appid = map.get("appid");
        // The key "parterid" is read as spelled. Map.get returns null for any missing key, and
        // that null is copied into the request.
        final String partnerId = map.get("parterid");
        final String prepayId = map.get("prepayid");
        final String packageValue = map.get("packageValue");
        final String nonceStr = map.get("noncestr");
        final String timeStamp = map.get("timestamp");
        final String sign = map.get("sign");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = appid;
                req.partnerId = partnerId;
                req.prepayId = prepayId;
                req.packageValue = packageValue;
                req.nonceStr = nonceStr;
                req.timeStamp = timeStamp;
                req.sign = sign;
                wxApi.sendReq(req);
            }
        };

        // The request is sent on a new thread, so this method returns before sendReq runs and
        // reports nothing back.
        Thread payThread = new Thread(runnable);
        payThread.start();
    }

    /**
     * A static variant that uses the application context instead of an Activity. optString yields
     * an empty string for a missing key, where the Map version yields null.
     */
    public static void gotoWeixinPay(JSONObject jsonObj) {
        String weixinAppId = CommonApplication.getInstance().getParam("KEY_WEIXIN_APP_ID");
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(CommonApplication.getInstance().getContext(), weixinAppId);
        wxApi.registerApp(weixinAppId);
        final String appid = jsonObj.optString("appid");
        final String partnerId = jsonObj.optString("parterid");
        final String prepayId = jsonObj.optString("prepayid");
        final String packageValue = jsonObj.optString("packageValue");
        final String nonceStr = jsonObj.optString("noncestr");
        final String timeStamp = jsonObj.optString("timestamp");
        final String sign = jsonObj.optString("sign");
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PayReq req = new PayReq();
                req.appId = appid;
                req.partnerId = partnerId;
                req.prepayId = prepayId;
                req.packageValue = packageValue;
                req.nonceStr = nonceStr;
                req.timeStamp = timeStamp;
                req.sign = sign;
                wxApi.sendReq(req);
            }
        };
        Thread payThread = new Thread(runnable);
        payThread.start();
    }


    /**
     * 打开阿里支付
     */
    public void gotoAliPay(final Activity activity, final String orderInfo, final Handler handler) {
        // payV2 blocks until the Alipay flow ends, so it runs on a worker thread and its result
        // reaches the caller only through the Handler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The Message carries the result map in obj, and the Handler delivers it on its
                // own looper thread.
                Message msg = new Message();
                msg.what = WalletCommonConstants.HandlerType.ALIPAY_RESULT;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝支付结果处理
     */
    public void handleAliPayResult(ChoosePayChannelActivity activity, Object msgObj) {
        // A null result shows a "call failed" toast and skips onPayResult entirely.
        if (msgObj == null) {
            ToastUtil.showToast(activity, ContextUtil.get().getString(R.string.call_alipay_failed));
        } else {
            // The cast assumes msgObj is the Map<String, String> that gotoAliPay posted; any other
            // type throws ClassCastException.
            PayResult payResult = new PayResult((Map<String, String>) msgObj);
            String resultStatus = payResult.getResultStatus();
            // Only a status equal to ALIPAY_SUCCESS counts as success; any other or null status is
            // reported as failure. onPayResult posts the PayEvent.
            boolean isSuccess = TextUtils.equals(resultStatus, WalletCommonConstants.ALIPAY_SUCCESS);
            // No extra data is passed with the flag.
            activity.onPayResult(isSuccess, null);
        }
    }

    /**
     * 获取用户的账户类型
     */
    public int getUserAccountType() {
        return userAccountType;
    }

    /**
     * 设置账户Type
     */
    public void setUserAccountType(int userAccountType) {
        this.userAccountType = userAccountType;
    }
}
