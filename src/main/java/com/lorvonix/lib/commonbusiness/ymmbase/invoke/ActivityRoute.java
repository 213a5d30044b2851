/*
 * Maps a parameter to the activity invoke that will produce a result; param adds a conversion in
 * front, so the route accepts another input type.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

import android.content.Context;

/**
 * 传入参数，输出一个Invoke对象，表面上写成Param->Invoke
 * invoke执行完将结果转为Result
 * <p/>
 * 实现类之间不要循环引与派生类持有route的方式导致循环嵌套过深，无法使用，so
 */
public abstract class ActivityRoute<Param, Result> implements Route<Context, Param, Result> {
    public abstract ActivityInvoke<Result> route(Param param);

    public <P> ActivityRoute<P, Result> param(Func<P, Param> func) {
        return new ActivityRouteParam<>(this, func);
    }

}
