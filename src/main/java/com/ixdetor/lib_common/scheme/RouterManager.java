/*
 * Static facade that forwards register, unregister, clear and route to one shared IRouter, a
 * RouterImpl by default. Swapping the instance does not carry over parsers registered on the
 * previous one.
 */
package com.ixdetor.lib_common.scheme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixdetor.lib_common.scheme.parser.ISchemeParser;

public class RouterManager {

    private static IRouter sInstance = new RouterImpl();

    /**
     * A null argument is ignored, so the current router stays in place.
     */
    public static void setInstance(IRouter instance) {
        if (instance != null) {
            sInstance = instance;
        }
    }

    public static void register(String path, ISchemeParser parser) {
        if (null != sInstance) {
            sInstance.register(path, parser);
        }
    }

    public static void unregister(String path) {
        if (null != sInstance) {
            sInstance.unregister(path);
        }
    }

    public static void clear() {
        if (sInstance != null) {
            sInstance.clear();
        }
    }

    public static Intent route(@NonNull Context context, Uri uri) {
        // Returns whatever the router resolves, which may be null when no parser matches.
        return (null == sInstance) ? null : sInstance.route(context, uri);
    }
}
