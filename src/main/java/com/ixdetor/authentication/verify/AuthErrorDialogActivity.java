/*
 * Shows a dialog-style screen with three buttons: continue to company verification, call customer
 * service, or cancel. VerifyActivity opens it when a submission returns the avatar-mismatch code,
 * and any button press closes it again.
 */
package com.ixdetor.authentication.verify;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.fentadex.commonbusiness.servicecall.ServiceCall;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;
import com.ixdetor.lib_common.R;

public class AuthErrorDialogActivity extends YmmCompatActivity implements View.OnClickListener {

    private boolean isExpress;
    private String mCompanyUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idcard_auth_error_layout);
        // A touch outside the dialog area dismisses the screen as well as the cancel button.
        setFinishOnTouchOutside(true);
        isExpress = getPackageName().equals("com.ixdetor.express");
        initView();
    }

    private void initView() {
        findViewById(R.id.continue_auth).setOnClickListener(this);
        findViewById(R.id.contact_customer_service).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.continue_auth) {
            Intent intent = VerifyCompanyActivity.buildIntent(AuthErrorDialogActivity.this, 0);
            startActivity(intent);
            finish();
        } else if (i == R.id.contact_customer_service) {
            ServiceCall.callServiceNumber(AuthErrorDialogActivity.this);
        } else if (i == R.id.cancel) {
            finish();
        }
        // This runs after every branch, so any click closes the screen, including right after the
        // customer-service call is started.
        finish();
    }
}
