/*
 * Filter that passes a value when any wrapped filter passes it. The filters are checked in order
 * and the check stops at the first match; with no filters every value is rejected.
 */
package com.lorvonix.lib.autolog.filter;

import com.lorvonix.lib.autolog.framework.Filter;

import java.util.Arrays;
import java.util.List;

public class Filter_Or<T> implements Filter<T> {
    private List<Filter<? super T>> filters;

    public Filter_Or(Filter<? super T>... filters) {
        this.filters = Arrays.asList(filters);
    }

    /**
     * Returned list is backed by the constructor's varargs array.
     */
    public List<Filter<? super T>> getFilters() {
        return filters;
    }

    @Override
    public boolean pass(T t) {
        for (Filter<? super T> filter : filters) {
            if (filter.pass(t)) {
                return true;
            }
        }
        return false;
    }
}
