/*
 * Logger.i has an empty body, so every message passed to it is dropped.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.h5op;

class Logger {
    static void i(String msg) {
    }
}
