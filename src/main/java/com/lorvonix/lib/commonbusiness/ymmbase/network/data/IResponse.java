/*
 * Common view of a business response: success flag, result code and error message.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.data;

/**
 * 业务响应：是否成功、结果码、错误信息
 */
public interface IResponse {

    boolean isSuccess();

    int getResult();

    String getErrorMsg();
}
