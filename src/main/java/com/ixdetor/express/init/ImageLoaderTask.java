/*
 * Startup task that initializes the singleton ImageLoader with default settings. It needs
 * ContextUtil to be set first.
 */
package com.ixdetor.express.init;

import com.lorvonix.lib.commonbusiness.ymmbase.image.ImageSettingCompat;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.init.InitTask;
import com.lorvonix.lib.loader.ImageLoader;

public class ImageLoaderTask implements InitTask {

	@Override
	public void init() {
		ImageLoader.getInstance().init(ImageSettingCompat.createDefault(ContextUtil.get()));
	}
}
