/*
 * Filter that passes a value only when every wrapped filter passes it. The check stops at the
 * first failure, and with no filters every value passes.
 */
package com.lorvonix.lib.autolog.filter;

import com.lorvonix.lib.autolog.framework.Filter;

import java.util.Arrays;
import java.util.List;

public class Filter_And<T> implements Filter<T> {
    private List<Filter<? super T>> filters;

    public Filter_And(Filter<? super T>... filters) {
        this.filters = Arrays.asList(filters);
    }

    @Override
    public boolean pass(T t) {
        for (Filter<? super T> filter : filters) {
            if (!filter.pass(t)) {
                return false;
            }
        }
        return true;
    }
}
