/*
 * Holds one camera identifier and chooses which holder class supplies the device's camera list.
 * The identifier is an int or a string, depending on which constructor was used.
 */
package com.lorvonix.lib.camera;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;

import java.util.List;

public class CameraObj {
	
	private int cameraId;
	private String cameraId_v2;
	
	public CameraObj(int id) {
		super();
		this.cameraId = id;
	}
	
	public CameraObj(String id) {
		this.cameraId_v2 = id;
	}
	
	@NonNull
	public static List<CameraObj> getAll(Context context) {
		// A mock that has a picture wins. Otherwise SDK 14 and up uses CameraHolder_14, 11 to 13
		// uses CameraHolder_11, and anything older falls back to the mock list.
		return CameraHolder_MOCK.hasPicture() ? CameraHolder_MOCK.getCameraList() :
				Build.VERSION.SDK_INT >= 14 ? CameraHolder_14.getCameraList() :
					Build.VERSION.SDK_INT >= 11 ? CameraHolder_11.getCameraList() :
						CameraHolder_MOCK.getCameraList();
	}

	public int getCameraId() {
		return cameraId;
	}

	public String getCameraId_v2() {
		return cameraId_v2;
	}
	
}
