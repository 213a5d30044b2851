/*
 * Holds a process-wide static hook that maps a request URI to a short code for error messages.
 * With no mapper set, every URI maps to an empty string.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler;

public class UriCodeManager {

    private static UriCodeMapper sMapper;

    public static void setMapper(UriCodeMapper mapper) {
        sMapper = mapper;
    }

    public static String getCode(String uri) {
        return sMapper == null ? "" : sMapper.map(uri);
    }
}
