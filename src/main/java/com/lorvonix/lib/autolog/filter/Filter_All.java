/*
 * Filter that passes every value.
 */
package com.lorvonix.lib.autolog.filter;

import com.lorvonix.lib.autolog.framework.Filter;

public class Filter_All<T> implements Filter<T> {
    @Override
    public boolean pass(T t) {
        return true;
    }
}
