/*
 * Keeps a table from route path to scheme parser and resolves a URI by its first path segment.
 * Paths are lowercased both when stored and when looked up, so matching ignores case. route
 * returns null when the URI has no path or no parser matches; otherwise it returns whatever the
 * parser gives back.
 */
package com.ixdetor.lib_common.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.ixdetor.lib_common.scheme.parser.ISchemeParser;

import java.util.List;
import java.util.Map;

public class RouterImpl implements IRouter {
    /**
     * Keys are lowercased paths, and registering the same path again replaces the earlier parser.
     */
    protected Map<String, ISchemeParser> mParserMap = new ArrayMap<>();

    @Override
    public void register(String path, ISchemeParser parser) {
        // A null or empty path or a null parser is ignored and nothing is stored.
        if (!TextUtils.isEmpty(path) && parser != null) {
            mParserMap.put(path.toLowerCase(), parser);
        }
    }

    @Override
    public void unregister(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        mParserMap.remove(path.toLowerCase());
    }

    @Override
    public void clear() {
        mParserMap.clear();
    }

    @Override
    public Intent route(@NonNull Context context, Uri uri) {
        Intent intent = null;
        String path = getPath(uri);
        if (!TextUtils.isEmpty(path)) {
            ISchemeParser parser = mParserMap.get(path.toLowerCase());
            if (parser != null) {
                intent = parser.parse(context, uri);
            }
        }

        return intent;
    }


    /**
     * 获取路由路径
     * <p>
     * 这里简单处理，没写scheme处理
     *
     * @param uri
     * @return 返回路由路径
     */
    protected String getPath(Uri uri) {
        String path = null;
        if (uri != null) {
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments != null && pathSegments.size() != 0) {
                path = pathSegments.get(0);
            }
        }
        return path;
    }
}
