/*
 * Builds ILocator instances, all backed by a BaiduLocationClient, optionally with preset
 * single-shot options.
 */
package com.fentadex.logistics.lbs;

import android.content.Context;

import com.fentadex.logistics.lbs.impl.baidu.BaiduLocationClient;

/**
 * @description ILocator工厂类，用于构建定位器
 */

public class LocatorFactory {

    /**
     * 构造定位器
     */
    public static ILocator newLocator(Context context){
        return newLocator(context,null);
    }

    /**
     * 构造一个单次定位，低电耗的定位器
     */
    public static ILocator newOnceLowBatteryLocator(Context context){
        FentaDexLocOptions options = new FentaDexLocOptions();
        // Mode 0 maps to Baidu battery-saving mode, and interval 0 makes the locator single-shot.
        options.setLocMode(0);
        options.setLocInterval(0);
        return newLocator(context,options);
    }

    /**
     * 构造一个单次定位，高精度的定位器
     */
    public static ILocator newOnceHighAccurateLocator(Context context){
        FentaDexLocOptions options = new FentaDexLocOptions();
        // Mode 2 maps to Baidu high-accuracy mode.
        options.setLocMode(2);
        options.setLocInterval(0);
        return newLocator(context,options);
    }


    /**
     * 构造定位器，根据提供的定位参数
     */
    public static ILocator newLocator(Context context, FentaDexLocOptions options){
        BaiduLocationClient client = new BaiduLocationClient(context.getApplicationContext());
        // With null options the client keeps the defaults set in its own constructor; otherwise
        // the given options are converted and applied at once.
        if(options!=null){
            client.setLocationOptions(options);
        }
        return client;
    }
}
