/*
 * Keeps LiveCallback instances and forwards each activate or inactivate to all of them, so one
 * owner's lifecycle switches every registered callback together. The store has no way to remove a
 * callback, so each one stays referenced for as long as the store.
 */
package com.fentadex.logistics.network.live;

import com.lorvonix.lib.commonbusiness.ymmbase.LifeCycle;
import com.lorvonix.lib.commonbusiness.ymmbase.network.data.IResponse;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 回调存储器：
 *      存储该对象持有的所有回调的引用；当对象的生命周期发生变化时
 *      （激活和退出），它会将这个变化派发给所有注册回调。这样既可以将回调的生命周期与交互对象
 *      进行绑定，也可以让多个回调同步生命周期。
 */
public class CallbackStore implements LifeCycle {

    /**
     * Iteration works on a snapshot, so a callback added during a dispatch does not disturb the
     * loop.
     */
    private CopyOnWriteArrayList<LiveCallback<?>> callbacks = new CopyOnWriteArrayList<>();

    public <T extends IResponse> LiveCallback<T> addCallback(LiveCallback<T> callback) {
        // contains uses equals, so registering the same callback twice keeps one entry. The
        // argument is returned for chaining.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        return callback;
    }

    @Override
    public void activate() {
        if (callbacks.size() > 0) {
            for (LifeCycle lifeCycle : callbacks) {
                lifeCycle.activate();
            }
        }
    }

    @Override
    public void inactivate() {
        if (callbacks.size() > 0) {
            for (LifeCycle lifeCycle : callbacks) {
                lifeCycle.inactivate();
            }
        }
    }
}
