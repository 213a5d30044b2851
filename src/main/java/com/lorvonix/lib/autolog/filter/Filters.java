/*
 * Static helpers that apply an array of filters to one value with short-circuit OR and AND, the
 * array forms of Filter_Or and Filter_And.
 */
package com.lorvonix.lib.autolog.filter;

import com.lorvonix.lib.autolog.framework.Filter;

public class Filters {
    public static <T> boolean or(T log, Filter<? super T>[] filters) {
        // A null or empty array counts as no filters, so or returns false.
        if (filters != null) {
            for (Filter<? super T> filter : filters) {
                if (filter.pass(log)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static <T> boolean and(T log, Filter<? super T>[] filters) {
        // A null or empty array counts as no filters, so and returns true.
        if (filters != null) {
            for (Filter<? super T> filter : filters) {
                if (!filter.pass(log)) {
                    return false;
                }
            }
        }
        return true;
    }
}
