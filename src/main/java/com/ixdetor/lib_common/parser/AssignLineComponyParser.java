/*
 * Turns a route URI into an Intent for the express-assign screen, filling AssignParams from two
 * query values.
 */
package com.ixdetor.lib_common.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixdetor.lib_common.scheme.parser.ISchemeParser;
import com.ixdetor.lib_common.ui.activity.ExpressAssignActivity;
import com.ixdetor.lib_common.ui.model.AssignParams;
import com.ixdetor.lib_common.utils.NumberUtil;

public class AssignLineComponyParser implements ISchemeParser {
    @Override
    public Intent parse(Context context, @NonNull Uri uri) {

        AssignParams params = new AssignParams();
        // The query key is lineOwnerId but it is stored as componyId, so the URI and params use
        // different names.
        params.componyId = NumberUtil.getLong(uri.getQueryParameter("lineOwnerId"));
        params.cargoId = NumberUtil.getLong(uri.getQueryParameter("cargoId"));
        return ExpressAssignActivity.buildIntent(context, params);
    }
}
