/*
 * Bottom-anchored dialog that shows a phone number, a PasswordInputView for the code, and a send
 * button with a 60-second resend countdown. showDialog calls show() first, which runs onCreate and
 * binds the view fields, and only then writes the number and the finish listener. A send click
 * sets isSendSms, starts the shared timer and notifies the registered listener. The timer relabels
 * and disables the button on each tick and re-enables it at the end. dismiss() always cancels the
 * timer, and the close icon also resets the button, the input and the flag.
 */
package com.fentadex.commonbusiness.usercenter.withdraw;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.PasswordInputView;
import com.fentadex.ymm.widget.dialog.BaseDialog;

public class InputDialog extends BaseDialog {

    ImageView close_img;
    TextView mobile_txt;
    Button send_sms_btn;
    PasswordInputView password_Input;

    /**
     * Used for drawable lookups in the click handlers and the timer, and as the guard in
     * showDialog.
     */
    private Context mContext;
    /**
     * Set true by a send click and reset to false only by the close icon; the timer's onFinish
     * leaves it true.
     */
    private boolean isSendSms = false;
    private OnSendSmsClickClickListener mOnSendSmsClickClickListener;

    public InputDialog(Context context) {
        super(context, R.style.input_password_DialogStyle);
        this.mContext = context;
    }

    /**
     * Unlike the public constructor, this one passes no dialog style resource and forwards the
     * cancel settings to BaseDialog.
     */
    protected InputDialog(Context context, boolean cancelAble, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelAble, cancelListener);
        this.mContext = context;
    }

    public void setOnSendSmsClickClickListener(OnSendSmsClickClickListener onSendSmsClickClickListener) {
        mOnSendSmsClickClickListener = onSendSmsClickClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_password);
        // Anchors the dialog to the bottom edge and sets full-width, content-height values on the
        // window attributes.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        close_img = (ImageView) findViewById(R.id.close_img);
        mobile_txt = (TextView) findViewById(R.id.mobile_txt);
        send_sms_btn = (Button) findViewById(R.id.send_sms_btn);
        password_Input = (PasswordInputView) findViewById(R.id.password_PI);

        // The back key and outside touches cannot close the dialog, so the user leaves through the
        // close icon.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs first and cancels the timer, so no later tick can overwrite the
                // button state restored below.
                dismiss();
                send_sms_btn.setEnabled(true);
                send_sms_btn.setText("获取验证码");
                send_sms_btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.withdraw_btn_bg));
                password_Input.setText("");
                isSendSms = false;
            }
        });

        send_sms_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSendSms = true;
                // Starts a fresh 60 s countdown; the button stays enabled until the first onTick
                // disables it.
                mCountDownTimer.start();
                password_Input.setText("");
                if (mOnSendSmsClickClickListener != null) {
                    mOnSendSmsClickClickListener.onClick();
                }
            }
        });
    }

    /**
     * The view field is assigned in onCreate, so this is only usable after the dialog has been
     * shown once.
     */
    public void clearPWD() {
        password_Input.setText("");
    }

    public boolean isSendSms() {
        return isSendSms;
    }

    /**
     * Does nothing when mContext is null. show() must come first because the view fields are
     * assigned in onCreate, which the first show triggers; before that, mobile_txt would still be
     * null.
     */
    public void showDialog(String mobile, PasswordInputView.OnFinishListener onFinishListener) {
        if (mContext != null) {
            show();
            mobile_txt.setText(mobile);
            password_Input.setOnFinishListener(onFinishListener);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mCountDownTimer.cancel();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Runs for 60000 ms with a 1000 ms interval. The label shows whole seconds by integer
     * division, e.g. 42700 ms left gives 42700 / 1000 = 42.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            send_sms_btn.setText(millisUntilFinished / 1000 + "秒后重发");
            send_sms_btn.setEnabled(false);
            send_sms_btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.send_sms_btn_pressed_bg));
        }

        @Override
        public void onFinish() {
            // Clears the input and restores the initial label and background so a new code can be
            // requested.
            password_Input.setText("");
            send_sms_btn.setEnabled(true);
            send_sms_btn.setText("获取验证码");
            send_sms_btn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.withdraw_btn_bg));
        }
    };

    /**
     * Fired with no arguments after a send click has started the countdown.
     */
    public interface OnSendSmsClickClickListener {

        void onClick();
    }
}
