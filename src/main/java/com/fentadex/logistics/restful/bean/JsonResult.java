package com.fentadex.logistics.restful.bean;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

/**
 * 通用的返回响应体，只含结果码和提示信息，具体接口的响应继承它。
 */
public class JsonResult extends BaseResponse implements IGsonBean {
}
