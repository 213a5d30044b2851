/*
 * Connects app requests to the WeChat SDK for payment, from either a map or a JSON object, and for
 * sharing a web link or a downloaded image. Every call reads the app id from CommonApplication's
 * params and creates its own IWXAPI. Payment requests are sent from a new thread and link shares
 * are sent on the calling thread. Image shares are sent later from a Handler, once DonwloadSaveImg
 * posts the saved file's path. share reports success to its CompletionHandler as soon as the link
 * request is sent or the download is started, not when WeChat answers.
 */
package com.ixdetor.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.application.CommonApplication;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class WalletUtil {


    private static final int THUMB_SIZE = 150;

    private int userAccountType;

    /**
     * Double-checked locking: volatile makes the fully built instance visible to threads that skip
     * the synchronized block.
     */
    private static volatile WalletUtil mInstance = null;

    private WalletUtil() {

    }

    public static WalletUtil getInstance() {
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
     * Reads the values from the keys appid, parterid, prepayid, packageValue, noncestr, timestamp
     * and sign and sends them as a PayReq on a new thread; a key absent from the map leaves the
     * matching PayReq field null.
     */
    public void gotoWeixinPay(Activity context, Map<String, String> map) {

        String weixinAppId = CommonApplication.getInstance().getParam("KEY_WEIXIN_APP_ID");
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, weixinAppId);
        wxApi.registerApp(weixinAppId);

        final String appid = map.get("appid");
        final String partnerId = map.get("parterid");
        final String prepayId = map.get("prepayid");
        final String packageValue = map.get("packageValue");
        final String nonceStr = map.get("noncestr");
        final String timeStamp = map.get("timestamp");
        final String sign = map.get("sign");
        // The values are copied into final locals before the thread starts, so later changes to
        // the map do not reach the request.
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
     * In the JSON variant optString turns a missing key into an empty string rather than null, and
     * the SDK context comes from CommonApplication instead of an Activity.
     */
    public static void gotoWeixinPay(JSONObject jsonObj) {

        String weixinAppId = CommonApplication.getInstance().getParam("KEY_WEIXIN_APP_ID");
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(CommonApplication.getInstance().getContext(), weixinAppId);
        wxApi.registerApp(weixinAppId);

        final String appid = jsonObj.optString("appid");
        final String partnerId = jsonObj.optString("partnerid");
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
     * A type of "1" selects a link share; any other value, including a missing type that optString
     * reads as empty, downloads and shares an image.
     */
    public static void share(JSONObject jsonObj, CompletionHandler<String> handler) {

        String weixinAppId = CommonApplication.getInstance().getParam("KEY_WEIXIN_APP_ID");
        IWXAPI wxApi = WXAPIFactory.createWXAPI(CommonApplication.getInstance().getContext(), weixinAppId);
        if (jsonObj.optString("type").equals("1")) {//链接
            SendMessageToWX.Req req = shareWeb(jsonObj);
            wxApi.sendReq(req);

        } else {//图片
            shareImage(jsonObj);

        }

        handler.complete("success");
    }

    /**
     * Builds a webpage message whose thumbnail is the app icon scaled to 150 by 150, with the
     * description read from the key "deccription".
     */
    @NotNull
    private static SendMessageToWX.Req shareWeb(JSONObject jsonObj) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = jsonObj.optString("url");
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = jsonObj.optString("title");
        msg.description = jsonObj.optString("deccription");
        final Bitmap bmp;
        if (ClientUtil.isDriver(ContextUtil.get())) {
            bmp = BitmapFactory.decodeResource(ContextUtil.get().getResources(), R.drawable.icon_app_express);
        } else {
            bmp = BitmapFactory.decodeResource(ContextUtil.get().getResources(), R.drawable.icon_app_express);
        }
        // createScaledBitmap can return the source itself when no scaling is needed, so the source
        // is recycled only when a separate copy was made; otherwise recycling it would also ruin
        // thumbBmp.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
        if (thumbBmp != bmp) {
            bmp.recycle();
        }
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // A target other than "friend" or "timeline" leaves scene unset on the request.
        String sence = jsonObj.optString("target");
        if (TextUtils.equals("friend", sence)) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else if (TextUtils.equals("timeline", sence)) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        return req;
    }

    /**
     * Starts the download and returns at once. The no-argument Handler binds to the calling
     * thread's Looper, so this must run on a thread that has one, and handleMessage later runs on
     * that same thread.
     */
    @NotNull
    private static void shareImage(final JSONObject jsonObj) {
        final DonwloadSaveImg donwloadSaveImg = new DonwloadSaveImg();
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        donwloadSaveImg.donwloadImg(ContextUtil.get(), jsonObj.optString("url"), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Nothing to share when the image could not be downloaded or saved.
                if (msg.obj == null) {
                    return;
                }
                String weixinAppId = CommonApplication.getInstance().getParam("KEY_WEIXIN_APP_ID");
                IWXAPI wxApi = WXAPIFactory.createWXAPI(CommonApplication.getInstance().getContext(), weixinAppId);
                // The saved file is decoded again from disk, and its 100 by 100 thumbnail follows
                // the same recycle rule as in shareWeb.
                Bitmap bitmap = BitmapFactory.decodeFile((String) msg.obj);
                WXImageObject imgObj = new WXImageObject(bitmap);
                WXMediaMessage msgs = new WXMediaMessage();
                msgs.mediaObject = imgObj;
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 100, 100, true);
                if (thumbBmp != bitmap) bitmap.recycle();
                msgs.thumbData = Util.bmpToByteArray(thumbBmp, true);
                msgs.title = jsonObj.optString("title");
                msgs.description = jsonObj.optString("deccription");
                // The transaction tag is the kind plus the current time, so type "img" at time
                // 1234 gives "img1234".
                req.transaction = buildTransaction("img");
                req.message = msgs;
                String sence = jsonObj.optString("target");
                if (TextUtils.equals("friend", sence)) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (TextUtils.equals("timeline", sence)) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                wxApi.sendReq(req);
            }
        });
    }

    /**
     * A null type yields only the millisecond count; for example, "webpage" at 1234 ms gives
     * "webpage1234".
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
