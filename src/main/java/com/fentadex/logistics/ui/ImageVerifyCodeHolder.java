/*
 * Drives an image captcha step. show(telephone) requests a captcha for that number while the
 * helper shows progress. The response either opens a dialog with the image or, when it lacks a
 * code or an image, reports success to the helper at once. In the dialog, OK compares the trimmed
 * input with the code from the response, refresh requests a new captcha, and close cancels. The
 * dialog field doubles as the open flag: showDialog builds a dialog only while the field is null,
 * and the dismiss listener clears it, so a refresh keeps the dialog already on screen.
 */
package com.fentadex.logistics.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.restful.bean.ObjResult;
import com.fentadex.logistics.restful.login.ImageVerifyApi;
import com.fentadex.ymm.widget.dialog.PopupDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.viewholder.ViewHolder;

public class ImageVerifyCodeHolder extends ViewHolder {
    private UICallback uiCallback = new UICallback();
    private ImageView imageCode;
    private EditText inputCode;
    private Dialog dialog;
    private VerifyCodeHelper verifyCodeHelper;
    private String telephone;
    /**
     * The expected answer from the last successful response; each refresh that returns a captcha
     * replaces it.
     */
    private String code;

    public ImageVerifyCodeHolder(Context context, VerifyCodeHelper helper) {
        super(LayoutInflater.from(context).inflate(R.layout.dialog_verify_code_image, null));
        this.verifyCodeHelper = helper;

        init();
    }

    private void init() {
        imageCode = (ImageView) findViewById(R.id.image_code);
        inputCode = (EditText) findViewById(R.id.input_code);
        findViewById(R.id.btn_ok).setOnClickListener(uiCallback);
        findViewById(R.id.btn_close).setOnClickListener(uiCallback);
        findViewById(R.id.btn_refresh).setOnClickListener(uiCallback);
    }

    public void show(String telephone) {
        this.telephone = telephone;

        requestImageCode();
    }

    private void showDialog() {
        // 这里是防御Activity已经销毁了。
        if (dialog == null && (!(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing())) {
            // getView is the layout inflated in the constructor, so every dialog built here shows
            // the same ImageView and EditText.
            dialog = new PopupDialog.Builder(getContext())
                    .setGravity(Gravity.CENTER)
                    .setView(getView())
                    .setOnDismissListener(uiCallback)
                    .setDialogName("imageVerifyCodeDialog")
                    .show();
        }
    }

    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Built once per holder with whichever activity is current at that moment, and reused for
     * every request, refreshes included.
     */
    private YmmBizCallback<ObjResult<ImageVerifyApi.Result>> reqCallback = new YmmBizCallback<ObjResult<ImageVerifyApi.Result>>(ActivityStack.getInstance().getCurrent()) {

        @Override
        public void onBizSuccess(ObjResult<ImageVerifyApi.Result> data) {
            ImageVerifyApi.Result result = data.getInfo();

            // The user is asked only when both the code and the image are present. For example, a
            // code with an empty image string takes the else branch and calls onVerifyOk without
            // showing anything.
            if (!TextUtils.isEmpty(result.getVerifyCode()) && !TextUtils.isEmpty(result.getVerifyCodeImage())) {
                verifyCodeHelper.dismissProgress();

                code = result.getVerifyCode();
                // 展示图片验证码
                imageCode.setImageBitmap(result.getBitmap());

                showDialog();
            } else {
                // 这里代表不需要图片验证码，直接通过即可
                if (verifyCodeHelper != null) {
                    verifyCodeHelper.onVerifyOk();
                }

                // Closes a dialog left open by an earlier request, such as when a refresh comes
                // back with no captcha.
                dismissDialog();
            }
        }

        @Override
        public void onError(Call<ObjResult<ImageVerifyApi.Result>> call, ErrorInfo error) {
            // The base error handling runs before the progress is dismissed.
            super.onError(call, error);
            verifyCodeHelper.dismissProgress();
        }
    };

    private void requestImageCode() {
        // This progress is dismissed in the success branch that shows the image, or in onError.
        verifyCodeHelper.showProgress(getContext().getString(R.string.loading));
        ImageVerifyApi.getService().call(new ImageVerifyApi.Param(telephone)).enqueue(reqCallback);
    }

    private class UICallback implements View.OnClickListener, DialogInterface.OnDismissListener {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_refresh) {
                requestImageCode();

                // The old answer is cleared right after the request is sent; the new image and
                // code arrive later in onBizSuccess.
                inputCode.setText("");
            } else if (viewId == R.id.btn_ok) {
                // This local shadows the field; the expected answer is read through
                // ImageVerifyCodeHolder.this.code.
                String code = inputCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    UiTools.showToast(getContext(), "请输入上图的数字");
                } else {
                    // An exact, case-sensitive match, and only the input is trimmed. For example,
                    // input " 1234 " becomes "1234" and matches a stored "1234".
                    if (!code.equals(ImageVerifyCodeHolder.this.code)) {
                        UiTools.showToast(getContext(), "验证失败，请重新验证");
                    } else {
                        verifyCodeHelper.onVerifyOk();
                        // The dismissal triggers onDismiss, which clears the dialog field for the
                        // next request.
                        dialog.dismiss();
                    }
                }
            } else if (viewId == R.id.btn_close) {
                // Cancel also dismisses the dialog, so onDismiss clears the field here as well.
                dialog.cancel();
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // With the field null, the next response that carries a captcha builds a fresh dialog.
            ImageVerifyCodeHolder.this.dialog = null;
        }
    }
}
