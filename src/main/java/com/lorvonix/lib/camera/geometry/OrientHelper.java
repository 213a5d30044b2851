/*
 * Turns display rotation into degrees and combines a camera's mounting angle with the window's
 * rotation. Angles are multiples of 90 kept within 0 to 359. PORTRAIT and LANDSCAPE form a
 * separate pair of mode values.
 */
package com.lorvonix.lib.camera.geometry;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.IntDef;
import android.view.Surface;

import com.lorvonix.lib.camera.util.ComponentUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class OrientHelper {
	
	public final static int ORIENT_0 = 0;
	public final static int ORIENT_90 = 90;
	public final static int ORIENT_180 = 180;
	public final static int ORIENT_270 = 270;
	public final static int PORTRAIT = 1;
	public final static int LANDSCAPE = 2;
	
	@IntDef({ORIENT_0, ORIENT_90, ORIENT_180, ORIENT_270})
	@Retention(RetentionPolicy.SOURCE)
	public @interface ORIENT {}
	
	@IntDef({PORTRAIT, LANDSCAPE})
	@Retention(RetentionPolicy.SOURCE)
	public @interface OrientationMode {}
	
	/**
	 * Adds a quarter turn and wraps, so 270 becomes 0.
	 */
	public static int perpendicular(@ORIENT int orient) {
		return (orient + ORIENT_90) % 360;
	}
	
	/**
	 * Falls back to 0 when the context wraps no Activity.
	 */
	public static @ORIENT int getWindowOrient(Context context) {
		int orient = OrientHelper.ORIENT_0;
		Activity activity = ComponentUtil.findWrapperActivity(context);
		if (activity != null) {
			switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
			case Surface.ROTATION_90:
				orient = OrientHelper.ORIENT_90;
				break;
			case Surface.ROTATION_180:
				orient = OrientHelper.ORIENT_180;
				break;
			case Surface.ROTATION_270:
				orient = OrientHelper.ORIENT_270;
				break;
			case Surface.ROTATION_0:
			default:
				orient = OrientHelper.ORIENT_0;
				break;
			}
		}
		return orient;
	}
	
	/**
	 * Example, mirrored camera at 270 with the window at 0: the sum is 270, and negating gives 90.
	 * Unmirrored camera at 90 with the window at 270: (90-270+360)%360 = 180.
	 */
	public static @ORIENT int getCameraPreviewOrient(
			@ORIENT int cameraOri, @ORIENT int windowOri, boolean inverse) {
		int ori = 0;
		if (inverse) {
			// 前摄像头逆向镜像偏转
			ori = (cameraOri + windowOri + 360) % 360;
			ori = (360 - ori) % 360;
		} else {
			// 后摄像头正向 = 原始偏转 - 窗口偏转
			ori = (cameraOri - windowOri + 360) % 360;
		}
		return ori;
	}
	
	/**
	 * Same as the preview angle but without the final negation. A mirrored camera at 270 with the
	 * window at 0 therefore records at 270, not 90.
	 */
	public static @ORIENT int getCameraRecordOrient(
			@ORIENT int cameraOri, @ORIENT int windowOri, boolean inverse) {
		int ori = 0;
		if (inverse) {
			// 前摄像头逆向镜像偏转
			ori = (cameraOri + windowOri + 360) % 360;
		} else {
			// 后摄像头正向 = 原始偏转 - 窗口偏转
			ori = (cameraOri - windowOri + 360) % 360;
		}
		return ori;
	}
	
}
