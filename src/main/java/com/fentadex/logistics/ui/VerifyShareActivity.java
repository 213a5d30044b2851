/*
 * Shows the share thank-you screen. The back button leaves through onBackPressed. The share button
 * reads the int extra ARG_TYPE, defaulting to -1, and matches it against the driver and shipper
 * constants.
 */
package com.fentadex.logistics.ui;

import android.os.Bundle;
import android.view.View;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;

/**
 * 感谢分享页面
 */
public class VerifyShareActivity extends YmmCompatActivity {

    /**
     * Values expected in the ARG_TYPE extra.
     */
    public static final int VERIFY_DRIVER = 0;
    public static final int VERIFY_SHIPPER = 1;
    public static final String ARG_TYPE = "arg_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_share);
        findViewById(R.id.btn_back).setOnClickListener(backCLickL);
        findViewById(R.id.btn_share).setOnClickListener(shareClickL);

    }

    private View.OnClickListener backCLickL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
    private View.OnClickListener shareClickL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A missing extra gives -1, which matches neither case.
            switch (getIntent().getIntExtra(ARG_TYPE, -1)) {
                case VERIFY_DRIVER:
                case VERIFY_SHIPPER:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
