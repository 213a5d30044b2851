/*
 * Filter that rejects every value, the opposite of Filter_All.
 */
package com.lorvonix.lib.autolog.filter;

import com.lorvonix.lib.autolog.framework.Filter;

public class Filter_None<T> implements Filter<T> {
    @Override
    public boolean pass(T t) {
        return false;
    }
}
