/*
 * Maps CityPickerHistory entities to rows of the CITY_PICKER_HISTORY SQLite table through
 * greenDAO's AbstractDao, keyed by the text column POSITION_CITY rather than a numeric row id.
 * createTable and dropTable manage the schema. bindValues writes an entity into an insert or
 * update statement, and the two readEntity methods and readKey read cursor columns back in one
 * fixed order: time, city, position, position_city. The Properties ordinals, the CREATE TABLE
 * column order, the bind indexes (each one higher) and the cursor offsets must all stay in step.
 */
package com.fentadex.commonbusiness.citychooser.db.history.citypicker;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "CITY_PICKER_HISTORY".
*/
public class CityPickerHistoryDao extends AbstractDao<CityPickerHistory, String> {

    public static final String TABLENAME = "CITY_PICKER_HISTORY";

    /**
     * Properties of entity CityPickerHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 matches cursor offset 0 and bind index 1; the Date is stored as an INTEGER of
         * epoch milliseconds.
         */
        public final static Property Time = new Property(0, Date.class, "time", false, "TIME");
        public final static Property City = new Property(1, Integer.class, "city", false, "CITY");
        public final static Property Position = new Property(2, String.class, "position", false, "POSITION");
        /**
         * Only this property is flagged as the primary key, matching POSITION_CITY TEXT PRIMARY
         * KEY NOT NULL, so it is the entity key that readKey and getKey return.
         */
        public final static Property Position_city = new Property(3, String.class, "position_city", true, "POSITION_CITY");
    };


    public CityPickerHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public CityPickerHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing; with false,
        // SQLite raises an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CITY_PICKER_HISTORY\" (" + //
                "\"TIME\" INTEGER," + // 0: time
                "\"CITY\" INTEGER," + // 1: city
                "\"POSITION\" TEXT," + // 2: position
                "\"POSITION_CITY\" TEXT PRIMARY KEY NOT NULL );"); // 3: position_city
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CITY_PICKER_HISTORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, CityPickerHistory entity) {
        // Clearing first means a field skipped below because it is null is bound as NULL, instead
        // of keeping a value left from an earlier entity on the same statement.
        stmt.clearBindings();
 
        java.util.Date time = entity.getTime();
        if (time != null) {
            // A Date 1500 ms after the epoch is stored as 1500, and readEntity rebuilds it with
            // new Date(1500).
            stmt.bindLong(1, time.getTime());
        }
 
        Integer city = entity.getCity();
        if (city != null) {
            stmt.bindLong(2, city);
        }
 
        String position = entity.getPosition();
        if (position != null) {
            stmt.bindString(3, position);
        }
 
        String position_city = entity.getPosition_city();
        if (position_city != null) {
            // If position_city is null, this parameter stays NULL, which the NOT NULL primary key
            // column rejects on insert.
            stmt.bindString(4, position_city);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from column offset + 3, so with offset 0 it is the fourth selected
        // column.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public CityPickerHistory readEntity(Cursor cursor, int offset) {
        CityPickerHistory entity = new CityPickerHistory( //
            cursor.isNull(offset + 0) ? null : new java.util.Date(cursor.getLong(offset + 0)), // time
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // city
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // position
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // position_city
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CityPickerHistory entity, int offset) {
        // Overwrites every field of the given entity, setting a field to null wherever its column
        // is NULL.
        entity.setTime(cursor.isNull(offset + 0) ? null : new java.util.Date(cursor.getLong(offset + 0)));
        entity.setCity(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPosition(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPosition_city(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(CityPickerHistory entity, long rowId) {
        // The key is the position_city text the caller supplied, so the SQLite rowId is not used.
        return entity.getPosition_city();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(CityPickerHistory entity) {
        if(entity != null) {
            return entity.getPosition_city();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
