/*
 * Startup task that initializes the simple cache and the config center with the application
 * context. It needs ContextUtil to be set first.
 */
package com.ixdetor.express.init;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.init.InitTask;
import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.lorvonix.lib_config_center.ConfigManager;

public class SimpleCacheTask implements InitTask {
	@Override
	public void init() {
		SimpCache.init(ContextUtil.get());

		//加载配置数据
		ConfigManager.getInstance().initialize(ContextUtil.get());
	}
}
