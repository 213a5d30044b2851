/*
 * Counts down whole seconds on a Handler bound to the main looper. start resets the state, reports
 * the starting count at once and schedules tick one second later. Each tick decrements remain,
 * then either reports the new count and reschedules itself, or at zero clears counting and reports
 * finish. stop and each new start cancel any pending tick first, so one instance runs at most one
 * tick chain.
 */
package com.fentadex.logistics.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 秒级倒计时，回调在主线程。
 * start后立即回调一次剩余秒数，之后每秒回调一次，剩余为0时回调onFinish。
 */
public class CountDown {

    public interface Callback {
        /**
         * @param progress 剩余秒数
         */
        void onCount(CountDown countDown, int progress);

        void onFinish(CountDown countDown);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private int remain;
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The decrement comes before the check, so start(cb, 3) reports 3 at once, then 2 and
            // 1 from ticks, and onFinish on the third tick.
            remain--;
            if (remain <= 0) {
                counting = false;
                if (callback != null) {
                    callback.onFinish(CountDown.this);
                }
            } else {
                if (callback != null) {
                    callback.onCount(CountDown.this, remain);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 开始倒计时，正在计时则重新开始
     *
     * @param callback 可为null
     * @param seconds  倒计时秒数
     */
    public void start(Callback callback, int seconds) {
        handler.removeCallbacks(tick);
        this.callback = callback;
        this.remain = seconds;
        // Zero or negative seconds finish at once without reporting any count.
        if (seconds <= 0) {
            counting = false;
            if (callback != null) {
                callback.onFinish(this);
            }
            return;
        }
        counting = true;
        if (callback != null) {
            callback.onCount(this, remain);
        }
        handler.postDelayed(tick, 1000);
    }

    /**
     * 停止计时，不回调onFinish
     */
    public void stop() {
        handler.removeCallbacks(tick);
        counting = false;
    }

    public boolean isCounting() {
        return counting;
    }
}
