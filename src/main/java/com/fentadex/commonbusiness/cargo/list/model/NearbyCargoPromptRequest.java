/*
 * Builds the body of a nearby-cargo prompt query, flattening start and end cities, truck lengths
 * and truck types into strings for Gson. The static helpers encode values the same way as in
 * MultiEndCargoesRequest. Codes are comma-joined, lengths get one decimal with trailing zeros and
 * the dot removed, and ranges are written between their boundary symbols.
 */
package com.fentadex.commonbusiness.cargo.list.model;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.cargo.list.filter.TruckLength;
import com.fentadex.commonbusiness.cargo.list.filter.TruckLengthOptInterval;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class NearbyCargoPromptRequest {

    @SerializedName("startList")
    private String startList;

    @SerializedName("endList")
    private String endList;

    @SerializedName("truckLengthList")
    private String truckLengthList;

    @SerializedName("truckLengthInterval")
    private String truckLengthInterval;

    @SerializedName("truckTypeList")
    private String truckTypeList;

    /**
     * Cities only: truckLengthList and truckTypeList become "-1" and truckLengthInterval stays
     * null.
     */
    public NearbyCargoPromptRequest(List<Integer> startCityList, List<Integer> endCityList) {
        this(startCityList, endCityList, null, null);
    }

    public NearbyCargoPromptRequest(
            List<Integer> startCityList, List<Integer> endCityList,
            TruckLength truckLength,
            List<Integer> truckTypeList
    ) {
        // Null or empty city lists send "0".
        this.startList = serializeIntList(startCityList, "0");
        this.endList = serializeIntList(endCityList, "0");
        this.truckLengthList = serializeFloatList(
                truckLength == null ? null : truckLength.getPoints(),
                "-1"
        );
        // Null when no filter or no ranges are given, which Gson leaves out by default. It is an
        // empty string when every range is invalid.
        this.truckLengthInterval = serializeFloatInterval(
                truckLength == null ? null : truckLength.getContinuous(),
                null
        );
        this.truckTypeList = serializeIntList(truckTypeList, "-1");
    }

    /**
     * Comma-joined values with no spaces, e.g. [3, 17] gives "3,17"; null or empty gives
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
        // Locale.US keeps '.' as the separator, and the "0.0" pattern keeps one fraction digit. So
        // 6.8f gives "6.8" and 9f gives "9.0", which is trimmed to "9".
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
            // Invalid intervals are skipped without a separator, so valid, invalid, valid still
            // yields two comma-joined ranges.
            if (!interval.isValid()) {
                continue;
            }
            if (first) {
                first = false;
            } else {
                sb.append(',');
            }
            sb.append(interval.getLowerSymbol())
                    .append(subZeroAndDot(format.format(interval.getLower())))
                    .append('-')
                    .append(subZeroAndDot(format.format(interval.getUpper())))
                    .append(interval.getUpperSymbol());
        }
        return sb.toString();
    }

    /**
     * Null becomes "-1". With a dot past the first character, trailing zeros go first and then a
     * bare trailing dot, e.g. "12.0" to "12." to "12".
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
