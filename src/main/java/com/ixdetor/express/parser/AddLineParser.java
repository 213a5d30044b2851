/*
 * Turns a scheme URI into an intent for RouterPublishActivity, passing the departure and
 * destination query parameters converted by NumberUtil.getInteger.
 */
package com.ixdetor.express.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixdetor.express.ui.activity.RouterPublishActivity;
import com.ixdetor.lib_common.scheme.parser.ISchemeParser;
import com.ixdetor.lib_common.utils.NumberUtil;

public class AddLineParser implements ISchemeParser {

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        // getQueryParameter returns the decoded first value for the key, or null when the key is
        // absent.
        String departure = uri.getQueryParameter("departure");
        String destination = uri.getQueryParameter("destination");

        return RouterPublishActivity.buildIntent(context,
                NumberUtil.getInteger(departure),
                NumberUtil.getInteger(destination));
    }
}
