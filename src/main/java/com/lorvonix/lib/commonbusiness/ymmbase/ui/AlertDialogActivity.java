/*
 * Shows a dialog-styled, full-screen activity whose title, message, button texts and cancel
 * visibility come from intent extras. onCreate reads the extras, inflates the layout, stretches
 * the window to the display size and fills the views. A tap on OK or Cancel sets the activity
 * result, calls the statically held IResult if one is set, and finishes.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmActivity;

/**
 * 系统弹框提示
 */
public class AlertDialogActivity extends YmmActivity implements View.OnClickListener {
    public static final String EXTRA_TITLE_TEXT = "title";
    public static final String EXTRA_MSG_TEXT = "msg";
    public static final String EXTRA_OK_TEXT = "okMsg";
    public static final String EXTRA_ICON_ID = "icon";
    public static final String EXTRA_CAN_CANCEL = "can_cancel";
    public static final String EXTRA_CANCEL_TEXT = "cancelMsg";
    /**
     * Static, so the callback set through setmResult is shared by every instance and stays set
     * after the activity finishes, until it is replaced.
     */
    private static IResult mResult;

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView btnOk, btnCancel;

    /**
     * init overwrites these defaults with getStringExtra, which returns null for a missing extra.
     * updateViews therefore applies the fallback texts again.
     */
    private String title = "提示";
    private String msg = "";
    private String okMsg = "";
    private long iconResId;
    private boolean isShowCancel;
    private String cancelText;

    public static IResult getmResult() {
        return mResult;
    }

    public static void setmResult(IResult mResult) {
        AlertDialogActivity.mResult = mResult;
    }

    @Override
    protected void onCreate(Bundle saveBundlun) {
        super.onCreate(saveBundlun);
        // requestWindowFeature has to run before setContentView, which is why the title bar is
        // dropped this early.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A zero-alpha background, so the window itself paints no color behind the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00ff00ff));
        // Extras are read before the layout is inflated, and findViews and updateViews later rely
        // on both.
        init();
        setContentView(R.layout.activity_alert_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;
        params.height = getResources().getDisplayMetrics().heightPixels;
        getWindow().setAttributes(params);
        findViews();
        updateViews();
    }

    private void updateViews() {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("提示");
        }
        if (!TextUtils.isEmpty(msg)) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(msg);
        } else {
            tvMessage.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(okMsg)) {
            btnOk.setText(okMsg);
        } else {
            btnOk.setText("好的");
        }

        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        } else {
            btnCancel.setText("取消");
        }

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Only here are the cancel button and split line made visible. The OK button's background
        // switches between a right-bottom and a full-bottom rounded shape to match.
        if (isShowCancel) {
            findViewById(R.id.img_split_line).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_cancel).setVisibility(View.VISIBLE);
            btnOk.setBackgroundResource(R.drawable.bkg_button_with_right_bottom_round);
        } else {
            btnOk.setBackgroundResource(R.drawable.bkg_button_with_bottom_round);
        }
    }

    private void findViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMessage = (TextView) findViewById(R.id.tv_msg);
        btnOk = (TextView) findViewById(R.id.btn_ok);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
    }

    private void init() {
        title = getIntent().getStringExtra(EXTRA_TITLE_TEXT);
        msg = getIntent().getStringExtra(EXTRA_MSG_TEXT);
        iconResId = getIntent().getLongExtra(EXTRA_ICON_ID, -1);
        isShowCancel = getIntent().getBooleanExtra(EXTRA_CAN_CANCEL, false);
        okMsg = getIntent().getStringExtra(EXTRA_OK_TEXT);
        cancelText = getIntent().getStringExtra(EXTRA_CANCEL_TEXT);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // The result is set before the callback and finish. A caller using
            // startActivityForResult and one using IResult both learn which button was pressed.
            setResult(Activity.RESULT_OK);
            if (mResult != null) {
                mResult.onOk();
            }
            finish();
        } else if (v.getId() == R.id.btn_cancel) {
            setResult(Activity.RESULT_CANCELED);
            if (mResult != null) {
                mResult.onCancel();
            }
            finish();
        }
    }

    public interface IResult {
        void onOk();

        void onCancel();
    }
}
