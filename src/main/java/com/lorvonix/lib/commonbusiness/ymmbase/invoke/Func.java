/*
 * Maps a parameter of type Param to a Result through func.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

/**
 * 参数变换
 */
public interface Func<Param, Result> {
    Result func(Param param);
}
