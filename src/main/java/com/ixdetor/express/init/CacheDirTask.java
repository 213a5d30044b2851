/*
 * Startup task that ensures the download and upload cache directories exist. It logs one error if
 * any mkdirs call fails.
 */
package com.ixdetor.express.init;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;
import com.lorvonix.lib.init.InitTask;

import java.io.File;

public class CacheDirTask implements InitTask {
	@Override
	public void init() {
		// Starts true and is ANDed with each mkdirs result. For example, if the download dir
		// exists but creating the upload dir fails, result becomes false and one error is logged.
		boolean result = true;

		String downloadCacheDirPath = FileUtils.getDownloadCacheDirPath(ContextUtil.get());
		File downloadCacheDir = new File(downloadCacheDirPath);
		if (!downloadCacheDir.exists()) {
			result &= downloadCacheDir.mkdirs();
		}

		String uploadCacheDirPath = FileUtils.getUploadCacheDirPath();
		// The upload path may be null or empty; in that case it is skipped. The download path is
		// always created if missing.
		if (!TextUtils.isEmpty(uploadCacheDirPath)) {
			File uploadCacheDir = new File(uploadCacheDirPath);
			if (!uploadCacheDir.exists()) {
				result &= uploadCacheDir.mkdirs();
			}
		}

		if (!result) {
			LogUtil.e("Ydd CacheDirTask", "create dir error");
		}
	}
}
