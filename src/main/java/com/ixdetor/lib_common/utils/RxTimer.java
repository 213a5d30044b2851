/*
 * Runs a callback once on the Android main thread after a delay of milliSeconds, using an RxJava
 * timer.
 */
package com.ixdetor.lib_common.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 延时任务：milliSeconds 毫秒后在主线程回调
 */
public class RxTimer {

    public interface IRxNext {
        void doNext(long number);
    }

    public static void timer(long milliSeconds, final IRxNext next) {
        // Observable.timer emits a single 0L after the delay, and that value is what doNext
        // receives.
        Observable.timer(milliSeconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) {
                        // A null callback lets the timer fire with no effect.
                        if (next != null) {
                            next.doNext(number);
                        }
                    }
                });
    }
}
