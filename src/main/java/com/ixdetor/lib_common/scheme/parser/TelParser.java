/*
 * Turns a scheme Uri into an ACTION_DIAL intent, which opens the dialer with the number from the
 * num query parameter filled in, without placing the call.
 */
package com.ixdetor.lib_common.scheme.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * 唤起拨号界面
 */
public class TelParser implements ISchemeParser {

    private static final String KEY_NUM = "num";

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {

        String num = uri.getQueryParameter(KEY_NUM);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri systemUri = Uri.parse("tel:" + num);
        intent.setData(systemUri);
        return intent;
    }

}
