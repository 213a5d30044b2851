/*
 * Recording callbacks: start with the task, finish with the result, or error with a FailReason.
 */
package com.lorvonix.lib.camera;

import com.lorvonix.lib.camera.error.FailReason;

/**
 * 录像回调
 */
public interface RecordCallback {

	void onStart(RecordTask task);

	void onFinish(RecordResult result);

	void onError(RecordTask task, FailReason reason);
}
