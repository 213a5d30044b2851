/*
 * Static entry points for the merge-protocol flow. checkMergeProtocol skips the network when the
 * user is not logged in. Otherwise it posts the client value through the private Service interface
 * and opens a MergeProtocolDialog when the reply's isPopUp is 1. The dialog's agree button calls
 * back into signUserProtocol with the protocol ids. isShowMergeProtocolDialog only reads
 * KEY_SHOW_MERGE_PROTOCOL_TIME from the default SharedPreferences and never writes it.
 */
package com.fentadex.commonbusiness.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fentadex.business.login.LoginCookies;
import com.fentadex.commonbusiness.protocol.model.MergeProtocolInfo;
import com.fentadex.commonbusiness.protocol.model.MergeProtocolRequest;
import com.fentadex.commonbusiness.protocol.model.MergeProtocolResp;
import com.fentadex.commonbusiness.protocol.model.SignUserProtocolRequest;
import com.fentadex.commonbusiness.protocol.model.SignUserProtocolResp;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmSilentCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.Calendar;
import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class MergeProtocolHelper {

    public static final String KEY_SHOW_MERGE_PROTOCOL_TIME = "show_merge_protocol_time";

    /**
     * The callback only has onFailure, which fires where no dialog opens: not logged in, null
     * info, an isPopUp other than 1, or a request error; it is not called when the dialog is
     * shown.
     */
    public static void checkMergeProtocol(Activity context, int client, CheckCallback callback) {
        if (!LoginCookies.isLogin()) {
            if (null != callback) {
                callback.onFailure();
            }
            return;
        }
        ServiceManager.getService(Service.class).getMergeProtocol(new MergeProtocolRequest(client))
                .enqueue(context, new YmmSilentCallback<MergeProtocolResp>() {
                    @Override
                    public void onBizSuccess(MergeProtocolResp mergeProtocolResp) {
                        MergeProtocolInfo info = mergeProtocolResp.getInfo();
                        if (info == null) {
                            if (null != callback) {
                                callback.onFailure();
                            }
                            return;
                        }
                        if (info.getIsPopUp() == 1) {
                            // It needs to be displayed.
                            MergeProtocolDialog dialog = new MergeProtocolDialog(context, info);
                            dialog.setDialogName("mergeProtocolDialog");
                            dialog.show();
                        } else {
                            if (null != callback) {
                                callback.onFailure();
                            }
                        }
                    }

                    @Override
                    public void onError(Call<MergeProtocolResp> call, ErrorInfo error) {
                        if (null != callback) {
                            callback.onFailure();
                        }
                    }
                });

    }

    public static void checkMergeProtocol(Activity context, int client) {
        // The same check without a callback, so outcomes that show no dialog produce no signal.
        checkMergeProtocol(context, client, null);
    }

    public static void signUserProtocol(Context context, List<Long> protocalIds) {
        SignUserProtocolRequest request = new SignUserProtocolRequest();
        request.setUserProtocolList(protocalIds);
        // Only errors are handled: a failure shows a localized toast, and a success has no visible
        // effect here.
        ServiceManager.getService(Service.class).signUserProtocol(request)
                .enqueue(context, new YmmSilentCallback<SignUserProtocolResp>() {
                    @Override
                    public void onError(Call<SignUserProtocolResp> call, ErrorInfo error) {
                        ToastUtil.showToast(context, context.getResources().getString(R.string.common_biz_merge_protocol_sign_failed_msg));
                    }
                });
    }

    public static boolean isShowMergeProtocolDialog(Context context, long popUpFrequency) {
        // Without a stored time the dialog pops up; otherwise, on the same day it pops up
        // only once the time since the stored time reaches popUpFrequency.
        boolean popUpDialog;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0, which the check below treats as never shown.
        long savedTime = prefs.getLong(KEY_SHOW_MERGE_PROTOCOL_TIME, 0);
        if (savedTime == 0) {
            popUpDialog = true;
        } else {
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(savedTime);
            Calendar nowTime = Calendar.getInstance();
            // Days are compared by YEAR and DAY_OF_YEAR in the default time zone, so a stored time
            // from an earlier day allows the popup whatever popUpFrequency is.
            boolean sameDay = (time.get(Calendar.YEAR) == nowTime.get(Calendar.YEAR)
                    && time.get(Calendar.DAY_OF_YEAR) == nowTime.get(Calendar.DAY_OF_YEAR));
            if (sameDay) {
                long intervalTime = System.currentTimeMillis() - savedTime;
                // Compared in milliseconds, e.g. stored 09:00, now 10:00 the same day and
                // popUpFrequency 7200000 gives 3600000 < 7200000, so false.
                popUpDialog = intervalTime >= popUpFrequency;
            } else {
                popUpDialog = true;
            }
        }
        return popUpDialog;
    }

    private interface Service {
        @POST("/ymm-userCenter-app/authenticate/getUserProtocolPageContentNeededToSign")
        Call<MergeProtocolResp> getMergeProtocol(@Body MergeProtocolRequest request);

        /**
         * 签约合并协议
         */
        @POST("/ymm-userCenter-app/authenticate/signUserProtocol")
        Call<SignUserProtocolResp> signUserProtocol(@Body SignUserProtocolRequest request);
    }

    public interface CheckCallback {
        void onFailure();
    }
}
