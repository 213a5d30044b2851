/*
 * A bare DWebView screen with a visible address field and go button, where whatever is typed is
 * loaded on tap. No JsApi objects, WebViewClient or title handling are set up. It uses the same
 * layout as WebviewActivity, and its back and teardown steps match that class without notifying
 * the page.
 */
package com.ixdetor.web.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;

import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.base.BaseActivity;

import wendu.dsbridge.DWebView;

public class ZizWebviewActivity extends BaseActivity {

    public static final String PAGE_TAG = ZizWebviewActivity.class.getSimpleName();
    private EditText mEditV;

    private Button mGoBtn;
    private DWebView mDwebView;

    public static Intent buildIntent(Context context, String url) {
        Intent intent = new Intent(context, ZizWebviewActivity.class);
        intent.putExtra("url", url);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_js_call_native);

        mDwebView = (DWebView) findViewById(R.id.webview);
        mDwebView.getSettings();
        mEditV = (EditText) findViewById(R.id.edit);
        mGoBtn = (Button) findViewById(R.id.btn);
        // Both controls are shown every time, unlike WebviewActivity, where they depend on
        // isDebug.
        mEditV.setVisibility(View.VISIBLE);
        mGoBtn.setVisibility(View.VISIBLE);

        // 远程调试
        DWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);


        mGoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is passed to loadUrl exactly as entered, with no scheme added and
                // no checks.
                mDwebView.loadUrl(mEditV.getText().toString());
            }
        });
    }

    @Override
    protected boolean isNeedTrackPage() {
        mTrackPageName = "Webview";
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first and closes the activity only when no earlier page is
        // left.
        if (mDwebView.canGoBack()) {
            mDwebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mDwebView != null) {
            // Same teardown order as WebviewActivity: detach from the parent, stop loading, drop
            // the clients and child views, then destroy, all before super.onDestroy.
            ViewParent parent = mDwebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mDwebView);
            }

            mDwebView.stopLoading();
            mDwebView.setWebChromeClient(null);
            mDwebView.setWebViewClient(null);
            mDwebView.removeAllViews();
            mDwebView.destroy();

        }
        super.onDestroy();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // This screen subscribes to no events, so it opts out of the base class's EventBus
        // registration.
        return false;
    }
}
