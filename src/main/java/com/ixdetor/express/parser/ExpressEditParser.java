/*
 * Turns a scheme URI into an intent for RouterEditActivity, passing the lineId query parameter as
 * a raw string, null when absent.
 */
package com.ixdetor.express.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixdetor.express.ui.activity.RouterEditActivity;
import com.ixdetor.lib_common.scheme.parser.ISchemeParser;

public class ExpressEditParser implements ISchemeParser {

	private static final String LINE_ID = "lineId";

	@Override
	public Intent parse(Context context, @NonNull Uri uri) {
		// Not converted to a number here, unlike in LineAssignCargoParser.
		String lineId = uri.getQueryParameter(LINE_ID);

		return RouterEditActivity.buildIntent(context, lineId);
	}
}
