/*
 * Maps a raw network failure to a system error in three stages. First, filters can hand back the
 * throwable untouched. Next, an ordered list of converters runs and the first non-null result
 * wins. Last, DefaultErrorConverter serves as a fallback. Both lists are static and filled once in
 * the static block, so every instance, including the shared one from getGlobalInterceptor, applies
 * the same rules. Order matters in both lists: an earlier filter short-circuits, and an earlier
 * converter takes precedence over a later one that would also match.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

import com.lorvonix.lib.commonbusiness.network.exceptions.ResultCodeException;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.SystemErrorConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl.CancelExceptionConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl.CommunicateErrorConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl.DNSErrorConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl.DefaultErrorConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl.EncryptErrorConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl.HttpStatusErrorConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl.JsonExceptionConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl.SSLErrorConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.SilentException;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class NetworkExceptionInterceptor implements IExceptionInterceptor {

    /**
     * 网络异常转换器
     */
    private static final List<SystemErrorConverter> exceptionConverters = new ArrayList<>();
    /**
     * LinkedHashSet keeps insertion order, so GlobalConvertFilter is asked before
     * AnnotationConvertFilter.
     */
    private static final LinkedHashSet<ConvertFilter> filters = new LinkedHashSet<>();
    /**
     * Shared instance; the class has no per-instance state, so it behaves the same as any new
     * instance.
     */
    private static NetworkExceptionInterceptor globalInterceptor = new NetworkExceptionInterceptor();
    private static final SystemErrorConverter fallbackConverter;

    static {

        /**
         * ConvertFilter 和 SystemErrorConverter 的顺序问题也需要关注
         */
        filters.add(new GlobalConvertFilter());
        filters.add(new AnnotationConvertFilter());

        // A throwable that several converters recognise becomes the result of whichever one sits
        // earliest in this list.
        exceptionConverters.add(new CommunicateErrorConverter());
        exceptionConverters.add(new SSLErrorConverter());
        exceptionConverters.add(new DNSErrorConverter());
        exceptionConverters.add(new HttpStatusErrorConverter());
        exceptionConverters.add(new EncryptErrorConverter());

        exceptionConverters.add(new JsonExceptionConverter());
        exceptionConverters.add(new CancelExceptionConverter());
        fallbackConverter = new DefaultErrorConverter();
    }

    public static NetworkExceptionInterceptor getGlobalInterceptor() {
        return globalInterceptor;
    }

    @Override
    public Throwable intercept(Throwable throwable) {
        // A null input skips every stage and returns null.
        Throwable error = null;
        // 确保代码不崩溃，该拦截代码只能由前往后，不能抛出异常，不能从后往前
        if (throwable != null) {
            error = throwable;
            // 不转换的场景
            if (!CollectionUtil.isEmpty(filters)) {
                // One filter answering false is enough to return the throwable unconverted. For
                // example, a ResultCodeException stops at GlobalConvertFilter and comes back as it
                // is.
                for (ConvertFilter filter : filters) {
                    if (!filter.needConvert(error)) {
                        return error;
                    }
                }
            }

            for (SystemErrorConverter converter : exceptionConverters) {
                if (converter == null) {
                    continue;
                }
                // Each converter gets the original throwable and returns null when it does not
                // handle it, which moves the loop on to the next converter.
                Throwable systemError = converter.convert2SystemError(throwable);
                if (systemError != null) {
                    error = systemError;
                    return error;
                }
            }
            // fallback
            if (fallbackConverter != null) {
                // Reached only when no converter matched, and its result, whatever it is, becomes
                // the return value.
                error = fallbackConverter.convert2SystemError(throwable);
            }
        }
        return error;
    }


    /**
     * 确定转换时是否需要跳过该异常
     */
    interface ConvertFilter {

        /**
         * 是否需要转换
         *
         * @param throwable throwable
         * @return 所有的Filter均通过，才返回true，否则返回false
         */
        boolean needConvert(Throwable throwable);
    }


    private static class GlobalConvertFilter implements ConvertFilter {
        @Override
        public boolean needConvert(Throwable throwable) {
            // instanceof also matches subclasses, so subtypes of these three exception types also
            // pass through unconverted.
            boolean isNetworkNotConnectException = throwable instanceof NetworkNotConnectException;
            boolean isSilentException = throwable instanceof SilentException;
            boolean isResultCodeEx = throwable instanceof ResultCodeException;
            return !isNetworkNotConnectException && !isSilentException && !isResultCodeEx;
        }
    }

    private static class AnnotationConvertFilter implements ConvertFilter {

        @Override
        public boolean needConvert(Throwable throwable) {
            // Looks up DontConvert on the throwable's runtime class; reflection sees it only if
            // that annotation is retained at runtime.
            DontConvert annotation = throwable.getClass().getAnnotation(DontConvert.class);
            return annotation == null;
        }
    }
}
