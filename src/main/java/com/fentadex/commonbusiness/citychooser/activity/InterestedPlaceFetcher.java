/*
 * A process-wide singleton supplies the interested-city response. get tries memory first, then a
 * file in internal storage, and finally falls back to an empty response. fetchQuietly requests
 * fresh data at most once a day unless forced. On success, CityCallback replaces the in-memory
 * copy, rewrites the file and records the fetch time in preferences. Errors are ignored, so the
 * previous data stays in use.
 */
package com.fentadex.commonbusiness.citychooser.activity;

import android.content.Context;

import com.ixdetor.lib_common.network.request.EmptyRequest;
import com.lorvonix.lib.commonbusiness.ymmbase.data.Supplier;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmSilentCallback;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.storage.file.FileStorage;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;

import java.util.Date;

public class InterestedPlaceFetcher implements Supplier<InterestedCityResponse> {

    private FileStorage mFileStorage;
    private PreferenceStorage mPreferenceStorage;
    private InterestedCityResponse interestedCityResponse;

    private final static String HOT_PLACE_DIR = "hot_place";
    private final static String HOT_PLACE_FILE = "hot_place_file_470";
    private final static String LAST_FETCH_TIME_STAMP = "hot_place_last_fetch_time_470";
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 milliseconds.
     */
    private final static long MS_ONE_DAY = 24 * 60 * 60 * 1000L;

    /**
     * This field is volatile so that double-checked locking in getInstance publishes a fully built
     * instance. Only the context passed on the first call is used.
     */
    private static volatile InterestedPlaceFetcher sInstance;

    private InterestedPlaceFetcher(Context context) {
        mFileStorage = new FileStorage(context);
        mPreferenceStorage = new PreferenceStorage(context, HOT_PLACE_FILE);
    }

    public static InterestedPlaceFetcher getInstance(Context context) {
        if (sInstance == null) {
            synchronized (InterestedPlaceFetcher.class) {
                if (sInstance == null) {
                    sInstance = new InterestedPlaceFetcher(context);
                }
            }
        }
        return sInstance;
    }

    @Override
    public InterestedCityResponse get() {
        InterestedCityResponse interestedCity = null;
        // The file is read only while nothing is held in memory. Whatever get returns, including a
        // new empty response, is kept in memory. After that, later calls never reread the file;
        // only a successful fetch replaces the data.
        if (this.interestedCityResponse != null) {
            interestedCity = this.interestedCityResponse;
        } else {
            interestedCity = mFileStorage.readObj(FileStorage.StorageDirectory.INTERNAL_FILE, HOT_PLACE_DIR, HOT_PLACE_FILE, InterestedCityResponse.class);
        }
        if (interestedCity == null) {
            interestedCity = new InterestedCityResponse();
        }
        this.interestedCityResponse = interestedCity;
        return interestedCity;
    }


    public void fetchQuietly(boolean enableFetch) {
        // The default of 0 means "never fetched", so the first call always requests. Passing
        // enableFetch forces the same stale timestamp.
        long fetchTimeStamp = mPreferenceStorage.getLong(LAST_FETCH_TIME_STAMP, 0L);
        if (enableFetch) {
            fetchTimeStamp = 0L;
        }
        if (lastFetchMoreThanOnDay(fetchTimeStamp)) {
            ServiceManager.getService(InterestedCityService.class)
                    .fetchInterestedCity(new EmptyRequest())
                    .enqueue(new CityCallback());
        }
    }

    private boolean lastFetchMoreThanOnDay(long fetchTimeStamp) {
        long nowTimeStamp = new Date().getTime();
        // With the last fetch at time T, a call at T + 86,399,999 does not fetch, while a call at
        // T + 86,400,000 does. If the clock moves backwards the difference goes negative, and no
        // fetch happens until a full day has passed again.
        return nowTimeStamp - fetchTimeStamp >= MS_ONE_DAY;
    }

    private class CityCallback extends YmmSilentCallback<InterestedCityResponse> {
        @Override
        public void onBizSuccess(InterestedCityResponse response) {
            // Memory is updated first, so get sees the new data at once. The timestamp is written
            // only on success, which means a failed request is retried on the next fetchQuietly
            // call.
            interestedCityResponse = response;
            mFileStorage.writeToInternalFiles(HOT_PLACE_DIR, HOT_PLACE_FILE, response, InterestedCityResponse.class);
            mPreferenceStorage.putLong(LAST_FETCH_TIME_STAMP, new Date().getTime());
        }

        /**
         * Failures leave the cached data and the timestamp untouched.
         */
        @Override
        public void onError(Call<InterestedCityResponse> call, ErrorInfo error) {

        }
    }
}
