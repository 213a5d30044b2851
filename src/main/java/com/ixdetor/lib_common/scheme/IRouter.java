package com.ixdetor.lib_common.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixdetor.lib_common.scheme.parser.ISchemeParser;

/**
 * Maps the first URI path segment to a parser.
 */
public interface IRouter {
    /**
     * 注册路由规则
     *
     * @param path
     * @param parser
     */
    void register(String path, ISchemeParser parser);

    /**
     * 取消注册某个路由规则
     *
     * @param path
     */
    void unregister(String path);

    /**
     * 清空路由表。
     */
    void clear();

    /**
     * 根据规则生成目标
     *
     * @param context
     * @param uri
     * @return 返回目标Intent，可能为空
     */
    Intent route(@NonNull Context context, Uri uri);
}
