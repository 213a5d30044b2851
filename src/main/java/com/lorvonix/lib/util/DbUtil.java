/*
 * Copies a database file packaged as a raw resource to the path where the app opens databases by
 * name, replacing any file already there.
 */
package com.lorvonix.lib.util;

import android.content.Context;

import com.lorvonix.lib.util.logger.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

/**
 * 数据库帮助类
 */
public class DbUtil {
    public static void copyDbFromRaw(Context context, int rawDb, String databaseName) {
        // The class lock keeps two concurrent copies from writing into the same file at once.
        synchronized (DbUtil.class) {
            File dbFile = context.getDatabasePath(databaseName);
            File dbDir = dbFile.getParentFile();
            if (!dbDir.exists()) {
                // The parent directory can be missing, and FileOutputStream would fail without it.
                dbDir.mkdir();
            }

            InputStream is = context.getResources().openRawResource(rawDb);
            FileOutputStream fos;
            FileChannel fc = null;
            ReadableByteChannel rbc = null;
            try {
                fos = new FileOutputStream(dbFile);
                fc = fos.getChannel();
                rbc = Channels.newChannel(is);
                // Copies up to is.available() bytes into the file from position 0; an IOException
                // is only logged, so the caller gets no signal that the copy failed.
                fc.transferFrom(rbc, 0, is.available());
            } catch (IOException e) {
                LogUtils.wtf("[DbUtil-copyDbFromRaw]:copy database exception");
            } finally {
                FileUtils.closeQuietly(fc);
                FileUtils.closeQuietly(rbc);
            }
        }
    }
}
