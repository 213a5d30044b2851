package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

/**
 * 由参数 Param 得到一个 Invoke
 */
public interface Route<Invoker, Param, Result> {
    Invoke<Invoker, Result> route(Param param);
}
