/*
 * Maps a scheme Uri that carries a url query parameter to a WebviewActivity intent, and returns
 * null when that parameter is missing or empty.
 */
package com.ixdetor.lib_common.scheme.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixdetor.web.ui.WebviewActivity;

/**
 * 跳转字网页
 */
public class WebViewParser implements ISchemeParser {

    private static final String KEY_URL = "url";

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        String webUrl = uri.getQueryParameter(KEY_URL);
        return TextUtils.isEmpty(webUrl) ? null : WebviewActivity.buildIntent(context, webUrl);
    }
}
