/*
 * Starts activities either from a ready Intent or from a Uri resolved by PageStore.route; the Uri
 * forms start nothing when route returns null, and the ForResult forms need an Activity so the
 * result can come back with requestCode.
 */
package com.lorvonix.lib.commonbusiness.ymmbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

public class Starter {

    public static void start(@NonNull Context context, @NonNull Uri uri) {
        Intent intent = PageStore.route(context, uri);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void start(@NonNull Context context, @NonNull Intent intent) {
        context.startActivity(intent);
    }

    public static void startForResult(@NonNull Activity context, @NonNull Uri uri, int requestCode) {
        Intent intent = PageStore.route(context, uri);
        if (intent != null) {
            context.startActivityForResult(intent, requestCode);
        }
    }

    public static void startForResult(@NonNull Activity context, @NonNull Intent intent, int requestCode) {
        context.startActivityForResult(intent, requestCode);
    }
}
