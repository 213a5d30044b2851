/*
 * Holds a truck-length requirement as a list of single length points plus a list of length
 * intervals, built through the nested Builder, which drops duplicates when adding. The private
 * constructor copies the builder's lists, so later builder calls leave a built instance unchanged.
 * asList merges both into one TruckLengthOpt list, and toReportString flattens them into one
 * comma-separated string.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 *  车长
 *  用于指定车长需求
 */
public class TruckLength {
    @Keep
    @NonNull
    private List<Float> discrete;

    @Keep
    @NonNull
    private List<TruckLengthOptInterval> continuous;

    private TruckLength(List<Float> discrete, List<TruckLengthOptInterval> continuous) {
        this.discrete = new ArrayList<>(discrete);
        this.continuous = new ArrayList<>(continuous);
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<Float> getPoints() {
        return discrete;
    }

    public List<TruckLengthOptInterval> getContinuous() {
        return continuous;
    }

    public boolean isEmpty() {
        return discrete.isEmpty() && continuous.isEmpty();
    }

    /**
     * Intervals come first, then each point wrapped in a new TruckLengthOptValue; points [4.2] and
     * one interval give [interval, value 4.2].
     */
    public List<TruckLengthOpt> asList() {
        List<TruckLengthOpt> list = new ArrayList<>();
        list.addAll(continuous);
        for (Float f : discrete) {
            list.add(new TruckLengthOptValue(f));
        }
        return list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof TruckLength) {
            TruckLength that = (TruckLength) o;
            // List equality is order-sensitive, so the same points added in a different order
            // compare unequal.
            return this.discrete.equals(that.discrete) && this.continuous.equals(that.continuous);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return discrete + " & " + continuous;
    }

    public String toReportString() {
        // The ".0" pattern prints exactly one decimal and no forced integer digit, and Locale.US
        // fixes '.' as the separator: 13f gives "13.0", 4.2f gives "4.2" and 0.5f gives ".5".
        DecimalFormat
                decimalFormat =
                new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Float> discreteItr = discrete.iterator();
        if (discreteItr.hasNext()) {
            stringBuilder.append(decimalFormat.format(discreteItr.next()));
            while (discreteItr.hasNext()) {
                stringBuilder.append(',').append(decimalFormat.format(discreteItr.next()));
            }
        }
        Iterator<TruckLengthOptInterval>
                contItr =
                continuous.iterator();
        // Interval reports are joined by commas and appended after the last point, separated by a comma.
        if (contItr.hasNext()) {
            // The leading comma is written only when points were written before.
            if (!discrete.isEmpty()) {
                stringBuilder.append(',');
            }
            stringBuilder.append(contItr.next().toReportString());
            while (contItr.hasNext()) {
                stringBuilder.append(',').append(contItr.next().toReportString());
            }
        }
        return stringBuilder.toString();
    }

    public static class Builder {
        private List<Float> discrete = new ArrayList<>();
        private List<TruckLengthOptInterval> continuous = new ArrayList<>();

        public Builder() {
        }

        public Builder add(float point) {
            // contains compares the boxed value with Float.equals, so each point is stored once,
            // in order of first insertion.
            if (!discrete.contains(point)) {
                discrete.add(point);
            }
            return this;
        }

        public Builder add(TruckLengthOptValue point) {
            // A null point is ignored and the builder returned unchanged.
            return point == null ? this : add(point.getValue());
        }

        public Builder add(TruckLengthOptInterval tlInt) {
            // Duplicates are detected through TruckLengthOptInterval.equals.
            if (!continuous.contains(tlInt)) {
                continuous.add(tlInt);
            }
            return this;
        }

        public Builder add(float lowerBound, float upperBound, int tuo) {
            return add(new TruckLengthOptInterval(lowerBound, upperBound, tuo));
        }

        /**
         * Dispatches by runtime type; any other TruckLengthOpt, or null, is ignored.
         */
        public Builder add(TruckLengthOpt tlOpt) {
            Builder builder = this;
            if (tlOpt instanceof TruckLengthOptValue) {
                builder = add((TruckLengthOptValue) tlOpt);
            } else if (tlOpt instanceof TruckLengthOptInterval) {
                builder = add((TruckLengthOptInterval) tlOpt);
            }
            return builder;
        }

        public Builder remove(float point) {
            Iterator<Float> itr = discrete.iterator();
            while (itr.hasNext()) {
                Float p = itr.next();
                // p is unboxed for a numeric compare; stopping at the first match is enough since
                // add keeps points unique.
                if (point == p) {
                    itr.remove();
                    break;
                }
            }
            return this;
        }

        public Builder remove(TruckLengthOptInterval tlInt) {
            Iterator<TruckLengthOptInterval> itr = continuous.iterator();
            while (itr.hasNext()) {
                TruckLengthOptInterval p = itr.next();
                if (p.equals(tlInt)) {
                    itr.remove();
                    break;
                }
            }
            return this;
        }

        /**
         * Builds a temporary interval only to match an equal one already stored.
         */
        public Builder remove(float lowerBound, float upperBound, int tuo) {
            return remove(new TruckLengthOptInterval(lowerBound, upperBound, tuo));
        }

        /**
         * Each call makes a new TruckLength from the current lists, so one builder can produce
         * several instances.
         */
        public TruckLength build() {
            return new TruckLength(discrete, continuous);
        }
    }
}
