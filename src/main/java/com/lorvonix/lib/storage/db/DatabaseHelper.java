/*
 * Opens the SQLite database named and versioned by DBSettings and builds its schema from the table
 * models. A fresh database runs each table's create SQL, while an upgrade decides per table
 * whether to create it or hand it the old version to migrate itself.
 */
package com.lorvonix.lib.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class DatabaseHelper extends SQLiteOpenHelper {

    private BaseModel[] tables;

    public DatabaseHelper(Context context, DBSettings settings) {
        super(context, settings.getDbName(), null, settings.getDbVersion());
        init(settings.getTables());
    }

    public void init(BaseModel[] tables) {
        this.tables = tables;
    }

    public void onCreate(SQLiteDatabase sqliteDatabase) {
        if (tables != null) {
            for (BaseModel table : tables) {
                sqliteDatabase.execSQL(table.getTableCreateSql());
            }
        }
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (tables != null) {
            for (BaseModel table : tables) {
                // Example upgrading from version 2: a table created in 3 is created; one created
                // in 1 and last modified in 3 gets onTableUpgrade(db, 2); one last modified in 2
                // is left alone.
                if (oldVersion < table.getDbVersionWhenTableCreated()) {
                    // table was created in this version
                    String sql = table.getTableCreateSql();
                    if (!TextUtils.isEmpty(sql)) {
                        // create table
                        db.execSQL(sql);
                    }
                } else if(oldVersion < table.getDbVersionWhenTableLastModified()){
                    table.onTableUpgrade(db, oldVersion);
                }
            }
        }
    }

}
