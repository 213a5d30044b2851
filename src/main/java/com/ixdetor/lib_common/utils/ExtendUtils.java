/*
 * Shared helpers for the app: phone calls behind a CALL_PHONE permission check, Base64 encoding of
 * Java-serialized objects for storing in preferences, a click debounce, manifest meta-data lookup
 * and activity liveness checks. The only mutable state is sLastClickTime. It is static, so one
 * accepted click anywhere makes every isDoubleClick call within MIN_CLICK_DELAY_TIME return true.
 */
package com.ixdetor.lib_common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;

import com.lorvonix.lib.util.logger.LogUtils;
import com.lorvonix.lib.util.security.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Calendar;

/**
 * 业务公用的一些方法
 */
public class ExtendUtils {
    public final static int MIN_CLICK_DELAY_TIME = 1000; //最小两次点击间隔
    private static final String LOG_TAG = ExtendUtils.class.getSimpleName();
    private static long sLastClickTime = 0;//默认是0代表在1970年1月1日午夜过后的第一毫秒

    /**
     * 拨打电话
     */
    public static void phoneCall(final Context context, final String phoneNum) {
        // A non-Activity context does nothing here, because the permission check needs an
        // Activity.
        if (context instanceof Activity) {
            PermissionMediator.checkPermission(
                    (Activity) context,
                    Manifest.permission.CALL_PHONE,
                    new PermissionMediator.DefaultPermissionRequest() {
                        @Override
                        @RequiresPermission(Manifest.permission.CALL_PHONE)
                        public void onPermissionRequest(boolean granted,
                                                        String permission) {
                            // The super handler runs first. The call intent starts only when
                            // permission is granted, and a failure to start it is logged, not
                            // thrown.
                            super.onPermissionRequest(granted, permission);
                            if (granted) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    LogUtils.e(LOG_TAG, "Fail to phoneCall.", e);
                                }
                            }
                        }
                    }
            );
        }
    }

    /**
     * 将一个Base64字符串转化成ObjectInputStream
     */
    public static ObjectInputStream readObjectFromShared(String wordBase64) {
        byte[] mobilegBytes;
        ObjectInputStream fis = null;
        // Null or empty input returns null without decoding. If the stream header cannot be read,
        // fis stays null, so null is returned.
        if (!TextUtils.isEmpty(wordBase64)) {
            mobilegBytes = Base64.decode(wordBase64);
            ByteArrayInputStream bais = new ByteArrayInputStream(mobilegBytes);
            boolean createSuccess = false;
            try {
                fis = new ObjectInputStream(bais);
                createSuccess = true;
            } catch (StreamCorruptedException e) {
                LogUtils.e(LOG_TAG, "stream corrupted");
            } catch (IOException e) {
                LogUtils.e(LOG_TAG, "read data fail");
            } finally {
                try {
                    bais.close();

                    if (createSuccess) {
                        fis.close();
                    }
                } catch (IOException e) {
                    LogUtils.e(LOG_TAG, "scream close failed");
                }
            }
        }
        return fis;
    }

    /**
     * 将一个Object序列化并转化成Base64字符串
     */
    public static String saveObjectToShared(Object object) {
        // Null input returns null. If writing fails after the stream was created, the method still
        // encodes whatever bytes baos holds.
        if (object == null) {
            return null;
        }
        String result = "";
        // 3000 is only the starting buffer capacity, and the buffer grows as needed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(3000);
        ObjectOutputStream out = null;
        boolean createSuccess = false;
        try {
            out = new ObjectOutputStream(baos);
            createSuccess = true;
            out.writeObject(object);
        } catch (IOException e) {
            LogUtils.e(LOG_TAG, "write data fail");
        } finally {
            try {
                baos.close();
                if (createSuccess) {
                    out.close();
                }
            } catch (IOException e) {
                LogUtils.e(LOG_TAG, "scream close failed");
            }
        }
        // Closing out first flushes the serialized data into baos. Closing a ByteArrayOutputStream
        // has no effect, so toByteArray still works afterwards.
        byte[] data = baos.toByteArray();
        result = new String(Base64.encode(data));
        return result;
    }

    /**
     * 一段时间内，只响应一次点击
     *
     * @return true：消费此次点击；false：不消费此次点击
     */
    public static boolean isDoubleClick() {
        // A click is accepted, returning false and recording its time, only when more than 1000 ms
        // have passed since the last accepted click. Rejected clicks don't move the timer. For
        // example, clicks at t, t+600 and t+1001 are accepted, rejected and accepted; exactly
        // t+1000 would be rejected. Because sLastClickTime starts at 0, the first click is
        // accepted.
        Calendar calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        if ((time - sLastClickTime) > MIN_CLICK_DELAY_TIME) {
            sLastClickTime = time;
            return false;
        }
        return true;
    }

    /**
     * 取得在AndroidManifest.xml的Application Node里面以meta-data标记的各个属性值
     *
     * @param ctx 上下文
     * @param key 要取的参数名
     * @return 参数值
     */
    public static String getAppMetaData(Context ctx, String key) {
        // Null is returned for a null context, an empty key, an unknown package, a missing
        // meta-data bundle, or a key whose value isn't a String.
        if (ctx == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String value = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        value = applicationInfo.metaData.getString(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Return whether the context is a valid context.
     */
    public static boolean isValidContext(Context context) {
        // Null and non-Activity contexts, such as the application context, count as invalid,
        // because instanceof is false for them.
        if (!(context instanceof Activity)) {
            return false;
        }
        return isValidActivity((Activity) context);
    }

    private static boolean isValidActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        // isDestroyed 仅在 API 17 及以上可用
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
        } else {
            if (activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }
}
