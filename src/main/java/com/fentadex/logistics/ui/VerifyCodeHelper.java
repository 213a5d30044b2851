/*
 * Wires a phone field, a code field, an SMS button, an optional voice button and a login button
 * into one verification flow. Text watchers enable the login button once the code has at least 4
 * characters and the phone at least 11, and they enable the SMS button when no SMS countdown is
 * running. A click checks the phone number, then either hands off to a listener, shows an image
 * check for numbers matched by checkIsTelephoneChinaMobileOrNot, or requests the SMS code
 * directly. A successful request starts a countdown that relabels the button and, at a set point,
 * offers a voice code. The telephone field is shared by the click, image-check and voice-dialog
 * paths, so onVerifyOk sends whatever number was stored last.
 */
package com.fentadex.logistics.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.restful.bean.JsonResult;
import com.fentadex.logistics.restful.login.VerifyCodeApi;
import com.fentadex.logistics.restful.login.VoiceVerifyApi;
import com.fentadex.logistics.util.CountDown;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.ErrorInfo;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.IErrorHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmBizCallback;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.handler.YmmErrorHandler;
import com.lorvonix.lib.commonbusiness.ymmbase.network.data.IResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib_config_center.ConfigManager;

/**
 * 用于获取验证码的一些封装
 */
public class VerifyCodeHelper extends BaseVerifyHelper {

    /**
     * 重新获取的间隔时间
     */
    private final int CODE_LIMIT_PERIOD = ConfigManager.getInstance().getOtherConfig().getVerifyCodeInterval();
    /**
     * Both intervals are read once from the config center when the helper is built; the voice one
     * sets how long requestVoiceCode refuses another call.
     */
    private final int VOICE_LIMIT_PERIOD = ConfigManager.getInstance().getOtherConfig().getVoiceVerifyCodeInterval();
    /**
     * 开始显示'听不到验证码'的间隔时间点
     */
    private static final int SHOW_VOICE_DIALOG_PERIOD = 20;
    private TextView btnSms, inputTel, inputCode;
    private Button loginBtn;
    private View btnVoice, hintVoice;
    private CountDown smsCount = new CountDown();
    private CountDown voiceCount = new CountDown();
    private VerifyCodeApi.GetCodeType getCodeType;
    private String verifyCode;
    private GetLoginCodeErrorListener getLoginCodeErrorListener;
    private GetRegisterCodeErrorListener getRegisterCodeErrorListener;
    private Context context;
    /**
     * Holds the last visibility applied to hintVoice, so setShowVoiceBtn only touches the view
     * when the wanted state changes.
     */
    private boolean currentVoiceLayoutShown = false;
    private GetCodeClickedListener getCodeClickedListener;
    /**
     * Passed through to VerifyCodeApi.call; the shorter constructor leaves it at 0.
     */
    private int getCodeFrom = 0;

    /**
     * Constructor for screens with a voice button and hint; btnVoice must be non-null because a
     * click listener is set on it directly.
     */
    public VerifyCodeHelper(Context context, TextView btnSms, View btnVoice, View hintVoice, TextView inputTel,
            TextView inputCode, Button loginBtn, VerifyCodeApi.GetCodeType getCodeType, int getCodeFrom) {
        this.context = context;
        this.btnSms = btnSms;
        this.btnVoice = btnVoice;
        this.hintVoice = hintVoice;
        this.inputTel = inputTel;
        this.inputCode = inputCode;
        this.loginBtn = loginBtn;
        this.getCodeType = getCodeType;
        this.btnSms.setOnClickListener(this.clickL);
        this.btnVoice.setOnClickListener(this.clickL);
        this.inputCode.addTextChangedListener(this.codeWatcher);
        this.inputTel.addTextChangedListener(this.telWatcher);
        this.getCodeType = getCodeType;
        this.getCodeFrom = getCodeFrom;
        init();
    }

    /**
     * Constructor without voice controls: btnVoice and hintVoice stay null, so setShowVoiceBtn and
     * showVoiceDialog do nothing and clickL never takes the voice branch.
     */
    public VerifyCodeHelper(Context context, TextView btnSms, TextView inputTel, TextView inputCode,
            Button loginBtn, VerifyCodeApi.GetCodeType getCodeType) {
        this.context = context;
        this.btnSms = btnSms;
        this.inputTel = inputTel;
        this.inputCode = inputCode;
        this.loginBtn = loginBtn;
        this.btnSms.setOnClickListener(this.clickL);
        this.inputCode.addTextChangedListener(this.codeWatcher);
        this.inputTel.addTextChangedListener(this.telWatcher);
        this.getCodeType = getCodeType;
        init();
    }

