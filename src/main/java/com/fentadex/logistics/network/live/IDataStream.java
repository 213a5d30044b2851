package com.fentadex.logistics.network.live;

import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;

/**
 * 数据流：
 *      封装了数据转发的逻辑，所有回调最终都会回到数据流中。同时，也可通过设置数据流，
 *      来规定数据流动的方向。这样设计数据流的动机是为了让回调可随时获得外部环境变化，否则
 *      就只能在信息传递时将上下文隐式的存在内部，进行传递和处理，增加回调的复杂度。为了实现
 *      上述目的，数据流的生命周期与某一环境相关，而不直接与回调相关。
 *
 * 触发时机：
 *      1、当数据抵达回调时触发
 *      2、请求完成后触发
 *      3、请求出现异常时触发
 *
 */
public interface IDataStream<T> {

    /**
     * 当有数据抵达时触发
     * @param data
     */
    void onPostData(T data);

    /**
     * 当触发请求完成操作时触发
     */
    void onPostComplete();

    /**
     * 当请求出现异常时触发
     * @param errorInfo
     */
    void onPostError(ErrorInfo errorInfo);
}
