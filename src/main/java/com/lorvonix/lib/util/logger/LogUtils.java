/*
 * Gates every log call on one process-wide level that init sets. The one-argument methods log
 * under a fixed tag. The tagged error method fills "{}" placeholders from its arguments and can
 * attach the stack of a trailing Throwable.
 */
package com.lorvonix.lib.util.logger;

import android.util.Log;

/**
 * 日志工具，默认全部输出，init(LogLevel.NONE) 后不再输出
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "LogUtils";

    public enum LogLevel {
        NONE, ALL
    }

    /**
     * Volatile, so a level set by init on one thread is seen by loggers on other threads. It
     * starts as ALL, so logging is on before init runs.
     */
    private static volatile LogLevel sLevel = LogLevel.ALL;

    public static void init(LogLevel level) {
        sLevel = level == null ? LogLevel.ALL : level;
    }

    private static boolean enable() {
        return sLevel == LogLevel.ALL;
    }

    public static void d(String msg) {
        if (enable()) {
            Log.d(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (enable()) {
            Log.i(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (enable()) {
            Log.e(DEFAULT_TAG, String.valueOf(msg));
        }
    }

    /**
     * msg 中的 "{}" 依次替换为 args；最后一个参数是 Throwable 时一并打印其堆栈
     */
    public static void e(String tag, String msg, Object... args) {
        if (!enable()) {
            return;
        }
        Throwable tr = null;
        int count = args == null ? 0 : args.length;
        // A trailing Throwable is left out of the placeholder count. e(tag, "a {}", x, ex) fills
        // one slot with x and passes ex as the stack.
        if (count > 0 && args[count - 1] instanceof Throwable) {
            tr = (Throwable) args[count - 1];
            count--;
        }
        String text = String.valueOf(msg);
        int from = 0;
        for (int i = 0; i < count; i++) {
            int index = text.indexOf("{}", from);
            if (index < 0) {
                break;
            }
            String value = String.valueOf(args[i]);
            text = text.substring(0, index) + value + text.substring(index + 2);
            // The search resumes after the inserted value, so a value that itself contains "{}" is
            // not filled again. Arguments left over once the placeholders run out are dropped.
            from = index + value.length();
        }
        if (tr != null) {
            Log.e(tag, text, tr);
        } else {
            Log.e(tag, text);
        }
    }

    public static void wtf(String msg) {
        if (enable()) {
            Log.wtf(DEFAULT_TAG, String.valueOf(msg));
        }
    }
}
