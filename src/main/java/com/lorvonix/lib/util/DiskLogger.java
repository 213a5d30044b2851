/*
 * Appends timestamped lines of text to one file at the root of external storage and reads the
 * whole file back as a string. One instance is created eagerly and returned by getLogger; each
 * write opens and closes its own FileWriter, so no handle stays open between calls. Errors are
 * swallowed: a failed write is dropped, and getLog returns whatever it read before the error,
 * which is an empty string if the file is missing.
 */
package com.lorvonix.lib.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
public class DiskLogger {

    private File logTxt;
    private static final String DEFAULT_FILE_NAME = "log_ymm.txt";

    private static DiskLogger logger = new DiskLogger();

    private DiskLogger() {
        if (logTxt == null) {
            synchronized (DiskLogger.class) {
                if (logTxt == null) {
                    logTxt = new File(Environment.getExternalStorageDirectory(), DEFAULT_FILE_NAME);
                }
            }
        }
    }

    public static DiskLogger getLogger() {
        return logger;
    }

    /**
     * Reads with the platform default charset, the same one FileWriter uses when writing, so text
     * round-trips on one device.
     */
    public String getLog() {
        StringBuilder sb = new StringBuilder();
        FileInputStream in = null;
        try {
            in = new FileInputStream(logTxt);
            InputStreamReader reader = new InputStreamReader(in);
            char[] buffer = new char[4096];
            int len = 0;
            while ((len = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQueitly(in);
        }
        return sb.toString();
    }

    @SuppressLint("SimpleDateFormat")
    public void log(String txt) {
        doLog(txt);
    }

    public void logIgnoreHistory(String text) {
        clearAll();
        doLog(text);
    }

    public void doLog(String txt) {
        FileWriter fw = null;
        try {
            fw = new FileWriter(logTxt, true);
            Date d = new Date();
            // A new formatter on every call, because SimpleDateFormat holds mutable state and
            // cannot be shared across threads. Each entry becomes "yyyy-MM-dd HH:mm:ss: text"
            // followed by CRLF.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = format.format(d);
            fw.append(time + ": " + txt + "\r\n");
        } catch (IOException e) {

        } finally {
            closeQueitly(fw);
        }
    }

    public void clearAll() {
        FileWriter fw = null;
        try {
            // Opening with append set to false truncates the file, so writing an empty string
            // leaves it empty.
            fw = new FileWriter(logTxt, false);
            fw.write("");
        } catch (IOException e) {

        } finally {
            closeQueitly(fw);
        }
    }

    private void closeQueitly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    public void logException(Throwable ex, boolean ignore) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        // With ignore true, the file is cleared first and afterwards holds only this stack trace.
        if (ignore) {
            logIgnoreHistory(sw.toString());
        } else {
            log(sw.toString());
        }
    }

}
