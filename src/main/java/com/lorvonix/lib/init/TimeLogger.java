/*
 * Prints timing lines for startup work. Each line names the current thread, the active thread
 * count and a tag, followed by the thread's CPU time and, on API 17 and above, the real time
 * elapsed since this class was loaded. Nothing is printed until init() has been called; its flag
 * chooses System.out when true or Log.d when false.
 */
package com.lorvonix.lib.init;

import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class TimeLogger {
    private static final String TAG = TimeLogger.class.getSimpleName();

    private static boolean inited = false;
    private static boolean debug = true;
    /**
     * Captured once when the class loads, so elapsed times count from first use of TimeLogger
     * rather than from process start. It stays 0 below API 17, where it is not read.
     */
    private static long start;

    static {
        if (Build.VERSION.SDK_INT >= 17) {
            start = SystemClock.elapsedRealtimeNanos();
        }
    }

    public static void init(boolean debug) {
        inited = true;
        TimeLogger.debug = debug;
    }

    public static void log(String tag) {
        if (!inited) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 17) {
            println(Thread.currentThread().getName()
                    + "#" + Thread.activeCount()
                    + " # " + tag + ": "
                    + time(Debug.threadCpuTimeNanos()) + ", "
                    + time(SystemClock.elapsedRealtimeNanos() - start));
        } else {
            println(Thread.currentThread().getName()
                    + "#" + Thread.activeCount()
                    + " # " + tag + ": "
                    + time(Debug.threadCpuTimeNanos()));
        }
    }

    /**
     * Same format as log(String), but prefixes the tag with the simple class name of obj, for
     * example "MyTask.start".
     */
    public static void log(Object obj, String tag) {
        if (!inited) {
            return;
        }

        if (Build.VERSION.SDK_INT >= 17) {
            println(Thread.currentThread().getName()
                    + "#" + Thread.activeCount()
                    + " # " + obj.getClass().getSimpleName() + "." + tag + ": "
                    + time(Debug.threadCpuTimeNanos()) + ", "
                    + time(SystemClock.elapsedRealtimeNanos() - start));
        } else {
            println(Thread.currentThread().getName()
                    + "#" + Thread.activeCount()
                    + " # " + obj.getClass().getSimpleName() + "." + tag + ": "
                    + time(Debug.threadCpuTimeNanos()));
        }
    }

    /**
     * Picks the largest unit the value strictly exceeds, and the conversion truncates. For
     * example, 2,500,000 ns gives "2ms", 5,000 ns gives "5us", and exactly 1,000,000 ns is not
     * above the threshold, so it gives "1000us".
     */
    private static String time(long nano) {
        return nano > 1000000L
                ? TimeUnit.NANOSECONDS.toMillis(nano) + "ms"
                : nano > 1000L
                ? TimeUnit.NANOSECONDS.toMicros(nano) + "us"
                : TimeUnit.NANOSECONDS.toNanos(nano) + "ns";
    }

    private static void println(String log) {
        if (debug) {
            System.out.println(TAG + " ## " + log);
        } else {
            Log.d(TAG, log);
        }
    }
}
