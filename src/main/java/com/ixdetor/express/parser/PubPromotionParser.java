/*
 * Turns a promotion scheme URI into a DiscountPriceActivity intent. parse reads ten query
 * parameters; departure, destination and modal are converted with NumberUtil.getInteger, and the
 * rest, prices and lack values included, pass through as strings, each null when its key is
 * absent.
 */
package com.ixdetor.express.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixdetor.express.ui.activity.DiscountPriceActivity;
import com.ixdetor.lib_common.scheme.parser.ISchemeParser;
import com.ixdetor.lib_common.utils.NumberUtil;

public class PubPromotionParser implements ISchemeParser {

    private static final String LINE_ID = "lineId";
    private static final String HEAVYPRICE = "heavyPrice";
    private static final String LIGHTPRICE = "lightPrice";
    private static final String DEPARTURE = "departure";
    private static final String DESTINATION = "destination";
    private static final String MODAL = "modal";
    private static final String LACKWEIGHT = "lackWeight";
    private static final String LACKVOLUME = "lackVolume";
    private static final String HEAVYPROMOTIONPRICE = "heavyPromotionPrice";
    private static final String LIGHTPROMOTIONPRICE = "lightPromotionPrice";

    @Override
    public Intent parse(Context context, @NonNull Uri uri) {
        // Keys must match the constants above exactly, since query parameter lookup is
        // case-sensitive.
        String lineId = uri.getQueryParameter(LINE_ID);
        String heavyPrice = uri.getQueryParameter(HEAVYPRICE);
        String lightPrice = uri.getQueryParameter(LIGHTPRICE);
        String departure = uri.getQueryParameter(DEPARTURE);
        String destination = uri.getQueryParameter(DESTINATION);
        String modal = uri.getQueryParameter(MODAL);
        String lackWeight = uri.getQueryParameter(LACKWEIGHT);
        String lackVolume = uri.getQueryParameter(LACKVOLUME);
        String heavyPromotionPrice = uri.getQueryParameter(HEAVYPROMOTIONPRICE);
        String lightPromotionPrice = uri.getQueryParameter(LIGHTPROMOTIONPRICE);

        // buildIntent takes its arguments by position and most are strings, so swapping two, such
        // as heavyPrice and lightPrice, still compiles; for ?lineId=7&heavyPrice=1.5 the call gets
        // "7" and "1.5" in those slots and null for the other strings.
        return DiscountPriceActivity.buildIntent(context, lineId, heavyPrice, lightPrice, NumberUtil.getInteger(departure)
                , NumberUtil.getInteger(destination), NumberUtil.getInteger(modal), lackWeight, lackVolume, heavyPromotionPrice, lightPromotionPrice);
    }
}
