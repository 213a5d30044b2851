/*
 * Provides one process-wide SQLiteDatabase for place data, built on first use by copying a
 * database bundled as a raw resource into the app's database directory and then opening it.
 * initPlaceDatabase runs the whole check, copy and open sequence under writeLock, so concurrent
 * callers all receive the same cached handle. The instance methods only delegate to it with the
 * stored context.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.place;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.storage.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PlaceDatabaseHelper {

    private static final String DB_NAME = "place3";

    public static final Object writeLock = new Object();

    /**
     * Cached handle shared by all callers; stays null until the first successful open.
     */
    private static SQLiteDatabase writableDB = null;

    private Context ctx;

    public PlaceDatabaseHelper(Context ctx) {
        this.ctx = ctx;
    }

    public static SQLiteDatabase initPlaceDatabase(Context ctx) {
        // Without the lock, two threads could both see null and one could copy over a file the
        // other has just opened.
        synchronized (writeLock) {
            if (writableDB != null) {
                return writableDB;
            }

            File file = ctx.getDatabasePath(DB_NAME);
            File parent = file.getParentFile();
            // The copy below cannot create the file unless this directory exists; mkdir creates
            // only the last path level.
            if (!parent.exists()) {
                parent.mkdir();
            }
            // An existing file is reused as is, so a changed bundled resource reaches the device
            // only when the file is missing or fails to open.
            if (!file.exists()) {
                copyDatabase(ctx, file);
            }

            // If opening fails, the bundled database is copied over again and reopened
            try {
                writableDB = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            } catch (Throwable e) {
                e.printStackTrace();
                copyDatabase(ctx, file);
                writableDB = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null,
                        SQLiteDatabase.NO_LOCALIZED_COLLATORS);
            }

            return writableDB;
        }
    }

    // Copies the place database bundled in raw resources to the given file
    private static void copyDatabase(Context context, File dbFile) {
        InputStream is = context.getResources().openRawResource(R.raw.place);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(dbFile);
            byte[] buffer = new byte[12 * 1024];
            int len;
            // Copies in 12 KB chunks until read returns 0 or -1 at the end of the resource.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // A failed copy is printed and the partial file is removed, so a later start copies again.
            e.printStackTrace();
            // The stream is closed before the delete so the file handle is released first.
            IOUtils.closeQuietly(os);
            dbFile.delete();
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(os);
        }
    }

    public SQLiteDatabase getWritableDatabase() {
        return initPlaceDatabase(ctx);
    }

    /**
     * Returns the same read-write handle as getWritableDatabase.
     */
    public SQLiteDatabase getReadableDatabase() {
        return initPlaceDatabase(ctx);
    }
}
