/*
 * Holds the database name, version, content authority and one model instance per table. Instances
 * are made only through the nested Builder: tables are registered by class and instantiated when
 * build is called, and the result feeds BaseDBProvider and DatabaseHelper.
 */
package com.lorvonix.lib.storage.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DBSettings {

    private String dbName;
    private int dbVersion;
    private String authority;
    private BaseModel[] tables;

    private DBSettings() {
    }

    public String getDbName() {
        return dbName;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public BaseModel[] getTables() {
        return tables;
    }

    public String getAuthority() {
        return authority;
    }

    public static class Builder {

        DBSettings settings;
        List<Class<? extends BaseModel>> classList;

        private Builder() {
            settings = new DBSettings();
            classList = new ArrayList<>();
        }

        public static Builder obtain() {
            return new Builder();
        }

        public Builder setDbName(String dbName) {
            settings.dbName = dbName;
            return this;
        }

        public Builder setDbVersion(int dbVersion) {
            settings.dbVersion = dbVersion;
            return this;
        }

        public Builder setAuthority(String authority) {
            settings.authority = authority;
            return this;
        }

        public Builder addTable(Class<? extends BaseModel> cls) {
            // Adding the same class twice is ignored, so each table appears once and keeps the
            // position of its first addition, which becomes its match code in the provider.
            if (!classList.contains(cls)) {
                classList.add(cls);
            }
            return this;
        }

        @SafeVarargs
        public final Builder addTables(Class<? extends BaseModel>... cls) {
            // A null or empty vararg array leaves the list unchanged.
            if (cls != null && cls.length > 0) {
                for (Class<? extends BaseModel> clz : cls) {
                    addTable(clz);
                }
            }
            return this;
        }

        public DBSettings build() {
            settings.tables = new BaseModel[classList.size()];
            for (int i = 0; i < classList.size(); ++i) {
                try {
                    // Each model class needs a public no-argument constructor; if instantiation
                    // throws, the exception is printed and that slot stays null.
                    settings.tables[i] = classList.get(i).getConstructor().newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This check runs only after the tables are instantiated; build writes into the same
            // settings object each time, so repeated calls return one shared instance.
            if (TextUtils.isEmpty(settings.dbName) || TextUtils.isEmpty(settings.authority)) {
                throw new RuntimeException("db name and authority must not be null");
            }
            return settings;
        }
    }
}
