/*
 * Builds the HomeActivity intent from a scheme URI by copying its tab, departure and destination
 * query parameters into a ParserModel.
 */
package com.ixdetor.express.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixdetor.express.ui.activity.HomeActivity;
import com.ixdetor.lib_common.parser.ParserModel;
import com.ixdetor.lib_common.scheme.parser.ISchemeParser;
import com.ixdetor.lib_common.utils.NumberUtil;

public class HomeTabParser implements ISchemeParser {
    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        // For a URI with tab=2 and no departure, tab is read as "2" and departure as null before
        // conversion.
        String tab = uri.getQueryParameter("tab");
        String departure = uri.getQueryParameter("departure");
        String destination = uri.getQueryParameter("destination");
        ParserModel parserModel = new ParserModel();
        // Each value goes through the getInteger overload with 0 as its second argument, where
        // AddLineParser uses the one-argument form.
        parserModel.tab = NumberUtil.getInteger(tab, 0);
        parserModel.departure = NumberUtil.getInteger(departure, 0);
        parserModel.destination = NumberUtil.getInteger(destination, 0);
        return HomeActivity.buildIntent(context, parserModel);
    }
}
