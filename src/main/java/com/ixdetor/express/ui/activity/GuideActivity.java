/*
 * Shows the first-launch guide as a full-screen ViewPager of three images. When the adapter
 * reports the guide finished, it records the guide as seen, opens HomeActivity without routing
 * data and finishes itself, so going back does not return to the guide.
 */
package com.ixdetor.express.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.ixdetor.express.R;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.ui.adapter.GuideViewPagerAdapter;
import com.ixdetor.lib_common.utils.SpUtil;

/**
 * 首次打开时的引导页：左右滑动浏览引导图，点击最后一页进入首页，之后不再显示
 */
public class GuideActivity extends BaseActivity implements GuideViewPagerAdapter.OnGuideFinishListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager viewPager = new ViewPager(this);
        GuideViewPagerAdapter adapter = new GuideViewPagerAdapter(this,
                R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3);
        adapter.setOnGuideFinishListener(this);
        viewPager.setAdapter(adapter);
        setContentView(viewPager);
    }

    @Override
    public void onGuideFinish() {
        // SplashActivity 读取 first_open 决定是否显示引导页
        SpUtil.putBoolean("first_open", false);
        // With a null ParserModel and no saved state, HomeActivity starts on its default tab.
        startActivity(HomeActivity.buildIntent(this, null));
        finish();
    }
}
