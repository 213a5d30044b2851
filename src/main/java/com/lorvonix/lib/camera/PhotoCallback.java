package com.lorvonix.lib.camera;

/**
 * 拍照回调
 */
public interface PhotoCallback {

	/**
	 * 快门按下
	 */
	void onPhotoTaken(PhotoTask task);

	/**
	 * JPEG 数据就绪
	 */
	void onPhotoReady(PhotoTask task, byte[] data);
}
