/*
 * Callbacks for a transfer: start, bytes so far against total length, finish.
 */
package com.lorvonix.lib.network.core.okhttp;

/**
 * 上传/下载进度监听
 */
public interface ProgressListener {

    void onProgress(long currentBytes, long contentLength, boolean done);

    void onFinish();

    void onStart();
}
