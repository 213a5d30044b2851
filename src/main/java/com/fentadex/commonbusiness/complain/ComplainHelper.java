/*
 * Asks the server whether the given phone number may be complained about, showing a loading state
 * on the activity until the call completes. On success, a respondent id of 0 opens the
 * complain-about-user screen for that number; any other id builds a SubmitComplRequest with the id
 * and number and hands it to the listener.
 */
package com.fentadex.commonbusiness.complain;

import android.support.annotation.NonNull;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.intent.IntentAdapter;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

/**
 * 投诉帮助类
 */
public class ComplainHelper {

    /**
     * 检查是否能投诉
     */
    public static void checkAndStartComplain(final CommonActivity aty,
                                             final long respondentId,
                                             final long respondentMobile,
                                             @NonNull final CheckListener listener) {
        ComplainOkService service = ServiceManager.getService(ComplainOkService.class);
        // Only the mobile number is sent for the check; respondentId is used only after the result
        // comes back.
        Call<BaseResponse> call = service.checkCanComplain(new ComplainRequests.CheckCanComplRequest(respondentMobile));
        aty.showLoading();
        call.enqueue(new YmmBizCallback<BaseResponse>(aty) {
            @Override
            public void onComplete(Call<BaseResponse> call) {
                super.onComplete(call);
                // Runs in onComplete so that the loading state is hidden whether the call
                // succeeded or failed.
                aty.hideLoading();
            }

            @Override
            public void onBizSuccess(BaseResponse complaintCheckResult) {
                if (respondentId == 0){
                    // Takes the number as a string, for example 13800000000 becomes "13800000000";
                    // this branch does not check whether the activity is finishing.
                    aty.startActivity(IntentAdapter.get().complainAboutUser(aty, String.valueOf(respondentMobile)));
                }else{
                    ComplainRequests.SubmitComplRequest request = new ComplainRequests.SubmitComplRequest();
                    request.respondentMobile = respondentMobile;
                    request.respondentId = respondentId;
                    // Skips the listener when the activity is closing, so onCheckPass always gets
                    // an activity that is still active.
                    if (!aty.isFinishing()){
                        listener.onCheckPass(aty, request);
                    }
                }

            }

        });
    }

    public interface CheckListener {
        /**
         * 检查通过
         */
        void onCheckPass(CommonActivity activity, ComplainRequests.SubmitComplRequest request);
    }
}
