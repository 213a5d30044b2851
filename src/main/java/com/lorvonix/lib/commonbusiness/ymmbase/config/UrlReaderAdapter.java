/*
 * Holds one process-wide UrlReader: init stores it, get returns it, and get gives null until init
 * has been called.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.config;

public class UrlReaderAdapter {
    private static UrlReader sReader;

    public static void init(UrlReader reader){
        sReader = reader;
    }

    public static UrlReader get(){
        return sReader;
    }
}
