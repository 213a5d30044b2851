/*
 * Reports the daily check-in event for points at most once per calendar day, tracked in the shared
 * points preferences. run proceeds only while the context is still alive and the points switch is
 * on. It compares today's date with the stored date and stores today's date before sending the
 * request. Both the response and any failure are ignored.
 */
package com.fentadex.commonbusiness.points;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentadex.commonbusiness.requests.InfoBaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib_config_center.ConfigManager;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 每日登录增加积分逻辑
 */
public class CheckInForPointsRunnable implements Runnable {


    //标识上次签到的时间
    private static final String KEY_LAST_CHECK_IN_DATE = "lst_chk_in";

    /**
     * A weak reference keeps this runnable from holding the context alive; the reference is only
     * checked for null.
     */
    private WeakReference<Context> mRef;

    public CheckInForPointsRunnable(Context context) {
        this.mRef = new WeakReference<Context>(context);
    }

    private static boolean isPointsEventOn() {
        return ConfigManager.getInstance().getOtherConfig().isPointsOpen();
    }

    @Override
    public void run() {

        if (shouldRequest()) {
            // The result is not read, so a failed report is not retried.
            PointsApi.savePoint(10).enqueue(new Callback<InfoBaseResponse<SavePointModel>>() {
                @Override
                public void onResponse(Call<InfoBaseResponse<SavePointModel>> call, Response<InfoBaseResponse<SavePointModel>> response) {
                    //do nothing
                }

                @Override
                public void onFailure(Call<InfoBaseResponse<SavePointModel>> call, Throwable t) {
                    //do nothing
                }
            });
        }
    }


    //每天只需请求一次接口
    private boolean shouldRequest() {
        if (mRef.get() == null || !isPointsEventOn()) {
            return false;
        }

        SharedPreferences sp = PointsHelper.getPref();
        // -1 marks that no check-in date has been stored yet.
        int lastCheckInDate = sp.getInt(KEY_LAST_CHECK_IN_DATE, -1);

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // The date as a yyyyMMdd integer grows with each later day, even across months and years,
        // so a plain greater-than comparison finds a new day.
        int currTime = Integer.valueOf(format.format(new Date()));
        //从未签到或今天尚未签到
        if (lastCheckInDate < 0
                || currTime > lastCheckInDate) {
            //存上今天的时间
            sp.edit().putInt(KEY_LAST_CHECK_IN_DATE, currTime).apply();
            // The date is saved before the request is sent, so a failed request is not repeated on
            // the same day.
            return true;
        }
        return false;
    }
}
