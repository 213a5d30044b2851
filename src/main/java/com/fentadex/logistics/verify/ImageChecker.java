/*
 * Recognizes an ID-card picture in two network steps: the image is uploaded first, and only on
 * success are its uploaded key and type posted for recognition. The loading view is shown at the
 * start and hidden on each exit path, and failures become toasts. The caller's callback fires only
 * when the result code is 10000, card data is present and the activity is still alive. activity
 * and loadingView may be null; the helpers check for that.
 */
package com.fentadex.logistics.verify;

import android.app.Activity;
import android.text.TextUtils;

import com.fentadex.logistics.verify.data.CheckIdCardPicResult;
import com.fentadex.logistics.verify.data.PictureInfo_Ref;
import com.fentadex.ymm.widget.LoadingView;
import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 身份证图片校验：先上传图片，再请求服务端识别，识别成功后回调身份证信息
 */
public class ImageChecker {

    private static final String HINT_CHECKING = "正在识别...";
    private static final String MSG_UPLOAD_FAILED = "图片上传失败，请重试";
    private static final String MSG_CHECK_FAILED = "图片识别失败，请手动填写";

    public interface CheckPicCallback {
        void onCheckPic(PictureInfo_Ref info, CheckIdCardPicResult result);
    }

    private Activity activity;
    private LoadingView loadingView;

    public ImageChecker(Activity activity, LoadingView loadingView) {
        this.activity = activity;
        this.loadingView = loadingView;
    }

    public void checkPic(final PictureInfo_Ref info, final CheckPicCallback callback) {
        showLoading();
        // ImageUploader passes back the same instance it was given, so info and uploaded are one
        // object, and info already holds the upload key when the callback receives it.
        ImageUploader.upload(info, new ImageUploader.UploadListener() {
            @Override
            public void onUpload(boolean success, PictureInfo_Ref uploaded) {
                if (!success) {
                    hideLoading();
                    toast(MSG_UPLOAD_FAILED);
                    return;
                }
                ServiceManager.getService(Service.class)
                        .checkIdCardPic(new CheckRequest(uploaded))
                        .enqueue(new Callback<CheckIdCardPicResult>() {
                            @Override
                            public void onResponse(Call<CheckIdCardPicResult> call, Response<CheckIdCardPicResult> response) {
                                hideLoading();
                                CheckIdCardPicResult result = response.body();
                                // Success needs an HTTP success, a parsed body, result code 10000
                                // and non-null card data; any other outcome falls to the toast
                                // branch.
                                if (response.isSuccessful() && result != null && result.getResult() == 10000
                                        && result.getIdCardInfo() != null) {
                                    if (isAlive()) {
                                        callback.onCheckPic(info, result);
                                    }
                                } else {
                                    // Uses the server's error message when present, and falls back
                                    // to the generic recognition failure text when the body or its
                                    // message is missing.
                                    toast(result != null && !TextUtils.isEmpty(result.getErrorMsg())
                                            ? result.getErrorMsg() : MSG_CHECK_FAILED);
                                }
                            }

                            @Override
                            public void onFailure(Call<CheckIdCardPicResult> call, Throwable t) {
                                hideLoading();
                                toast(MSG_CHECK_FAILED);
                            }
                        });
            }
        });
    }

    /**
     * Guards toasts and the success callback, so nothing is shown or delivered once the activity
     * is finishing.
     */
    private boolean isAlive() {
        return activity != null && !activity.isFinishing();
    }

    private void showLoading() {
        if (loadingView != null) {
            loadingView.setHint(HINT_CHECKING);
            loadingView.show();
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }

    private void toast(String msg) {
        if (isAlive()) {
            ToastUtil.showToast(activity, msg);
        }
    }

    /**
     * Request body built from the uploaded picture; the field names sent come from the
     * SerializedName annotations.
     */
    static class CheckRequest {
        @SerializedName("picType")
        int picType;
        @SerializedName("picUrl")
        String picUrl;

        CheckRequest(PictureInfo_Ref info) {
            this.picType = info.getPicType();
            this.picUrl = info.getPicUrl();
        }
    }

    public interface Service {
        /**
         * 身份证图片识别
         */
        @POST("/bluewhale-line/uc/audit/user/idcard/check")
        Call<CheckIdCardPicResult> checkIdCardPic(@Body CheckRequest request);
    }
}
