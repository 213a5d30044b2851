/*
 * Startup step for the init framework: init builds a new ConfigUtil and passes it to
 * UrlReaderAdapter.init, so URL reading is set up with that config source.
 */
package com.ixdetor.express.init;

import com.lorvonix.lib.commonbusiness.ymmbase.config.UrlReaderAdapter;
import com.lorvonix.lib.init.InitTask;
import com.ixdetor.authentication.utils.ConfigUtil;

public class UrlReaderTask implements InitTask {
    @Override
    public void init() {
        UrlReaderAdapter.init(new ConfigUtil());
    }
}
