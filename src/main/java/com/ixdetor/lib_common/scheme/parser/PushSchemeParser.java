/*
 * Builds a two-intent stack for a push message that carries a web address. The web page goes on
 * top and a home screen goes underneath. PackageTool.isExpress picks the express home when true
 * and the consignor home otherwise.
 */
package com.ixdetor.lib_common.scheme.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.ConsignorUriFactory;
import com.ixdetor.lib_common.scheme.factory.ExpressUriFactory;
import com.ixdetor.web.ui.WebviewActivity;

public class PushSchemeParser implements ISchemeParser {

    private static final String KEY_URL = "url";

    @Override public Intent parse(Context context, @NonNull Uri uri) {
        // The single-intent form always returns null; the intents come only from parseIntents.
        return null;
    }

    public Intent[] parseIntents(Context context, @NonNull Uri uri) {
        // Slot 0 holds the home screen and slot 1 the web page, so the page is the top of the
        // stack.
        Intent[] intents = new Intent[2];

        String webUrl = uri.getQueryParameter(KEY_URL);

        if (TextUtils.isEmpty(webUrl)) {
            // A missing or empty url parameter yields null rather than an array with empty slots.
            intents = null;
        } else {
            intents[1] = WebviewActivity.buildIntent(context, webUrl);

            if (PackageTool.isExpress(context)) {
                intents[0] = RouterManager.route(context, ExpressUriFactory.home());
            } else {
                intents[0] = RouterManager.route(context, ConsignorUriFactory.home());
            }
        }

        return intents;
    }
}
