/*
 * Wires the phone and code inputs and the two request buttons of a login screen. Every text change
 * runs updateButtons, which enables login at 11 phone characters and 4 code characters and
 * re-enables the SMS button only when no countdown or request is pending. A successful SMS request
 * clears the code field and starts a 60-second countdown on the button; a successful voice request
 * starts a silent 60-second timer that only blocks repeat voice requests. stopCount cancels both
 * timers.
 */
package com.ixdetor.lib_common.account.helper;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.model.EmptyModel;
import com.ixdetor.lib_common.network.callback.YddCallback;

/**
 * 登录页获取短信/语音验证码的封装：
 * 短信验证码发送成功后倒计时，倒计时过 20 秒后显示语音验证码入口；
 * 手机号满 11 位且验证码满 4 位时登录按钮可用。
 */
public class VerifyCodeHelper {

    /**
     * 重新获取短信验证码的间隔(秒)
     */
    private static final int CODE_LIMIT_PERIOD = 60;
    /**
     * 开始显示语音验证码入口的时间点(秒)
     */
    private static final int SHOW_VOICE_PERIOD = 20;
    /**
     * 重新获取语音验证码的间隔(秒)
     */
    private static final int VOICE_LIMIT_PERIOD = 60;
    private static final int MIN_CODE_LENGTH = 4;
    private static final int PHONE_LENGTH = 11;

    private Context context;
    private TextView btnSms;
    private TextView btnVoice;
    private View hintVoice;
    private EditText inputTel;
    private EditText inputCode;
    private Button loginBtn;
    private boolean isExpress;

    private CountDownTimer smsCount;
    private CountDownTimer voiceCount;
    /**
     * True from sending the SMS request until the callback's onComplete; together with smsCount it
     * keeps a second request from going out.
     */
    private boolean smsRequesting;

    public VerifyCodeHelper(Context context, TextView btnSms, TextView btnVoice, View hintVoice,
                            EditText inputTel, EditText inputCode, Button loginBtn, boolean isExpress) {
        this.context = context;
        this.btnSms = btnSms;
        this.btnVoice = btnVoice;
        this.hintVoice = hintVoice;
        this.inputTel = inputTel;
        this.inputCode = inputCode;
        this.loginBtn = loginBtn;
        this.isExpress = isExpress;

        this.btnSms.setOnClickListener(clickListener);
        this.btnVoice.setOnClickListener(clickListener);
        this.inputTel.addTextChangedListener(inputWatcher);
        this.inputCode.addTextChangedListener(inputWatcher);
        if (this.hintVoice != null) {
            // Hidden until the SMS countdown reaches its 20-second mark.
            this.hintVoice.setVisibility(View.GONE);
        }
        // 登录按钮开始时可点，空号码由登录页自己提示；输入变化后按位数切换
        btnSms.setEnabled(getTelephone().length() >= PHONE_LENGTH);
    }

    /**
     * 获得电话号码
     */
    public String getTelephone() {
        return inputTel.getText().toString().trim();
    }

    /**
     * 获得验证码
     */
    public String getVerifyCode() {
        return inputCode.getText().toString().trim();
    }

    /**
     * 输入的验证码是否有效，无效时提示
     */
    public boolean checkVerifyCode() {
        // Measured on the trimmed text, so leading and trailing spaces do not count toward the 4
        // characters.
        if (getVerifyCode().length() < MIN_CODE_LENGTH) {
            ToastUtil.showToast(context, context.getString(R.string.verify_sms_code_error));
            return false;
        }
        return true;
    }

