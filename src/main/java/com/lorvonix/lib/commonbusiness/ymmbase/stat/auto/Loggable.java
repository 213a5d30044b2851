package com.lorvonix.lib.commonbusiness.ymmbase.stat.auto;

/**
 * 可被自动埋点记录的数据对象
 */
public interface Loggable {

    /**
     * 埋点记录的内容（如 JSON 字符串），失败时可为 null
     */
    Object getComposed();
}
