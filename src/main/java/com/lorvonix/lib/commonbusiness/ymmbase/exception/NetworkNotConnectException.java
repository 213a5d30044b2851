/*
 * IOException with the fixed message network not connected, so handlers written for IOException
 * also catch it.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception;

import java.io.IOException;

/**
 * 请求前发现网络未连接
 */
public class NetworkNotConnectException extends IOException {

    public NetworkNotConnectException() {
        super("network not connected");
    }
}
