/*
 * Keeps one UriConstant for the whole process: init stores it, and get returns it, which is null
 * until init has run.
 */
package com.fentadex.commonbusiness.provider;

public class UriConstantAdapter {

    public static UriConstant sInstance;

    public static void init(UriConstant instance) {
        sInstance = instance;
    }

    public static UriConstant get() {
        return sInstance;
    }

}
