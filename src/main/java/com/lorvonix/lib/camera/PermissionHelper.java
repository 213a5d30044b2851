/*
 * Checks the CAMERA runtime permission for a given context.
 */
package com.lorvonix.lib.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 相机权限检查
 */
public class PermissionHelper {

	public static boolean hasCameraPermission(Context context) {
		// Only reads the grant state; requesting the permission is left to the caller when this
		// returns false.
		return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED;
	}
}
