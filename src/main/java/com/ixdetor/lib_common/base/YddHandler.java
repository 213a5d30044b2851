/*
 * Main-looper Handler that holds its target weakly and passes each message to handle only while
 * the target is still reachable; messages arriving after it is collected are dropped.
 */
package com.ixdetor.lib_common.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler，只弱引用目标(Activity/Fragment)，目标回收后不再处理消息
 */
public abstract class YddHandler<T> extends Handler {

    private final WeakReference<T> mTarget;

    public YddHandler(T target) {
        super(Looper.getMainLooper());
        mTarget = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        T target = mTarget.get();
        if (target != null) {
            handle(target, msg);
        }
    }

    public abstract void handle(T target, Message msg);
}
