package com.lorvonix.lib.commonbusiness.ymmbase.exception;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注的异常类不经 NetworkExceptionInterceptor 转换
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DontConvert {
}
