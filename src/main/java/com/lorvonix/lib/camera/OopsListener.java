/*
 * Callback that receives the Throwable raised by a camera operation.
 */
package com.lorvonix.lib.camera;

/**
 * 相机操作异常回调
 */
public interface OopsListener {

	void oops(Throwable throwable);
}
