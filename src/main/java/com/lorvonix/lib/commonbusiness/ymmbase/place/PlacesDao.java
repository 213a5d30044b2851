package com.lorvonix.lib.commonbusiness.ymmbase.place;

import android.content.Context;
import android.database.Cursor;

/**
 * city 表的统计查询
 */
public class PlacesDao {

    private static final PlacesDao INSTANCE = new PlacesDao();

    public static PlacesDao getInstance() {
        return INSTANCE;
    }

    /**
     * 本地最新的更新时间（毫秒），空表为 0
     */
    public long getMaxUpdateTimeInDB(Context context) {
        Cursor cursor = null;
        try {
            cursor = PlaceDatabaseHelper.initPlaceDatabase(context)
                    .rawQuery("SELECT MAX(update_time) FROM city", null);
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
