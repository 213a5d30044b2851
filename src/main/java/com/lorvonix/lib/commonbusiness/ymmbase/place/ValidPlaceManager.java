package com.lorvonix.lib.commonbusiness.ymmbase.place;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

/**
 * 只查询有效（未废弃）地点的 PlaceManager
 */
public class ValidPlaceManager extends PlaceManager {

    @SuppressLint("StaticFieldLeak")
    private static volatile ValidPlaceManager sInstance;

    private ValidPlaceManager(Context context) {
        super(context);
    }

    public static ValidPlaceManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ValidPlaceManager.class) {
                if (sInstance == null) {
                    sInstance = new ValidPlaceManager(context);
                }
            }
        }
        return sInstance;
    }

    public static ValidPlaceManager getInstance() {
        return getInstance(ContextUtil.get());
    }

    public static ValidPlaceManager get() {
        return getInstance();
    }

    @Override
    protected boolean validOnly() {
        return true;
    }
}
