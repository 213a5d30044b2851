/*
 * Permission stubs: hasPerm returns false, and checkPerm posts false to the main looper. The
 * answer therefore arrives later, never inside the checkPerm call itself, and a null callback is
 * skipped.
 */
package com.fentadex.logistics.verify.detect;

import android.os.Handler;
import android.os.Looper;

/**
 * 活体检测SDK的授权管理。
 * 本工程没有授权服务，checkPerm总是答复未授权（在主线程回调），hasPerm总为false；
 * 是否继续由调用方决定。
 */
public class FaceDetectPermManager {

    public interface Callback {
        void onPerm(boolean perm);
    }

    public static boolean hasPerm() {
        return false;
    }

    public static void checkPerm(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPerm(false);
                }
            }
        });
    }
}
