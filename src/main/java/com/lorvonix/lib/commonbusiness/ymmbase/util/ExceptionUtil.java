/*
 * Renders a throwable's full stack trace, including its causes, as one string; null gives "".
 */
package com.lorvonix.lib.commonbusiness.ymmbase.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        // Flushing moves any buffered text into the StringWriter before it is read.
        pw.flush();
        return sw.toString();
    }
}
