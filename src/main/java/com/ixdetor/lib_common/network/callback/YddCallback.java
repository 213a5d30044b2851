/*
 * Adapts Retrofit callbacks for responses wrapped in BaseResponse into three abstract hooks,
 * calling onComplete first and then onSuccess or onFail. An HTTP 200 whose body code equals
 * SUCCESS delivers the data. Other body codes, a null body and non-200 statuses go to onFail with
 * their own codes. Known network exceptions are mapped to local codes and a localized message,
 * which is passed to inAvailableNet; any other throwable goes to onFail.
 */
package com.ixdetor.lib_common.network.callback;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.application.CommonApplication;
import com.ixdetor.lib_common.network.response.BaseResponse;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class YddCallback<T> implements Callback<BaseResponse<T>> {

    /**
     * The server's success code is compared with the body code; the values 101 to 107 are local
     * codes assigned below for failures the client detects.
     */
    public static final int SUCCESS = 10000;//成功
    public static final int CONNECT_ERROR = 103;//连接失败
    public static final int UNKNOWNHOST_ERROR = 104;//未知主机
    public static final int SOCKET_ERROR = 106;//网络异常
    public static final int DATA_NULL = 101;
    public static final int RAW_ERROR = 102;
    public static final int SOCKETTIMEOUT_ERROR = 105; //连接超时
    public static final int TIMEOUT_ERROR = 107; //超时

    public YddCallback() {
    }


    @Override
    public void onResponse(Call<BaseResponse<T>> call, Response<BaseResponse<T>> response) {
        // Runs before any result hook on both the response and failure paths, so subclasses always
        // see completion before success or failure.
        onComplete();
        // Checks the raw HTTP status, and only exactly 200 passes; other 2xx statuses such as 204
        // fall through to the -999 failure.
        if (response.raw().code() == 200) {
            // A null body is reported as DATA_NULL (101) and is never passed to onSuccess.
            if (response.body() == null) {
                onFail("数据为空", DATA_NULL);
            } else {
                if (response.body().code == SUCCESS) {
                onSuccess(response.body().data);
                } else {
                    // This is a server-side error: its own message and code are forwarded
                    // unchanged.
                    onFail(response.body().msg, response.body().code);
                }
            }

        } else {
            onFail("HTTP接口调用失败", -999);
        }

    }


    @Override
    public void onFailure(Call<BaseResponse<T>> call, Throwable t) {
        onComplete();
        // Order matters here, because ConnectException is a subclass of SocketException. It must
        // be tested before the SocketException branch, or it would be reported as SOCKET_ERROR.
        if (t instanceof ConnectException) {
            // Each message joins a specific error string with the shared network-error suffix.
            inAvailableNet(CONNECT_ERROR, CommonApplication.getInstance().getContext().getResources().getString(R.string.common_connect_error)
                    + CommonApplication.getInstance().getContext().getResources().getString(R.string.common_net_error));
        } else if (t instanceof UnknownHostException) {
            inAvailableNet(UNKNOWNHOST_ERROR, CommonApplication.getInstance().getContext().getResources().getString(R.string.common_unknownhost_error)
                    + CommonApplication.getInstance().getContext().getResources().getString(R.string.common_net_error));
        } else if (t instanceof SocketTimeoutException) {
            inAvailableNet(SOCKETTIMEOUT_ERROR, CommonApplication.getInstance().getContext().getResources().getString(R.string.common_sockettimeout_error)
                    + CommonApplication.getInstance().getContext().getResources().getString(R.string.common_net_error));
        } else if (t instanceof SocketException) {
            inAvailableNet(SOCKET_ERROR, CommonApplication.getInstance().getContext().getResources().getString(R.string.common_socket_error)
                    + CommonApplication.getInstance().getContext().getResources().getString(R.string.common_net_error));
        } else if (t instanceof TimeoutException) {
            inAvailableNet(TIMEOUT_ERROR, CommonApplication.getInstance().getContext().getResources().getString(R.string.common_timeout_error)
                    + CommonApplication.getInstance().getContext().getResources().getString(R.string.common_net_error));
        } else {
            // Any other throwable goes to onFail with RAW_ERROR; Throwable.getMessage may be null.
            onFail(t.getMessage(), RAW_ERROR);
        }
    }

    public abstract void onSuccess(T data);

    public abstract void onFail(String msg, int code);

    public abstract void onComplete();

    /**
     * The default only shows a short toast and does not call onFail, so the five network cases
     * reach onFail only if a subclass overrides this.
     */
    protected void inAvailableNet(int type, String msg) {
        ToastUtil.showToastShort(msg);
    }
}
