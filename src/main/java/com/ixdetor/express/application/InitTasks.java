/*
 * Holds the ordered list of init task classes that YddExpressApplicationLike.onCreate passes to
 * InitTaskRunner at startup.
 */
package com.ixdetor.express.application;

import com.lorvonix.lib.init.InitTask;
import com.ixdetor.express.init.CacheDirTask;
import com.ixdetor.express.init.SimpleCacheTask;
import com.ixdetor.express.init.ImageLoaderTask;
import com.ixdetor.express.init.NetworkTask;
import com.ixdetor.express.init.UrlReaderTask;

import java.util.Arrays;
import java.util.List;

public class InitTasks {
	/**
	 * Arrays.asList returns a fixed-size list, so a task is added by editing this literal rather
	 * than by calling add.
	 */
	public static final List<Class<? extends InitTask>> APPLICATION_MAIN = Arrays.asList(
			CacheDirTask.class,
			SimpleCacheTask.class,
			NetworkTask.class,
			ImageLoaderTask.class,
			UrlReaderTask.class
	);
}
