/*
 * Fetches city records changed since the newest update time stored locally and writes them into
 * the "city" table. startUpdateCitySync reads that max time, picks the express or cargo endpoint
 * from the app package, and enqueues the request. Because the call is enqueued, the method returns
 * before the response arrives. The rows are written later in onSuccess, inside one transaction
 * under the shared database write lock. Failures are ignored.
 */
package com.ixdetor.place;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.util.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.network.data.AppendableMap;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceDatabaseHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlacesDao;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.util.logger.LogUtils;
import com.ixdetor.lib_common.account.tools.PackageTool;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.manager.ServiceManager;
import com.ixdetor.lib_common.network.response.BaseResponse;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class PlaceModel {

    private Context appContext;
    private boolean isDebug;

    public PlaceModel(Context context, boolean isDebug) {
        // Holding the application context rather than the given one keeps an Activity from being
        // retained by this model.
        appContext = context.getApplicationContext();
        this.isDebug = isDebug;
    }

    /**
     * Both endpoints receive the body {"updateTime": updateTime}. When isExpress is true the
     * express path is used; otherwise the cargo path is used.
     */
    private static Call<BaseResponse<PlaceResponse>> updateCity(boolean isExpress, long updateTime) {
        return isExpress ? ServiceManager.getService(Service.class).updateExpressCity(new AppendableMap<String, Object>(new ArrayMap<String, Object>()).append("updateTime", updateTime)) : ServiceManager.getService(Service.class).updateCargoCity(new AppendableMap<String, Object>(new ArrayMap<String, Object>()).append("updateTime", updateTime));
    }

    public void startUpdateCitySync() throws IOException {
        LogUtils.i("PlaceModel====startUpdateCitySync");
        // This makes the update incremental: only places changed after the newest stored time are
        // requested.
        long updateTime = PlacesDao.getInstance().getMaxUpdateTimeInDB(appContext);
        LogUtils.i("PlaceModel====updateTime=" + updateTime);
        Call<BaseResponse<PlaceResponse>> call = updateCity(PackageTool.isExpress(appContext), updateTime);
        call.enqueue(new YddCallback<PlaceResponse>() {
            @Override
            public void onSuccess(PlaceResponse data) {
                // A null response or an empty list writes nothing, so the table stays as it was.
                if(data != null) {
                    List<Place> places = data.getList();
                    SQLiteDatabase db = PlaceDatabaseHelper.initPlaceDatabase(appContext);
                    if(CollectionUtil.isNotEmpty(places)) {
                        // The write lock serializes writers that share this database. The
                        // transaction makes the whole batch commit together or not at all.
                        synchronized(PlaceDatabaseHelper.writeLock) {
                            db.beginTransaction();
                            try {
                                for(int i = 0; i < places.size(); i++) {
                                    // replace inserts a row, or overwrites an existing row with a
                                    // conflicting key, so records already stored are updated
                                    // instead of duplicated.
                                    db.replace("city", null, places.get(i).getContentValues());
                                }
                                db.setTransactionSuccessful();
                            } finally {
                                // endTransaction commits only if setTransactionSuccessful was
                                // reached. An exception inside the loop rolls back every row of
                                // this batch.
                                db.endTransaction();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Retrofit interface for the two POST endpoints. Both return the same response shape, and only
     * the path differs.
     */
    private interface Service {

        @POST("/bluewhale-line/city/getupdatecity")
        Call<BaseResponse<PlaceResponse>> updateExpressCity(@Body Map<String, Object> param);

        @POST("/bluewhale-shipper/city/getupdatecity")
        Call<BaseResponse<PlaceResponse>> updateCargoCity(@Body Map<String, Object> param);
    }

    /**
     * Gson fills list from the JSON field "list". It stays null if that field is absent, which
     * onSuccess then passes to CollectionUtil.isNotEmpty.
     */
    private static class PlaceResponse {
        @SerializedName("list")
        private List<Place> list;

        public List<Place> getList() {
            return list;
        }

        public void setList(List<Place> list) {
            this.list = list;
        }
    }
}
