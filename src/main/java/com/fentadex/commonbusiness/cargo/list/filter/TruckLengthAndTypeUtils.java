/*
 * Turns truck type codes and truck lengths into filter objects and display text. getTruckTypeList
 * and getTruckLengthList parse comma-separated strings into lists. The formatTruckLengthAndType
 * overloads then render either those lists or the raw strings, using the private
 * formatTruckLengths and formatTruckTypes helpers. Type codes become text through one attribute
 * lookup held in a static field. Lengths are trimmed of trailing zeros and suffixed with the meter
 * string resource. The value -1 marks "no limit" for both lengths and types, and it makes the
 * formatters fall back to their default text.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.text.TextUtils;

import com.fentadex.commonbusiness.metadata.AttributeApi;
import com.fentadex.commonbusiness.metadata.Filter;
import com.fentadex.commonbusiness.metadata.TruckConfiguration;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.util.Numbers;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TruckLengthAndTypeUtils {
    /**
     * Caps on how many lengths and how many types a constrained display shows before the remainder
     * is replaced by an ellipsis.
     */
    private static final int VIEW_TRUCK_LENGTH_COUNT = 4;
    private static final int VIEW_TRUCK_TYPE_COUNT = 3;
    public static final int TRUCK_TYPE_NO_LIMIT = -1;
    public static final int TRUCK_LENGTH_NO_LIMIT = -1;
    public static final String TRUCK_TYPE_SEPARATOR = ",";
    public static final String TRUCK_LENGTH_SEPARATOR = ",";
    public static final String TRUCK_LENGTH_DISPLAY_SEPARATOR = "/";
    public static final String TRUCK_TYPE_DISPLAY_SEPARATOR = "/";

    /**
     * Shared lookup from type code to text. Its filter lists key 0 as ignored and replaces the
     * text for -1 with the "type unspecified" string resource, so the no-limit code reads as
     * unspecified.
     */
    private static AttributeApi<Integer, String> sTruckTypeApi = TruckConfiguration.truckTypeApi(new Filter<Integer, String>() {
        @Override
        public List<Integer> ignoreKeys() {
            return Collections.singletonList(0);
        }

        @Override
        public String modifyValue(Integer key, String oldV) {
            return key == TRUCK_TYPE_NO_LIMIT ? ContextUtil.get().getString(R.string.filter_truck_type_unspecified) : oldV;
        }
    });

    public static String getTruckTypeText(int truckType) {
        return getTruckTypeText(truckType, "");
    }


    public static String getTruckTypeText(int truckType, String defaultStr) {
        return sTruckTypeApi.get(truckType, defaultStr);
    }

    /**
     * -1 gives the "length unspecified" string. Any other length is trimmed and suffixed with the
     * meter string, so 13.0 becomes "13" plus meter and 9.6 stays "9.6".
     */
    public static String getTruckLengthText(float truckLength) {
        return TRUCK_LENGTH_NO_LIMIT == truckLength ? ContextUtil.get().getString(R.string.filter_truck_length_unspecified) :
                clearInvalidZero(truckLength) + ContextUtil.get().getString(R.string.meter);
    }

    /**
     * Null or empty input gives an empty list. Tokens that fail to parse come back as the -100
     * sentinel and are dropped, so "1,x,3" yields [1, 3]. A token that really is -100 is dropped
     * as well.
     */
    public static List<Integer> getTruckTypeList(String truckTypeStr) {
        List<Integer> truckTypeList = new ArrayList<>();
        if (!TextUtils.isEmpty(truckTypeStr)) {
            String[] truckTypeStrAry = truckTypeStr.split(TRUCK_TYPE_SEPARATOR);
            for (int i = 0; i < truckTypeStrAry.length; i++) {
                int truckType = Numbers.parseIntegerSafely(truckTypeStrAry[i], -100);
                if (truckType != -100) {
                    truckTypeList.add(truckType);
                }
            }
        }

        return truckTypeList;
    }

    /**
     * When truckLengthUpper is positive, a [0, upper) interval goes first, and any -1 token is
     * then left out; -1 is kept only when there is no upper bound. For "-1,9.6" with upper 6 the
     * result is [[0,6), 9.6]. An empty string yields an empty list, without the interval.
     */
    public static List<TruckLengthOpt> getTruckLengthList(String truckLengthStr, float truckLengthUpper) {
        List<TruckLengthOpt> truckLengthList = new ArrayList<>();
        if (!TextUtils.isEmpty(truckLengthStr)) {
            String[] truckLengthStrAry = truckLengthStr.split(TRUCK_LENGTH_SEPARATOR);

            if (truckLengthUpper > 0.0F) {
                truckLengthList.add(new TruckLengthOptInterval(0F, truckLengthUpper, TruckLengthOptInterval.FLAG_LOWER_INCLUSIVE_UPPER_EXCLUSIVE));
            }
            for (int i = 0; i < truckLengthStrAry.length; i++) {
                float truckLength = Numbers.parseFloatSafely(truckLengthStrAry[i], -100);
                if (truckLength != -100 && (truckLength != TRUCK_LENGTH_NO_LIMIT || truckLengthUpper <= 0.0F)) {
                    truckLengthList.add(new TruckLengthOptValue(truckLength));
                }
            }
        }

        return truckLengthList;
    }

    /**
     * Renders lengths and types with no count limit but with default text, then appends the lcl
     * string when lclChecked. The two parts are separated by a space only when both are non-empty.
     */
    public static String formatTruckAttr(List<TruckLengthOpt> truckLengths, List<Integer> truckTypes, boolean lclChecked) {
        String truckLengthAndType = formatTruckLengthAndType(truckLengths, truckTypes, false, true);

        String lcl = lclChecked ? ContextUtil.get().getString(R.string.lcl) : "";

        return !TextUtils.isEmpty(truckLengthAndType) && !TextUtils.isEmpty(lcl) ?
                truckLengthAndType + " " + lcl : truckLengthAndType + lcl;
    }

    public static String formatTruckLengthAndType(List<TruckLengthOpt> truckLengths, List<Integer> truckTypes) {
        return formatTruckLengthAndType(truckLengths, truckTypes, true, true);
    }

    /**
     * Joins the length text and the type text with one space, which is omitted when either side is
     * empty. With constraintTruckAttr the limits are 4 lengths and 3 types; without it, 100 of
     * each. Without showDefaultText, a side with no selection (an empty list or one ending in -1)
     * renders as empty instead of as the unspecified text.
     */
    public static String formatTruckLengthAndType(
            List<TruckLengthOpt> truckLengths, List<Integer> truckTypes,
            boolean constraintTruckAttr, boolean showDefaultText) {
        int viewTruckLengthCount = 100;
        int viewTruckTypeCount = 100;

        if (constraintTruckAttr) {
            viewTruckLengthCount = VIEW_TRUCK_LENGTH_COUNT;
            viewTruckTypeCount = VIEW_TRUCK_TYPE_COUNT;
        }

        String defaultTruckLength = showDefaultText ? ContextUtil.get().getString(R.string.filter_truck_length_unspecified) : "";
        String s = showDefaultText ? ContextUtil.get().getString(R.string.filter_truck_type_unspecified) : "";

        String truckLength = formatTruckLengths(truckLengths, viewTruckLengthCount, defaultTruckLength);

        String truckType = formatTruckTypes(truckTypes, viewTruckTypeCount, s);

        String result = truckLength;

        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(truckType)) {
            result += "";
        } else {
            result += " ";
        }

        result += truckType;

        return result;
    }

    /**
     * An empty list, or one whose last entry is -1, counts as no limit and yields defaultStr.
     * Otherwise the first viewTruckTypeCount codes are rendered, skipping -1, joined by "/" and
     * followed by "..." with no separator when more codes exist. For [1,2,3,4] with a limit of 3
     * this gives text1/text2/text3... . Skipped -1 entries still count toward the limit.
     */
    private static String formatTruckTypes(List<Integer> truckTypes, int viewTruckTypeCount, String defaultStr) {
        if (!CollectionUtil.isEmpty(truckTypes) && TRUCK_TYPE_NO_LIMIT != truckTypes.get(truckTypes.size() - 1)) {
            int size = truckTypes.size();
            if (size > viewTruckTypeCount) {
                size = viewTruckTypeCount;
            }
            StringBuilder truckTypesb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (TRUCK_TYPE_NO_LIMIT != truckTypes.get(i)) {
                    if (!TextUtils.isEmpty(truckTypesb)) {
                        truckTypesb.append(TRUCK_TYPE_DISPLAY_SEPARATOR);
                    }
                    truckTypesb.append(getTruckTypeText(truckTypes.get(i)));
                }
            }
            if (truckTypes.size() > viewTruckTypeCount) {
                truckTypesb.append("...");
            }
            defaultStr = truckTypesb.toString();
        }
        return defaultStr;
    }

    /**
     * Works like the type formatter, except that only a trailing TruckLengthOptValue of -1 means
     * no limit, so a list ending in an interval is rendered. Entries whose formatted text is "-1"
     * are skipped, truncation adds "/..." and the meter string ends the text. For example, [[0,6),
     * 9.6, 13.0] gives "<6/9.6/13" plus meter.
     */
    private static String formatTruckLengths(List<TruckLengthOpt> truckLengths, int viewTruckLengthCount, String defaultStr) {
        if (!CollectionUtil.isEmpty(truckLengths)) {
            if (!(truckLengths.get(truckLengths.size() - 1) instanceof TruckLengthOptValue)
                    || TRUCK_LENGTH_NO_LIMIT != ((TruckLengthOptValue) truckLengths.get(truckLengths.size() - 1)).getValue()) {
                int size = truckLengths.size();
                if (size > viewTruckLengthCount) {
                    size = viewTruckLengthCount;
                }
                StringBuilder truckLengthSb = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    String truckLength = formatTruckLength(truckLengths.get(i));
                    if (String.valueOf(TRUCK_LENGTH_NO_LIMIT).equals(truckLength))
                        continue;

                    if (!TextUtils.isEmpty(truckLengthSb)) {
                        truckLengthSb.append(TRUCK_LENGTH_DISPLAY_SEPARATOR);
                    }
                    truckLengthSb.append(truckLength);
                }
                if (truckLengths.size() > viewTruckLengthCount) {
                    truckLengthSb.append(TRUCK_LENGTH_DISPLAY_SEPARATOR).append("...");
                }
                truckLengthSb.append(ContextUtil.get().getString(R.string.meter));
                defaultStr = truckLengthSb.toString();
            }
        }
        return defaultStr;
    }

    /**
     * Renders raw comma strings. A positive truckLengthRangerUpper adds the prefix "<" with the
     * untrimmed float, such as "<6.0", and takes one slot from the length limit, so at most three
     * listed lengths follow. The prefix and the lengths are joined by "/", and the types follow
     * after a space. For upper 6, "9.6,13" and "1" the result is "<6.0/9.6/13" plus meter, a space
     * and the text of type 1.
     */
    public static String formatTruckLengthAndType(float truckLengthRangerUpper, String truckLengths, String truckTypes, boolean showDefaultText) {
        String truckLengthRanger = "";
        int viewTruckLengthCount = VIEW_TRUCK_LENGTH_COUNT;

        if (truckLengthRangerUpper > 0.0F) {
            truckLengthRanger += "<" + truckLengthRangerUpper;
            viewTruckLengthCount--;
        }

        String defaultTruckLength = showDefaultText ? ContextUtil.get().getString(R.string.filter_truck_length_unspecified) : "";
        String s = showDefaultText ? ContextUtil.get().getString(R.string.filter_truck_type_unspecified) : "";

        String truckLength = formatTruckLengths(truckLengths, viewTruckLengthCount, defaultTruckLength);

        String truckType = formatTruckTypes(truckTypes, VIEW_TRUCK_TYPE_COUNT, s);

        String result = truckLengthRanger;

        if (TextUtils.isEmpty(truckLengthRanger) || TextUtils.isEmpty(truckLength))
            result += "";
        else
            result += "/";

        result += truckLength;

        if (TextUtils.isEmpty(result) || TextUtils.isEmpty(truckType)) {
            result += "";
        } else {
            result += " ";
        }

        result += truckType;

        return result;
    }

    /**
     * Returns defaultStr for an empty string or exactly "-1". Tokens are compared as text, so only
     * an exact "-1" is skipped, and every other token goes through the integer parser before
     * lookup. At most viewTruckTypeCount tokens are read, and "..." marks the rest.
     */
    private static String formatTruckTypes(String truckTypes, int viewTruckTypeCount, String defaultStr) {
        if (!TextUtils.isEmpty(truckTypes) && !String.valueOf(TRUCK_TYPE_NO_LIMIT).equals(truckTypes)) {
            String[] typeAry = truckTypes.split(TRUCK_TYPE_SEPARATOR);
            int size = typeAry.length;
            if (size > viewTruckTypeCount) {
                size = viewTruckTypeCount;
            }
            StringBuilder truckTypeSb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (String.valueOf(TRUCK_TYPE_NO_LIMIT).equals(typeAry[i]))
                    continue;

                if (!TextUtils.isEmpty(truckTypeSb)) {
                    truckTypeSb.append(TRUCK_TYPE_DISPLAY_SEPARATOR);
                }
                truckTypeSb.append(getTruckTypeText(Numbers.parseIntegerSafely(typeAry[i])));
            }
            if (typeAry.length > viewTruckTypeCount) {
                truckTypeSb.append("...");
            }
            defaultStr = truckTypeSb.toString();
        }
        return defaultStr;
    }

    /**
     * Both the whole-string check and the per-token check go through clearInvalidZero, so "-1.0"
     * and "-1" are both treated as no limit. Each shown token is trimmed the same way ("9.60"
     * becomes "9.6"), tokens beyond truckLengthCount become "/..." and the meter string is
     * appended.
     */
    private static String formatTruckLengths(String truckLengths, int truckLengthCount, String defaultStr) {
        if (!TextUtils.isEmpty(truckLengths) && !String.valueOf(TRUCK_LENGTH_NO_LIMIT)
                .equals(clearInvalidZero(truckLengths))) {
            String[] lengthAry = truckLengths.split(TRUCK_LENGTH_SEPARATOR);
            int size = lengthAry.length;
            if (size > truckLengthCount) {
                size = truckLengthCount;
            }
            StringBuilder truckLengthSb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (String.valueOf(TRUCK_LENGTH_NO_LIMIT).equals(clearInvalidZero(lengthAry[i])))
                    continue;

                if (!TextUtils.isEmpty(truckLengthSb)) {
                    truckLengthSb.append(TRUCK_LENGTH_DISPLAY_SEPARATOR);
                }
                truckLengthSb.append(clearInvalidZero(lengthAry[i]));
            }
            if (lengthAry.length > truckLengthCount) {
                truckLengthSb.append(TRUCK_LENGTH_DISPLAY_SEPARATOR).append("...");
            }
            truckLengthSb.append(ContextUtil.get().getString(R.string.meter));
            defaultStr = truckLengthSb.toString();
        }
        return defaultStr;
    }

    /**
     * An interval starting at 0 becomes "<" plus its trimmed upper bound, and any other interval
     * uses toReportString. Anything that is not an interval is cast to TruckLengthOptValue.
     */
    private static String formatTruckLength(TruckLengthOpt truckLength) {
        return truckLength instanceof TruckLengthOptInterval ?
                ((TruckLengthOptInterval) truckLength).getLower() == 0.0F ? "<" + clearInvalidZero(((TruckLengthOptInterval) truckLength).getUpper())
                        : ((TruckLengthOptInterval) truckLength).toReportString()
                : clearInvalidZero(((TruckLengthOptValue) truckLength).getValue());
    }

    /**
     * True when both are values with equal floats, or when both are intervals that are equal,
     * which includes their inclusive/exclusive flag. A value and an interval never match.
     */
    public static boolean compareTruckLength(TruckLengthOpt truckLength1, TruckLengthOpt truckLength2) {
        return truckLength1 instanceof TruckLengthOptValue && truckLength2 instanceof TruckLengthOptValue
                && ((TruckLengthOptValue) truckLength1).getValue() == ((TruckLengthOptValue) truckLength2).getValue()
                ? true
                : truckLength1 instanceof TruckLengthOptInterval && truckLength2 instanceof TruckLengthOptInterval
                ? truckLength1.equals(truckLength2) : false;
    }

    public static String clearInvalidZero(float value) {
        // String.valueOf writes 13f as "13.0", which the string overload trims to "13".
        String truckLength = String.valueOf(value);
        return clearInvalidZero(truckLength);
    }

    // Strips trailing zeros after the decimal point, then a dangling point ("9.50" -> "9.5", "9.0" -> "9")
    public static String clearInvalidZero(String truckLength) {
        String truckLengthTemp = truckLength;
        // Only strings containing a point are trimmed, so a whole number such as "100" keeps its
        // zeros. A null argument throws NullPointerException here.
        if (truckLengthTemp.contains(".")) {
            truckLengthTemp = truckLength.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }

        return truckLengthTemp;
    }

}
