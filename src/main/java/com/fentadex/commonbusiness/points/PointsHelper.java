/*
 * Groups shared points helpers: the config check for whether points are enabled, the private
 * "points" SharedPreferences file, and a deprecated routine that puts server-supplied points text
 * in front of a letter-count hint in a TextView.
 */
package com.fentadex.commonbusiness.points;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import com.fentadex.commonbusiness.requests.InfoBaseResponse;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmSilentCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib_config_center.ConfigManager;

/**
 * 积分相关操作封装
 */
public class PointsHelper {

    /**
     * Name of the preferences file that also stores the last check-in date written by
     * CheckInForPointsRunnable.
     */
    public static final String PREF_NAME = "points";

    /**
     * 填充积分提示语
     */
    @Deprecated
    public static void fillInCmtTextView(final TextView textView, final int mailCount) {
        // When points are off, no request is made and the TextView is left unchanged.
        if (!isPointsOpen()) {
            return;
        }

        //获取积分提示语句
        Call<InfoBaseResponse<PointsTextModel>> call = PointsApi.getPointsText(3);
        // The silent callback changes the text only on business success with a non-empty
        // pointText; in any other case the view keeps its earlier text.
        call.enqueue(new YmmSilentCallback<InfoBaseResponse<PointsTextModel>>() {
            @Override
            public void onBizSuccess(InfoBaseResponse<PointsTextModel> resp) {
                super.onBizSuccess(resp);
                if (resp.info != null && !TextUtils.isEmpty(resp.info.pointText)) {
                    // mailCount is first formatted into the string resource, then pointText is put
                    // directly in front of that result with no separator.
                    String hint = String.format(ContextUtil.get().getString(R.string.activity_hint_document_letter), String.valueOf(mailCount));

                    hint = String.format("%s%s", resp.info.pointText, hint);
                    textView.setText(hint);
                }
            }
        });
    }

    public static boolean isPointsOpen() {
        return ConfigManager.getInstance().getOtherConfig().isPointsOpen();
    }

    public static SharedPreferences getPref() {
        // Opened in MODE_PRIVATE through the context from ContextUtil.
        return ContextUtil.get().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
