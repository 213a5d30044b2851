/*
 * Runtime-retained method annotation, so its value can be read by reflection to pick the thread a
 * subscriber runs on.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注 EventManager 的订阅方法；value 为执行线程："main"、"worker" 或 "current"
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventSubscribe {
    /**
     * Leaving out the value means the main thread.
     */
    String value() default "main";
}