    /**
     * Sets the starting SMS button state from the number already in the field, using the same
     * 11-character rule as telWatcher; a prefilled 11-digit number enables it at once.
     */
    private void init() {
        final String usn = inputTel.getText().toString().trim();
        if (usn.length() >= 11) {
            btnSms.setEnabled(true);
        } else {
            btnSms.setEnabled(false);
        }
    }

    public void setGetLoginCodeErrorListener(GetLoginCodeErrorListener loginCodeErrorListener) {
        this.getLoginCodeErrorListener = loginCodeErrorListener;
    }

    public void setGetRegisterCodeErrorListener(GetRegisterCodeErrorListener registerCodeErrorListener) {
        this.getRegisterCodeErrorListener = registerCodeErrorListener;
    }

    /**
     * 设置获取验证码点击监听
     */
    public void setOnGetCodeClickedListener(GetCodeClickedListener getCodeClickedListener) {
        this.getCodeClickedListener = getCodeClickedListener;
    }

    /**
     * 停止计时
     */
    public void stopCount() {
        smsCount.stop();
        voiceCount.stop();
    }

    private TextWatcher codeWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the voice hint only when the field was emptied by a deletion (before > 0), and
            // hides it as soon as any code character is present.
            if (s.length() == 0) {
                if (before > 0) {
                    // 输入过但是清空了
                    setShowVoiceBtn(true);
                }
            } else {
                if (s.length() > 0) {
                    // 输入过
                    setShowVoiceBtn(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Login needs at least 4 code characters and 11 phone characters after trimming; for
            // example, code "123" with a full number keeps the button disabled.
            if ((inputCode.getText().toString().trim().length() >= 4)
                    && (inputTel.getText().toString().trim().length()) >= 11) {
                enableButton();
            } else {
                disableButton();
            }
        }
    };

    private TextWatcher telWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The login button follows the same rule as in codeWatcher; this never disables the SMS
            // button.
            codeWatcher.afterTextChanged(s);
            // Re-enabling is skipped while the SMS countdown runs, so editing the number cannot
            // unlock a resend before the interval ends.
            if (!smsCount.isCounting() && inputTel.getText().toString().trim().length() >= 11) {
                enableSmsBtn();
            }
        }
    };

    private CountDown.Callback smsCB = new CountDown.Callback() {

        @Override
        public void onCount(CountDown countDown, int progress) {
            // The voice offer fires on the single tick where progress equals the interval minus
            // 20; with an interval of 60 it appears at progress 40.
            int time = CODE_LIMIT_PERIOD - SHOW_VOICE_DIALOG_PERIOD;
            if (progress == time) {
                setShowVoiceBtn(true);
                showVoiceDialog();
            }
            // On every tick the button stays disabled and shows the progress value followed by the
            // resend text.
            setSmsBtn(false, progress);
        }

        @Override
        public void onFinish(CountDown countDown) {
            // Restores the default label and enables the button whatever the phone field's length.
            setSmsBtn(true, 0);
        }
    };

    /**
     * 获得电话号码
     *
     * @return 电话号码
     */
    public String getTelephone() {
        // When there is no input view, this returns the stored telephone, which may still be null.
        if (inputTel != null) {
            telephone = inputTel.getText().toString().trim();
        }
        return telephone;
    }

    /**
     * 输入的验证码是否有效
     *
     * @return 输入有效返回true，否则false
     */
    public boolean checkVerifyCode() {
        if (inputCode != null) {
            verifyCode = inputCode.getText().toString().trim();
        }
        // Only the length is checked: any trimmed code of 4 or more characters passes, and a
        // shorter one shows a toast.
        if (verifyCode == null || verifyCode.length() < 4) {
            ToastUtil.showToast(context, context.getString(R.string.verify_sms_code_error));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获得验证码
     *
     * @return 验证码
     */
    public String getVerifyCode() {
        if (inputCode != null) {
            verifyCode = inputCode.getText().toString().trim();
        }
        return verifyCode;
    }

    /**
     * Last number read from the field or passed to requestImageOrSmsVerifyCode; onVerifyOk and the
     * voice dialog's accept path depend on it.
     */
    private String telephone;

    public void onRequestVoiceCode(String telephone) {
        requestVoiceCode(telephone);
    }

    private void setShowVoiceBtn(boolean show) {
        // Returns early when there is no hint view or the state is unchanged, so repeated calls
        // from the watcher change nothing.
        if (hintVoice != null && currentVoiceLayoutShown != show) {
            hintVoice.setVisibility(show ? View.VISIBLE : View.GONE);
            currentVoiceLayoutShown = show;
        }

    }

    private void setSmsBtn(boolean enable, int time) {
        btnSms.setEnabled(enable);
        // While disabled, the label is the remaining number followed by the resend string.
        btnSms.setText(enable ? context.getString(R.string.get_sms_code) : time
                + context.getString(R.string.resend_sms_code));
    }

    protected View.OnClickListener clickL = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both buttons share this listener; the phone must be non-empty and pass
            // checkLoginAccount before either request goes out.
            if (inputTel != null) {
                telephone = inputTel.getText().toString().trim();
            }
            if (TextUtils.isEmpty(telephone)) {
                ToastUtil.showToast(context, context.getString(R.string.alert_phone_not_null_VerifyCode));
                return;
            }
            if (!StringUtil.checkLoginAccount(telephone)) {
                ToastUtil.showToast(context, context.getString(R.string.alert_phone_invalidate_VerifyCode));
                return;
            }
            if (v == btnSms) {
                if (inputCode != null) {
                    // Clearing an old code goes through codeWatcher, which disables the login
                    // button and shows the voice hint if there was text.
                    inputCode.setText("");
                }
                if (getCodeClickedListener != null) {
                    // A registered listener takes over completely; the helper sends nothing
                    // itself, and the caller can call requestImageOrSmsVerifyCode later.
                    getCodeClickedListener.onGetCodeClick(telephone);
                    return;
                }

                requestImageOrSmsVerifyCode(telephone);

            } else if (v == btnVoice) {
                onRequestVoiceCode(telephone);
            }
        }
    };

    public void requestImageOrSmsVerifyCode(String telephone) {
        // Kept in the field, which onVerifyOk reads once the image check passes.
        this.telephone = telephone;
        // Matching numbers go through ImageVerifyCodeHolder first, which is handed this helper;
        // other numbers get the SMS request right away.
        if (StringUtil.checkIsTelephoneChinaMobileOrNot(this.telephone)) {
            ImageVerifyCodeHolder holder = new ImageVerifyCodeHolder(context, this);
            holder.show(this.telephone);
        } else {
            requestVerifyCode(this.telephone);
        }
    }

    private void enableButton() {
        loginBtn.setEnabled(true);
    }

    private void disableButton() {
        loginBtn.setEnabled(false);
    }

    private void enableSmsBtn() {
        btnSms.setEnabled(true);
    }

    @SuppressWarnings("unused")
    private void disableSmsBtn() {
        btnSms.setEnabled(false);
    }

    public void requestVoiceCode(final String telephone) {
        // While the voice countdown runs, a new request is replaced by a wait alert.
        if (voiceCount.isCounting()) {
            showSimpleAlert(context.getString(R.string.get_voice_pls_wait));
            return;
        }

        YmmBizCallback<JsonResult> callback = new YmmBizCallback<JsonResult>(
                context) {
            @Override
            public void onBizSuccess(JsonResult response) {
                // The countdown has no callback, so it only blocks repeat requests and changes no
                // view.
                voiceCount.start(null, VOICE_LIMIT_PERIOD);
                showSimpleAlert(context
                        .getString(R.string.will_call_pls_listen));
            }
        };

        // Passes every error on to the default handler built from the context.
        callback.setErrorHandler(new IErrorHandler() {
            IErrorHandler defaultHandler = YmmErrorHandler.create(context);

            @Override
            public boolean handle(ErrorInfo errorInfo) {
                errorInfo.bizResponse();

                return defaultHandler.handle(errorInfo);
            }
        });

        // Unlike the SMS path, the progress dialog here comes from LoadingHelper rather than
        // showProgress.
        LoadingHelper.progress(context, context.getString(R.string.loading))
                .enqueue(VoiceVerifyApi.getService().call(new VoiceVerifyApi.Param(telephone)),
                        callback);
    }

    public void requestVerifyCode(String telephone) {

        // Returns silently while the SMS countdown runs, with no dialog or message.
        if (smsCount.isCounting()) {
            return;
        }

        Call<JsonResult> call = VerifyCodeApi.call(telephone, getCodeType, getCodeFrom);
        YmmBizCallback<JsonResult> callback = new YmmBizCallback<JsonResult>(context) {
            @Override
            public void onBizSuccess(JsonResult result) {
                // The countdown starts only on business success, so a failed request does not lock
                // the button.
                smsCount.start(smsCB, CODE_LIMIT_PERIOD);
                showSimpleAlert(context.getString(R.string.verify_sms_code_success));
            }

            @Override
            public void onComplete(Call<JsonResult> call) {
                // Closes the dialog opened just before enqueue; it sits in onComplete rather than
                // onBizSuccess, so closing it does not depend on success.
                dismissProgress();
            }
        };

        callback.setErrorHandler(new IErrorHandler() {
            IErrorHandler defaultHandler = YmmErrorHandler.create(context);

            @Override
            public boolean handle(ErrorInfo errorInfo) {
                IResponse response = errorInfo.bizResponse();
                // Result -10 goes to onNotRegister, -22 to onLoginSplit and -2 to onRegistered
                // with the server message. Each is marked handled even when no listener is set, so
                // the default handler never sees those codes. Any other code, or a missing
                // response, falls through to the default handler.
                if (response != null) {
                    if (response.getResult() == -10) {
                        if (getLoginCodeErrorListener != null) {
                            getLoginCodeErrorListener.onNotRegister();
                        }
                        return true;
                    }

                    if (response.getResult() == -22) {
                        if (getLoginCodeErrorListener != null) {
                            getLoginCodeErrorListener.onLoginSplit();
                        }
                        return true;
                    }

                    if (response.getResult() == -2) {
                        if (getRegisterCodeErrorListener != null) {
                            getRegisterCodeErrorListener.onRegistered(response.getErrorMsg());
                        }
                        return true;
                    }

                }
                
                return defaultHandler.handle(errorInfo);
            }
        });


        // The dialog is shown before enqueue so that onComplete has one to dismiss.
        showProgress(context.getString(R.string.loading));
        call.enqueue(callback);

    }

    protected void showSimpleAlert(String msg) {
        DialogHelper.show(context, XWAlertDialog.simpleAlert(context, msg, "verifyCodeAlertDialog"));
    }

    /**
     * 显示“听不到验证码，试试语音验证码？”对话框
     */
    private void showVoiceDialog() {
        // The dialog needs an Activity that is not finishing; without a voice hint there is no
        // voice path to offer.
        if (hintVoice == null || context == null || !(context instanceof Activity)
                || ((Activity) context).isFinishing()) {
            return;
        }
        XWAlertDialog.Builder builder = new XWAlertDialog.Builder(this.context)
                .setTitle(this.context.getString(R.string.try_voice_code))
                .setDialogName("showVoiceDialog")
                .setPositiveButton(this.context.getString(R.string.vide_code),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (context != null && !((Activity) context).isFinishing()) {
                                    dialog.dismiss();
                                }
                                // Reads the field again rather than reusing telephone, so the
                                // request uses the number present when the user accepts.
                                telephone = inputTel.getText().toString().trim();
                                onRequestVoiceCode(telephone);
                            }
                        })
                .setNegativeButton(this.context.getString(R.string.verify_sms_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (context == null || ((Activity) context).isFinishing()) {
                                    return;
                                }
                                dialog.dismiss();
                            }
                        });
        builder.create().show();
    }

    /**
     * 验证码输入OK之后的处理
     */
    public void onVerifyOk() {
        // Goes straight to requestVerifyCode, so the countdown check still applies and the image
        // step is not shown again.
        requestVerifyCode(telephone);
    }

    private ProgressDialog progress;

    public void showProgress(String msg) {
        // One dialog is reused while it exists; if it is already showing, the new message is
        // ignored.
        if (progress == null) {
            progress = new ProgressDialog(context);
        }

        if (!progress.isShowing()) {
            progress.setMessage(msg);
            progress.setCancelable(false);
            DialogHelper.show(context, progress);
        }
    }

    public void dismissProgress() {
        if (progress != null) {
            if (progress.isShowing()) {
                progress.dismiss();
            }
            // Nulling the field makes the next showProgress build a new dialog.
            progress = null;
        }
    }

    /**
     * 获取登录验证码错误回调接口
     **/
    public interface GetLoginCodeErrorListener {

        void onNotRegister();

        void onLoginSplit();
    }

    /**
     * 注册界面获取验证码错误回调检查
     */
    public interface GetRegisterCodeErrorListener {
        public void onRegistered(String msg);
    }

    /**
     * 获取验证码点击事件回调
     */
    public interface GetCodeClickedListener {
        public void onGetCodeClick(String phone);
    }

}
