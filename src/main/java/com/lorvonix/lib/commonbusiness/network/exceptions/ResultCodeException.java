package com.lorvonix.lib.commonbusiness.network.exceptions;

import java.io.IOException;

/**
 * 业务结果码错误，不做网络异常转换
 */
public class ResultCodeException extends IOException {
}
