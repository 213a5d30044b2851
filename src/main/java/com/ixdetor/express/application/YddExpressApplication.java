/*
 * Application entry that boots through the Tinker loader and delegates its lifecycle to
 * YddExpressApplicationLike, which the loader resolves from the class name string.
 */
package com.ixdetor.express.application;

import com.tencent.tinker.loader.app.TinkerApplication;

public class YddExpressApplication extends TinkerApplication {

    public YddExpressApplication() {
        // 7: enable dex, library and resource patching
        super(7, "com.ixdetor.express.application.YddExpressApplicationLike"
        , "com.tencent.tinker.loader.TinkerLoader", false);
    }

}
