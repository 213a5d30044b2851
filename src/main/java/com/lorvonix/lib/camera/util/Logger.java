/*
 * Prints log messages to standard output, prefixed with the lib_camera tag and the current thread
 * name; the i, d and f levels print identically.
 */
package com.lorvonix.lib.camera.util;

public class Logger {

    public static final String TAG = "lib_camera";

    public static void i(String msg) {
        System.out.println(TAG + "@" + Thread.currentThread().getName() + ":\t" + msg);
    }

    public static void d(String msg) {
        System.out.println(TAG + "@" + Thread.currentThread().getName() + ":\t" + msg);
    }

    public static void f(String msg) {
        System.out.println(TAG + "@" + Thread.currentThread().getName() + ":\t" + msg);
    }
}
