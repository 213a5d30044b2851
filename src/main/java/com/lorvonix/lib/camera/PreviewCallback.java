/*
 * Receives each camera preview frame as raw bytes together with its size.
 */
package com.lorvonix.lib.camera;

import com.lorvonix.lib.camera.geometry.OrientedSize;

/**
 * 预览帧回调，size 为当前使用的预览尺寸
 */
public interface PreviewCallback {

	void onPreviewFrame(byte[] data, OrientedSize size);
}
