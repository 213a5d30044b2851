/*
 * Fetches, once per page code, whether a guide should be shown and keeps the answer in a
 * preference store named app_guide. triggerGuideInfoFetch skips the request when a reply for that
 * page is already stored; otherwise it asks GuideService and, on a successful non-null body,
 * records both the request flag and the need-guide flag. Callers then read that flag with
 * needShowGuide or consume it with getNeedGuideOnce, which clears it. getInstance returns one
 * shared instance, built from the first caller's application context.
 */
package com.fentadex.commonbusiness.guide;

import android.content.Context;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;
import com.lorvonix.lib.storage.sharedpreference.PreferenceStorage;

import java.util.LinkedHashMap;
import java.util.Map;

public class GuideHelper {
    /**
     * Declared volatile so the double-checked getInstance sees a fully constructed instance.
     */
    private static volatile GuideHelper sInstance;

    private static final String GUIDE_PRE_NAME = "app_guide";
    private PreferenceStorage preferenceStorage;

    GuideHelper(Context context) {
        // Taking the application context keeps the singleton from holding on to an activity.
        preferenceStorage = new PreferenceStorage(context.getApplicationContext(), GUIDE_PRE_NAME);
    }

    /**
     * Calls after the first ignore their context argument.
     */
    public static GuideHelper getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GuideHelper.class) {
                if (sInstance == null) {
                    sInstance = new GuideHelper(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 可以多次触发，请求成功后不再拉取引导页
     */
    public synchronized void triggerGuideInfoFetch(final int pageCode) {

        // A failed or empty reply leaves the request flag false, so the next trigger sends the
        // request again.
        if (hasRequestGuideSuccessfully(pageCode)) {
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pageCode", pageCode);
        Call<GuideResponse> call = ServiceManager.getService(GuideService.class).fetchGuide(params);
        call.enqueue(new Callback<GuideResponse>() {
            @Override
            public void onResponse(Call<GuideResponse> call, Response<GuideResponse> response) {
                if (response == null || !response.isSuccessful()) {
                    return;
                }
                GuideResponse guideResponse = response.body();
                if (guideResponse != null) {
                    // This is rechecked here because several triggers can be enqueued before the
                    // first reply arrives; only the first successful reply writes the flags.
                    if (!hasRequestGuideSuccessfully(pageCode)) {
                        setRequestGuideSuccessfully(pageCode, true);
                        setNeedShowGuide(pageCode, guideResponse.needGuide());
                    }
                }
            }

            @Override
            public void onFailure(Call<GuideResponse> call, Throwable t) {
            }
        });
    }

    private synchronized boolean hasRequestGuideSuccessfully(int pageCode) {
        return preferenceStorage.getBoolean(isRequestKey(pageCode), false);
    }

    private synchronized void setRequestGuideSuccessfully(int pageCode, boolean isRequest) {
        preferenceStorage.putBoolean(isRequestKey(pageCode), isRequest);
    }

    /**
     * 是否需要显示指定页面的引导页
     */
    public synchronized boolean needShowGuide(int pageCode) {
        return preferenceStorage.getBoolean(isShownKey(pageCode), false);
    }

    /**
     * 是否需要显示指定页面的引导页，返回需要时标记为已显示
     */
    public synchronized boolean getNeedGuideOnce(int pageCode) {
        // The read and the clear happen in one synchronized call, so two callers cannot both get
        // true for the same page.
        boolean isNeed = needShowGuide(pageCode);
        if (isNeed) {
            markHasShownGuide(pageCode);
        }
        return isNeed;
    }

    public synchronized void setNeedShowGuide(int pageCode, boolean isNeed) {
        preferenceStorage.putBoolean(isShownKey(pageCode), isNeed);
    }

    public synchronized void markHasShownGuide(int pageCode) {
        setNeedShowGuide(pageCode, false);
    }

    /**
     * Keys are per page; for page 3 the isShown key is "Guide_3_isShown" and holds the
     * need-to-show flag, where true means the guide has not yet been shown, and the request flag
     * uses "Guide_3_isRequest".
     */
    private String isShownKey(int code) {
        return "Guide_" + code + "_isShown";
    }

    private String isRequestKey(int code) {
        return "Guide_" + code + "_isRequest";
    }
}
