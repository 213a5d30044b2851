/*
 * A route that converts its input with func and hands the converted value to the wrapped route,
 * returning whatever invoke that route builds.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

/**
 * 在原来的route上切个param变换成子类
 *
 */
public class ActivityRouteParam<Param, R, Result> extends ActivityRoute<Param, Result> {

    private Func<Param, R> func;
    private ActivityRoute<R, Result> route;

    public ActivityRouteParam(ActivityRoute<R, Result> route, Func<Param, R> func) {
        this.route = route;
        this.func = func;
    }

    @Override
    public ActivityInvoke<Result> route(Param param) {
        return route.route(func.func(param));
    }


}
