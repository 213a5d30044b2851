/*
 * Shows the order-placed screen with two ways out: back to the home screen, or on to the order
 * detail web page. That page's address arrives as the orderDetailUrl extra set by buildIntent.
 * Every exit starts the next screen and then finishes this one, so it does not stay in the back
 * stack. The two buttons also log an Umeng event tagged with the page name set in onResume.
 */
package com.ixdetor.lib_common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fentadex.logistics.common.uis.widgets.MainTabTitleBar;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.TitleBar;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.lib_common.utils.UmengUtil;
import com.ixdetor.web.ui.WebviewActivity;

/**
 * 委派成功页面
 */
public class AssignSuccessActivity extends BaseActivity implements View.OnClickListener {

    private String mOrderDetailUrl;
    private MainTabTitleBar mTitleBar;
    private TextView mTvBackHome;
    private TextView mTvCheckOrder;

    /**
     * The extra key must match the one read in onCreate.
     */
    public static Intent buildIntent(Context context, String orderDetailUrl) {
        Intent intent = new Intent(context, AssignSuccessActivity.class);
        intent.putExtra("orderDetailUrl", orderDetailUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_assign_success);
        mOrderDetailUrl = getIntent().getStringExtra("orderDetailUrl");
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the tracking calls in onClick report this page as OrderSuccess.
        mTrackPageName = "OrderSuccess";
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setTitle("下单成功");
        mTitleBar.setBtn(TitleBar.Position.LEFT, R.mipmap.common_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same home navigation as the back-home button, but no event is logged.
                Intent targetIntent = RouterManager.route(AssignSuccessActivity.this, UriFactory.home());
                startActivity(targetIntent);
                finish();
            }
        });
        mTvBackHome = findViewById(R.id.tv_back_home);
        mTvCheckOrder = findViewById(R.id.tv_check_order);
        mTvBackHome.setOnClickListener(this);
        mTvCheckOrder.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_back_home) {
            Intent targetIntent = RouterManager.route(this, UriFactory.home());
            UmengUtil.trackEvent("backOrderSuccess", getResources().getString(R.string.common_back_order_success), mTrackPageName);
            startActivity(targetIntent);
            finish();
        } else if (id == R.id.tv_check_order) {
            Intent intent = WebviewActivity.buildIntent(this, mOrderDetailUrl);
            UmengUtil.trackEvent("seeOrderSuccess", getResources().getString(R.string.common_see_order_success), mTrackPageName);
            startActivity(intent);
            // Because this page is finished, pressing back from the order page skips it.
            finish();
        }
    }
}
