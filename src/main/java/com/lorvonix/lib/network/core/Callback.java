/*
 * Receives the outcome of a Call: either its Response or the Throwable that ended it.
 */
package com.lorvonix.lib.network.core;

/**
 * @description: 请求回调
 * @menu: 核心
 */

public interface Callback<T> {

    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
