/*
 * Implements onProgress, onStart and onFinish of ProgressListener as empty methods, so a subclass
 * overrides only the callbacks it needs.
 */
package com.lorvonix.lib.network.core.okhttp;

/**
 * 进度监听实现，子类只需要复写自己关注的逻辑
 */
public class SimpleProgressListener implements ProgressListener {

    @Override
    public void onProgress(long currentBytes, long contentLength, boolean done) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStart() {

    }
}
