/*
 * Trampoline activity that opens the bundled js-call-native.html page through RouterManager and
 * then finishes itself, so no screen of its own stays behind.
 */
package com.ixdetor.lib_common.message.push;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.ConsignorUriFactory;
import com.ixdetor.lib_common.scheme.factory.ExpressUriFactory;
import com.ixdetor.lib_common.scheme.factory.UriFactory;

/**
 * 消息中心跳转web
 */
public class YddTransferActivity extends BaseActivity {
    UriFactory uriFactory;
    private Intent intent;
    private Intent targetIntent;
    private String params;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        params = intent.getStringExtra("intentParams");
        boolean isExpress = PackageTool.isExpress(this);
        // The express or consignor URI factory is initialised for the current package before
        // UriFactory.web builds the page URI.
        if (isExpress) {
            ExpressUriFactory.init();
        } else {
            ConsignorUriFactory.init();
        }
        targetIntent = RouterManager.route(this, UriFactory.web("file:///android_asset/js-call-native.html"));
        startActivity(targetIntent);
        finish();
    }
}
