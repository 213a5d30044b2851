/*
 * Builds the Intent for the express search screen from the cargoId query value of a route URI.
 */
package com.ixdetor.lib_common.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixdetor.lib_common.scheme.parser.ISchemeParser;
import com.ixdetor.lib_common.ui.activity.ExpressSearchActivity;

public class CargoAssignLineParser implements ISchemeParser {
    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        String cargoId = uri.getQueryParameter("cargoId");
        // Long.parseLong throws NumberFormatException on a missing key or text such as
        // cargoId=abc, and the parser then returns null, so no screen is opened.
        try {
            return ExpressSearchActivity.buildIntent(context, Long.parseLong(cargoId));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