    /**
     * 停止计时
     */
    public void stopCount() {
        if (smsCount != null) {
            // A cancelled timer fires no further onTick or onFinish, so onFinish does not reset
            // the SMS button text; nulling the field lets updateButtons manage the button again.
            smsCount.cancel();
            smsCount = null;
        }
        if (voiceCount != null) {
            voiceCount.cancel();
            voiceCount = null;
        }
    }

    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtons();
        }
    };

    private void updateButtons() {
        // Counts trimmed characters, not digits, so any 11 characters pass here; the phone format
        // is checked only on click.
        boolean telOk = getTelephone().length() >= PHONE_LENGTH;
        loginBtn.setEnabled(telOk && getVerifyCode().length() >= MIN_CODE_LENGTH);
        // 倒计时中不能重新获取
        if (smsCount == null && !smsRequesting) {
            btnSms.setEnabled(telOk);
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String telephone = getTelephone();
            // Checks run in order: empty phone, then StringUtil.checkPhone; the request made
            // depends on which view was clicked.
            if (TextUtils.isEmpty(telephone)) {
                ToastUtil.showToast(context, context.getString(R.string.alert_phone_not_null_VerifyCode));
                return;
            }
            if (!StringUtil.checkPhone(telephone)) {
                ToastUtil.showToast(context, context.getString(R.string.alert_phone_invalidate_VerifyCode));
                return;
            }
            if (v == btnSms) {
                requestSmsCode(telephone);
            } else if (v == btnVoice) {
                requestVoiceCode(telephone);
            }
        }
    };

    private void requestSmsCode(String telephone) {
        // Ignores clicks while a countdown runs or a request is in flight.
        if (smsCount != null || smsRequesting) {
            return;
        }
        smsRequesting = true;
        // Disabled before the request goes out, and updateButtons leaves it alone while
        // smsRequesting is true.
        btnSms.setEnabled(false);
        AccountApi.getSmsCode(telephone, isExpress).enqueue(new YddCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel data) {
                // 新的验证码发出后清空已输入的验证码
                inputCode.setText("");
                startSmsCount();
                ToastUtil.showToast(context, context.getString(R.string.verify_sms_code_success));
            }

            @Override
            public void onFail(String msg, int code) {
                // Re-evaluates the login and SMS buttons from the current input.
                updateButtons();
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void onComplete() {
                smsRequesting = false;
            }

            @Override
            protected void inAvailableNet(int type, String msg) {
                // Keeps the base handling, then re-evaluates the buttons.
                super.inAvailableNet(type, msg);
                updateButtons();
            }
        });
    }

    private void startSmsCount() {
        smsCount = new CountDownTimer(CODE_LIMIT_PERIOD * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 39 400 ms left gives ceil(39.4) = 40, which meets the 60 - 20 = 40
                // threshold and shows the voice hint.
                int left = (int) Math.ceil(millisUntilFinished / 1000.0);
                btnSms.setText(left + context.getString(R.string.resend_sms_code));
                if (left <= CODE_LIMIT_PERIOD - SHOW_VOICE_PERIOD && hintVoice != null) {
                    hintVoice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // Cleared before updateButtons so its countdown guard lets the SMS button enable
                // again when the phone has 11 characters.
                smsCount = null;
                btnSms.setText(context.getString(R.string.get_sms_code));
                updateButtons();
            }
        };
        btnSms.setEnabled(false);
        smsCount.start();
    }

    private void requestVoiceCode(String telephone) {
        // The voice timer only gates repeat requests; a failed request leaves it null, so the user
        // can retry at once.
        if (voiceCount != null) {
            ToastUtil.showToast(context, context.getString(R.string.get_voice_pls_wait));
            return;
        }
        AccountApi.getVoiceCode(telephone, isExpress).enqueue(new YddCallback<EmptyModel>() {
            @Override
            public void onSuccess(EmptyModel data) {
                // Started only on success; it updates no view and just clears itself after 60
                // seconds.
                voiceCount = new CountDownTimer(VOICE_LIMIT_PERIOD * 1000L, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        voiceCount = null;
                    }
                }.start();
                ToastUtil.showToast(context, context.getString(R.string.will_call_pls_listen));
            }

            @Override
            public void onFail(String msg, int code) {
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
