/*
 * Builds one display line summarizing a cargo: a fixed label when lclCargo is 1, then truck
 * lengths, truck types, and weight, volume, name and fee. Callers fill a Builder through make()
 * and the chained setters, and build() passes it to format. format joins the four pieces with a
 * space through SplitSpanBuilder; the cargo piece is itself joined with "/" and may color the fee.
 * Unit strings and the fee separator come from string resources read once when the class
 * initializes. The public formatTruck* and formatMoneyAndUnit methods can also be called on their
 * own with a Builder.
 */
package com.fentadex.commonbusiness.cargo;

import android.text.TextUtils;

import com.fentadex.commonbusiness.metadata.CargoConfiguration;
import com.fentadex.commonbusiness.metadata.TruckConfiguration;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.util.Numbers;
import com.fentadex.logistics.util.SplitSpanBuilder;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.MoneyUtils;

public class CargoFormatter {

    private static final String LENGTH_UNIT;
    private static final String WEIGHT_UNIT;
    private static final String CAPACITY_UNIT;
    private static final String SIGN_OF_RMB = "¥";
    private static final String FEE_UNIT_SPLIT_TOKEN;
    private static final String ATTRIBUTE_SPLIT_TOKEN = " ";
    private static final String ITEM_SPLIT_TOKEN = "/";
    private static final String DATA_SPLIT_TOKEN = ",";

    static {
        // Resolved at class load through ContextUtil.get(), so that context must be available
        // before CargoFormatter is first used. The values are never re-read afterwards.
        LENGTH_UNIT = ContextUtil.get().getString(R.string.meter);
        WEIGHT_UNIT = ContextUtil.get().getString(R.string.ton);
        CAPACITY_UNIT = ContextUtil.get().getString(R.string.cubic_meter);
        FEE_UNIT_SPLIT_TOKEN = ContextUtil.get().getString(R.string.per);
    }

    /**
     * Holds raw cargo values; each value field left at 0, null or false is omitted by its
     * formatter.
     */
    public static class Builder {
        /**
         * The fee is held in hundredths because formatters divide it by 100; for example, 150000
         * reaches MoneyUtils as 1500.0.
         */
        private long fee;
        private int moneyUnit;
        private int lclCargo;
        private double weight;
        private double capacity;
        private String truckLengthSet;
        private String truckTypeSet;
        private String cargoName;
        private boolean showUnit = false;
        private int feeColor;

        /**
         * Gates all truck-type output; only the setTruckTypeSet overloads turn it on.
         */
        private boolean showDefaultTruckType = false;

        public Builder setTruckLengthSet(String ts) {
            this.truckLengthSet = ts;
            return this;
        }

        /**
         * Always enables truck-type output, so even an empty set yields the default type text.
         */
        public Builder setTruckTypeSet(String truckTypeSet) {
            this.showDefaultTruckType = true;
            this.truckTypeSet = truckTypeSet;
            return this;
        }

        /**
         * Output is enabled when the set is non-empty or the flag is true; with an empty set and
         * false, formatTruckType returns an empty string.
         */
        public Builder setTruckTypeSet(String truckTypeSet, boolean isShowDefaultTruckType) {
            this.showDefaultTruckType = !TextUtils.isEmpty(truckTypeSet) || isShowDefaultTruckType;
            this.truckTypeSet = truckTypeSet;
            return this;
        }

        public Builder setWeight(double weight) {
            this.weight = weight;
            return this;
        }

        public Builder setCapacity(double capacity) {
            this.capacity = capacity;
            return this;
        }

        public Builder setCargoName(String cargoName) {
            this.cargoName = cargoName;
            return this;
        }

        public CharSequence build() {
            return format(this);
        }

        public Builder setFee(long fee) {
            this.fee = fee;
            return this;
        }

        /**
         * Only this overload sets showUnit, which makes the cargo line append the unit after the
         * amount.
         */
        public Builder setFee(long fee, int unit) {
            this.fee = fee;
            this.moneyUnit = unit;
            this.showUnit = true;
            return this;
        }

        public Builder setFeeColor(int feeColor) {
            this.feeColor = feeColor;
            return this;
        }

        public Builder setLclCargo(int lclCargo) {
            this.lclCargo = lclCargo;
            return this;
        }
    }

    public static Builder make() {
        return new Builder();
    }

    public static CharSequence format(Builder builder) {
        SplitSpanBuilder result = new SplitSpanBuilder(ATTRIBUTE_SPLIT_TOKEN, 0);
        result.append(formatLclCargo(builder));
        result.append(formatTruckLength(builder));
        result.append(formatTruckType(builder));
        result.append(formatCargoInfo(builder));

        return result.build();
    }

