/*
 * Turns a scheme URI into an ExpressAssignActivity intent, converting its lineId and cargoId query
 * parameters with NumberUtil.getInteger.
 */
package com.ixdetor.express.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixdetor.lib_common.scheme.parser.ISchemeParser;
import com.ixdetor.lib_common.ui.activity.ExpressAssignActivity;
import com.ixdetor.lib_common.utils.NumberUtil;

public class LineAssignCargoParser implements ISchemeParser {

	private static final String LINE_ID = "lineId";
	private static final String CARGO_ID = "cargoId";

	@Override
	public Intent parse(Context context, @NonNull Uri uri) {
		String lineId = uri.getQueryParameter(LINE_ID);
		String cargoId = uri.getQueryParameter(CARGO_ID);

		// Both ids become numbers here, whereas ExpressEditParser hands lineId on as a string; for
		// lineId=12&cargoId=5 the strings "12" and "5" are converted.
		return ExpressAssignActivity.buildIntent(
				context,
				NumberUtil.getInteger(lineId),
				NumberUtil.getInteger(cargoId));
	}
}
