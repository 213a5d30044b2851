/*
 * Shows a splash screen for one second and then routes by a stored first_open flag. On a first
 * open it shows SplashAdFragment, and when that fragment reports finish through FinishListener it
 * moves to the guide screen; otherwise it opens the web home page. Each exit starts the next
 * activity and finishes this one.
 */
package com.ixdetor.express.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ixdetor.express.R;
import com.ixdetor.express.ui.fragment.SplashAdFragment;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.web.ui.WebviewActivity;

public class SplashActivity extends BaseActivity implements SplashAdFragment.FinishListener {
    private static final String TAG_FRAGMENT_AD = "frg.ad";

    private boolean isFirstOpen;

    private final Handler handler = new Handler();

    public static Intent buildIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launch intent only brings an existing task to the front, this activity finishes
        // at once and no splash or timer runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            // The flag defaults to true, so a device with no stored value counts as a first open.
            isFirstOpen = SpUtil.getBoolean("first_open", true);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFirstOpen) {
                        showAdvertisement();
                    } else {
                        enterHomeActivity();
                    }
                }
            }, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending delayed runnable so it cannot show the ad or start an activity after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showAdvertisement() {
        // isDestroyed exists only from API 17, which is why the version check comes first.
        if (isFinishing() || (Build.VERSION.SDK_INT >= 17 && isDestroyed())) {
            return;
        }

        // A fragment already kept under the tag, for example after recreation, is shown again
        // instead of adding a second one. commitAllowingStateLoss avoids an exception if the state
        // was already saved.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_FRAGMENT_AD);
        if (fragment == null) {
            SplashAdFragment splashAdFragment = new SplashAdFragment();
            splashAdFragment.setListener(this);
            fragment = splashAdFragment;
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, TAG_FRAGMENT_AD).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onFinish() {
        if (isFirstOpen) {
            enterWelcomeGuideActivity();
        } else {
            enterHomeActivity();
        }
    }

    private void enterWelcomeGuideActivity() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        finish();
    }

    private void enterHomeActivity() {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("url", "https://home.example/linke/#/user-home");
        startActivity(intent);
        finish();
    }
}
