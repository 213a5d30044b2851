/*
 * Describes one database table: its name, its CREATE statement, the database versions at which it
 * was created and last changed, and how to migrate its schema from an older version.
 */
package com.lorvonix.lib.storage.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * 一张表的描述。子类需要 public 无参构造，由 DBSettings.Builder 反射创建
 */
public abstract class BaseModel {

    public BaseModel() {
    }

    public abstract String getTableName();

    public abstract String getTableCreateSql();

    /**
     * 表创建时的数据库版本
     */
    public abstract int getDbVersionWhenTableCreated();

    /**
     * 表结构最后一次修改时的数据库版本
     */
    public abstract int getDbVersionWhenTableLastModified();

    /**
     * 从 oldVersion 升级表结构
     */
    public abstract void onTableUpgrade(SQLiteDatabase db, int oldVersion);
}
