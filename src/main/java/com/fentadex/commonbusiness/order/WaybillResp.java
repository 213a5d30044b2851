/*
 * Empty base class for waybill-related models, declaring no fields.
 */
package com.fentadex.commonbusiness.order;

/**
 * 运单相关文件（如回单）的基类
 */
public class WaybillResp {

    public WaybillResp() {
    }
}
