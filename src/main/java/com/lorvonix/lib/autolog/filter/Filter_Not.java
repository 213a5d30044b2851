/*
 * Inverts a single wrapped filter, passing exactly the values it rejects.
 */
package com.lorvonix.lib.autolog.filter;

import com.lorvonix.lib.autolog.framework.Filter;

public class Filter_Not<T> implements Filter<T> {
    private Filter<T> filter;

    public Filter_Not(Filter<T> filter) {
        this.filter = filter;
    }

    @Override
    public boolean pass(T t) {
        return !filter.pass(t);
    }
}
