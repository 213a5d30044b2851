/*
 * A JsonResult whose JSON "info" member is read into a value of type Obj.
 */
package com.fentadex.logistics.restful.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 任何返回对象的com.xiwei返回响应体都可以继承这个.
 */
public class ObjResult<Obj> extends JsonResult{
    @SerializedName("info")
    private Obj info;

    public Obj getInfo() {
        return info;
    }
}
