package com.lorvonix.lib.commonbusiness.ymmbase;

/**
 * 页面间 Intent 常量
 */
public interface YmmIntentConst {
}
