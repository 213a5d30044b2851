/*
 * Adapts the generic Converter contract so that subclasses only map a throwable to a
 * YmmSystemError, which convert returns directly.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;

public abstract class SystemErrorConverter implements Converter{

    @Override
    public Throwable convert(Throwable throwable) {
        return convert2SystemError(throwable);
    }

    public abstract YmmSystemError convert2SystemError(Throwable throwable);
}
