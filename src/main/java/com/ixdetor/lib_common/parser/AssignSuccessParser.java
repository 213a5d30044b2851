/*
 * Builds the Intent for the assign-success screen, passing the order_detail_url query value
 * through unchanged.
 */
package com.ixdetor.lib_common.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixdetor.lib_common.scheme.parser.ISchemeParser;
import com.ixdetor.lib_common.ui.activity.AssignSuccessActivity;

public class AssignSuccessParser implements ISchemeParser {

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        // getQueryParameter returns the decoded value, or null when the key is absent, and that
        // null goes straight to buildIntent.
        String orderDetailUrl = uri.getQueryParameter("order_detail_url");
        return AssignSuccessActivity.buildIntent(context, orderDetailUrl);
    }
}