    public static CharSequence formatTruckLength(Builder builder) {
        if (TextUtils.isEmpty(builder.truckLengthSet)) {
            return "";
        }

        // For example, "4.2,6.8" becomes "4.2/6.8" followed by the meter unit; only the commas
        // change.
        return builder.truckLengthSet.replace(DATA_SPLIT_TOKEN, ITEM_SPLIT_TOKEN) + LENGTH_UNIT;
    }

    public static CharSequence formatLclCargo(Builder builder) {
        return builder.lclCargo == 1 ? "零担" : "";
    }

    public static CharSequence formatTruckType(Builder builder) {
        return formatTruckType(builder, ITEM_SPLIT_TOKEN);
    }

    public static CharSequence formatTruckType(Builder builder, String token) {
        String des = "";

        // There are three outcomes: disabled gives "", enabled with an empty set gives the default
        // text, and a non-empty set gives mapped names joined by token. Each comma-separated key
        // is parsed to an int and looked up in the truck-type table, so "1,3" yields the entries
        // for 1 and 3.
        if (builder.showDefaultTruckType) {
            des = ContextUtil.get().getString(R.string.cb_truck_type_default);

            if (!TextUtils.isEmpty(builder.truckTypeSet)) {

                String[] keys = builder.truckTypeSet.split(DATA_SPLIT_TOKEN);

                SplitSpanBuilder builder1 = new SplitSpanBuilder(token, 0);
                for (int i = 0; i < keys.length; i++) {
                    String key = keys[i];
                    builder1.append(TruckConfiguration.truckTypeApiForShow().get(Numbers.parseIntegerSafely(key)));
                }

                des = builder1.build().toString();

                // A result equal to the simple-type text, or an empty result, is also replaced by
                // the default text.
                if (ContextUtil.get().getString(R.string.cb_truck_type_simple).equals(des) || des.length() == 0) {
                    des = ContextUtil.get().getString(R.string.cb_truck_type_default);
                }
            }
        }

        return des;
    }

    public static CharSequence formatMoneyAndUnit(Builder builder, boolean showZeroSign) {
        return formatMoneyAndUnit(builder, showZeroSign, ITEM_SPLIT_TOKEN);
    }

    public static CharSequence formatMoneyAndUnit(Builder builder, boolean showZeroSign, String token) {
        // A zero or negative fee prints nothing, or just the currency sign when showZeroSign is
        // set. Otherwise the amount and the cargoUnitApi name for moneyUnit are joined by token;
        // for example, fee 150000 with "/" gives the sign, the MoneyUtils form of 1500.0, "/" and
        // the unit.
        if (builder.fee <= 0) {
            return showZeroSign ? SIGN_OF_RMB : "";
        }
        return String.format(SIGN_OF_RMB + "%s" + token + "%s",
                MoneyUtils.getFormatString(builder.fee / 100d), CargoConfiguration.cargoUnitApi().get(builder.moneyUnit));
    }

    private static CharSequence formatMoneyAndUnit(Builder builder) {
        // Cargo-line variant that uses the per-unit resource as separator and never prints a bare
        // sign.
        return formatMoneyAndUnit(builder, false, FEE_UNIT_SPLIT_TOKEN);
    }

    private static CharSequence formatCargoInfo(Builder builder) {

        SplitSpanBuilder result = new SplitSpanBuilder(ITEM_SPLIT_TOKEN, 0);
        result.append(formatWeightAndCapacity(builder));

        if (!TextUtils.isEmpty(builder.cargoName)) {
            result.append(builder.cargoName);
        }

        // The fee is the only colored item. Without showUnit it is just the sign and the amount,
        // and a non-positive fee is left out entirely.
        if (builder.fee > 0) {
            CharSequence feeStr;
            if (builder.showUnit) {
                feeStr = formatMoneyAndUnit(builder);
            } else {
                feeStr = SIGN_OF_RMB + MoneyUtils.getFormatString(builder.fee / 100d);
            }

            result.append(feeStr, builder.feeColor);
        }

        return result.build();
    }

    private static CharSequence formatWeightAndCapacity(Builder builder) {
        // The separator is empty, so weight and volume run together; for example, weight 10 and
        // capacity 20 give the cleanStyle form of each followed by its unit. Non-positive values
        // are skipped.
        SplitSpanBuilder result = new SplitSpanBuilder("", 0);
        if (builder.weight > 0) {
            result.append(Numbers.cleanStyle(builder.weight) + WEIGHT_UNIT);
        }

        if (builder.capacity > 0) {
            result.append(Numbers.cleanStyle(builder.capacity) + CAPACITY_UNIT);
        }

        return result.build();
    }
}
