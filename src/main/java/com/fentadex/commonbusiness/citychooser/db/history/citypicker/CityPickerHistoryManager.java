/*
 * Process-wide store of picked cities, kept per picker position in a local SQLite database through
 * the generated DAO. getInstance creates the single manager lazily and opens the database at that
 * moment. saveHistory writes one row per position and city pair, and getHistory reads back up to
 * ten city codes for a position, newest first.
 */
package com.fentadex.commonbusiness.citychooser.db.history.citypicker;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 城市选择历史：每个选择器位置(position)各自记录选过的城市，同一城市再次选择只更新时间
 */
public class CityPickerHistoryManager {

    /**
     * File name of the database opened by DaoMaster.OpenHelper, so changing it starts with a new,
     * empty history.
     */
    private static final String DB_NAME = "city_picker_history.db";
    /**
     * 每个位置最多显示的历史城市数
     */
    private static final int MAX_HISTORY_COUNT = 10;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager to
     * other threads.
     */
    private static volatile CityPickerHistoryManager sInstance;

    private final CityPickerHistoryDao mDao;

    private CityPickerHistoryManager(Context context) {
        // Keeps the application context so the singleton does not hold on to the caller's
        // activity.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME, null);
        // Opens the writable database, creating it if needed, on the thread that first calls
        // getInstance.
        mDao = new DaoMaster(helper.getWritableDatabase()).newSession().getCityPickerHistoryDao();
    }

    public static CityPickerHistoryManager getInstance(Context context) {
        // The context is used only on the first call, and later calls return the existing manager
        // whatever context they pass.
        if (sInstance == null) {
            synchronized (CityPickerHistoryManager.class) {
                if (sInstance == null) {
                    sInstance = new CityPickerHistoryManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * @return 该位置选过的城市码，最近的在前
     */
    public List<Integer> getHistory(String position) {
        List<Integer> result = new ArrayList<>();
        // Returns this position's rows newest first, capped at MAX_HISTORY_COUNT.
        List<CityPickerHistory> histories = mDao.queryBuilder()
                .where(CityPickerHistoryDao.Properties.Position.eq(position))
                .orderDesc(CityPickerHistoryDao.Properties.Time)
                .limit(MAX_HISTORY_COUNT)
                .list();
        for (CityPickerHistory history : histories) {
            // Rows without a city are skipped, so the list can be shorter than the limit.
            if (history.getCity() != null) {
                result.add(history.getCity());
            }
        }
        return result;
    }

    public void saveHistory(String position, int city) {
        // The key joins position and city, e.g. position home with city 110100 gives home_110100.
        // Saving that pair again replaces its row with a new time instead of adding another row.
        mDao.insertOrReplace(new CityPickerHistory(new Date(), city, position, position + "_" + city));
    }
}
