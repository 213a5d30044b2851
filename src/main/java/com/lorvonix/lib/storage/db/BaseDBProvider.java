package com.lorvonix.lib.storage.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public abstract class BaseDBProvider extends ContentProvider {

    private final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public static DatabaseHelper mOpenHelper;
    /**
     * Filled in onCreate; lets callers find a table's content URI from its model class through
     * getContentUri, which returns null for an unregistered class.
     */
    private static final HashMap<Class<? extends BaseModel>, Uri> URI_MAPPINGS = new HashMap<>();

    private BaseModel[] tables;
    private String authority;

    static Method bindMethod;

    static {
        try {
            bindMethod = SQLiteProgram.class.getDeclaredMethod("bind", int.class,
                    Object.class);
            bindMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    public static Uri getContentUri(Class<? extends BaseModel> modelClass) {
        return URI_MAPPINGS.get(modelClass);
    }

    @Override
    public boolean onCreate() {
        DBSettings settings = getDBSettings();
        tables = settings.getTables();
        authority = settings.getAuthority();
        Context context = getContext();
        String tableName;
        for (int i = 0; i < tables.length; ++i) {
            BaseModel table = tables[i];
            if (table == null) {
                continue;
            }
            tableName = table.getTableName();
            URI_MAPPINGS.put(table.getClass(), Uri.parse("content://" + authority + "/" + tableName));
            sUriMatcher.addURI(authority, tableName, i);
        }
        // The helper is created after the matcher is filled, and since the field is static, a
        // later provider's onCreate replaces it.
        mOpenHelper = new DatabaseHelper(context, settings);
        return true;
    }

    private String getTableName(Uri uri) throws IllegalArgumentException {
        // UriMatcher.NO_MATCH is -1, so an unregistered URI fails the first test; only the bare
        // table path was registered, so a URI with a row id appended also lands here.
        int urlType = sUriMatcher.match(uri);
        if (urlType < 0 || tables == null || tables.length <= urlType) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return tables[urlType].getTableName();
    }

    @Override
    public String getType(@NonNull Uri uri) {
        int urlType = sUriMatcher.match(uri);
        if (urlType < 0 || tables == null || tables.length <= urlType) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Every table URI reports the single-item MIME type.
        return "vnd.android.cursor.item/" + tables[urlType].getTableName();
    }

    protected abstract DBSettings getDBSettings();

    private Uri getContentUri(Uri uri) {
        int urlType = sUriMatcher.match(uri);
        if (urlType < 0 || tables == null || tables.length <= urlType) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return Uri.parse("content://" + authority + "/" + tables[urlType].getTableName());
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues initialValues) {
        Uri result = null;
        String tbName = getTableName(uri);
        Uri urlContent = getContentUri(uri);
        ContentValues values;
        // The caller's values are copied into a new set; null input becomes an empty set.
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // replace inserts, or on a uniqueness conflict removes the clashing row first; it returns
        // -1 on failure, in which case null is returned and no change is announced.
        long rowId = db.replace(tbName, null, values);
        if (rowId >= 0) {
            // append the row id to the content uri
            result = ContentUris.withAppendedId(urlContent, rowId);
            // notify
            notifyChange(urlContent);
        }
        return result;
    }

    private void notifyChange(Uri uri) {
        Context context = getContext();
        if (context != null) {
            // notify
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String tbName = getTableName(uri);
        if (!TextUtils.isEmpty(tbName)) {
            qb.setTables(tbName);
        }
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        Context context = getContext();
        if (context != null) {
            // Registers the cursor on the requested URI, so notifyChange calls from the writes
            // below tell cursor holders the data changed.
            c.setNotificationUri(context.getContentResolver(), uri);
        }
        return c;
    }

    @Override
    public int delete(@NonNull Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String tbName = getTableName(uri);
        int count = db.delete(tbName, where, whereArgs);
        // Observers are notified even when no row was deleted.
        notifyChange(uri);
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        String tbName = getTableName(uri);
        int count = db.update(tbName, values, where, whereArgs);
        notifyChange(uri);
        return count;
    }
}
