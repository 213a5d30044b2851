/*
 * Builds the body of a cargo list query that Gson serializes as it stands. The constructor
 * flattens city codes, truck type codes and a TruckLength filter into comma-separated strings
 * through the static helpers. It turns the two flags into 1 or 0 and fixes before at 0 and count
 * at 20. Null or empty inputs fall back to placeholder strings, so every list field except
 * truckLengthInterval is non-null.
 */
package com.fentadex.commonbusiness.cargo.list.model;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.cargo.list.filter.TruckLength;
import com.fentadex.commonbusiness.cargo.list.filter.TruckLengthOptInterval;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;

public class MultiEndCargoesRequest {

    @SerializedName("startList")
    private String startList;

    @SerializedName("endList")
    private String endList;

    @SerializedName("truckTypeList")
    private String truckTypeList;

    @SerializedName("truckLengthList")
    private String truckLengthList;

    @SerializedName("truckLengthInterval")
    private String truckLengthInterval;

    @SerializedName("onlyLclCargo")
    private int onlyLclCargo;
    @SerializedName("after")
    private long after;

    @SerializedName("before")
    private long before;

    @SerializedName("count")
    private int count;

    @SerializedName("nearbyFlag")
    private int nearbyFlag;

    public MultiEndCargoesRequest(
            Collection<Integer> startCityCodeList,
            Collection<Integer> endCityCodeList,
            long after,
            boolean nearbyFlag
    ) {
        // Cities only: with truck types and length null, truckTypeList and truckLengthList become
        // "-1", truckLengthInterval is null, and onlyLclCargo is 0.
        this(
                startCityCodeList,
                endCityCodeList,
                null,
                null,
                false,
                after,
                nearbyFlag
        );
    }

    public MultiEndCargoesRequest(
            Collection<Integer> startCityCodeList,
            Collection<Integer> endCityCodeList,
            Collection<Integer> truckTypeCodeList,
            TruckLength truckLength,
            boolean lclCargoOnly,
            long after,
            boolean nearbyFlag
    ) {
        this.startList = serializeIntList(startCityCodeList, "0");
        this.endList = serializeIntList(endCityCodeList, "0");
        this.truckTypeList = serializeIntList(truckTypeCodeList, "-1");
        // A TruckLength supplies discrete lengths through getPoints and ranges through
        // getContinuous. A null filter sends "-1" for the points and null for the ranges, which
        // Gson omits by default.
        this.truckLengthList = serializeFloatList(
                truckLength == null ? null : truckLength.getPoints(),
                "-1"
        );
        this.truckLengthInterval = serializeFloatInterval(
                truckLength == null ? null : truckLength.getContinuous(),
                null
        );
        this.onlyLclCargo = lclCargoOnly ? 1 : 0;
        this.after = after;
        // Only after comes from the caller; before is always 0 and every request asks for 20
        // entries.
        this.before = 0;
        this.count = 20;
        this.nearbyFlag = nearbyFlag ? 1 : 0;
    }

    /**
     * Joins values with commas and no spaces, e.g. [3, 17] gives "3,17"; null or empty gives
     * defaultVal.
     */
    private static String serializeIntList(Collection<Integer> list, String defaultVal) {
        if (list == null || list.size() == 0) {
            return defaultVal;
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (int val : list) {
            if (first) {
                first = false;
            } else {
                sb.append(',');
            }
            sb.append(val);
        }
        return sb.toString();
    }

    private static String serializeFloatList(Collection<Float> list, String defaultVal) {
        if (list == null || list.size() == 0) {
            return defaultVal;
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // The US symbols force '.' as the separator whatever the device locale. The "0.0" pattern
        // keeps one fraction digit, so 4.2f gives "4.2" and 13f gives "13.0", which is trimmed to
        // "13".
        DecimalFormat format = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        for (float val : list) {
            if (first) {
                first = false;
            } else {
                sb.append(',');
            }
            sb.append(subZeroAndDot(format.format(val)));
        }
        return sb.toString();
    }

    private static String serializeFloatInterval(Collection<TruckLengthOptInterval> list, String defaultVal) {
        if (list == null || list.size() == 0) {
            return defaultVal;
        }
        DecimalFormat format = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (TruckLengthOptInterval interval: list) {
            // Invalid intervals are dropped. If all of them are invalid, the result is an empty
            // string rather than defaultVal.
            if (!interval.isValid()) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                sb.append(',');
            }
            // Each range is written as lower symbol, lower bound, '-', upper bound, upper symbol,
            // with the bounds trimmed like the point lengths.
            sb.append(interval.getLowerSymbol())
                    .append(subZeroAndDot(format.format(interval.getLower())))
                    .append('-')
                    .append(subZeroAndDot(format.format(interval.getUpper())))
                    .append(interval.getUpperSymbol());
        }
        return sb.toString();
    }

    /**
     * Null becomes "-1". When a dot follows the first character, trailing zeros go first and then
     * a bare trailing dot, so "13.0" becomes "13." and then "13", while "4.5" is unchanged.
     */
    private static String subZeroAndDot(String s) {
        if (s == null) {
            s = "-1";
        } else if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }

}
