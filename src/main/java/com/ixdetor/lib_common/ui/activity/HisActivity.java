/*
 * Shows a two-tab history screen with call history on the left tab and browse history on the
 * right, both hosted in R.id.fl_container. Each tab click restyles the labels and indicator views,
 * then calls a switch method. A switch method adds its fragment the first time it runs; after that
 * it only shows that fragment and hides the other, so both instances live on. initView, run from
 * onCreate, opens the call tab. A main-thread subscriber hands LogInContext a fresh intent for
 * this activity when a matching login event arrives.
 */
package com.ixdetor.lib_common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.state.LogInContext;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.ui.fragment.ExpressBrowseHisFragment;
import com.ixdetor.lib_common.ui.fragment.ExpressCallHisFragment;
import com.ixdetor.ptlrecyclerview.PullToRefresh.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HisActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    /**
     * Used as the source-page value that a LoginEvent must carry before onEventMainThread acts on
     * it.
     */
    public static final String PAGE_TAG = HisActivity.class.getSimpleName();

    /**
     * Fragment tag of the call-history tab; both switch methods look fragments up by these two
     * tags, so the tags must stay distinct within the fragment manager.
     */
    public static final String TAG_EXCLUDE_NEARBY = "exclude";
    public static final String TAG_INCLUDE_NEARBY = "include";

    private ImageView mIvBack;

    private TextView mTvLeft;
    private TextView mTvRight;
    private LinearLayout mLayoutPublishing;
    private LinearLayout mLayoutPublishHistory;
    private View mViewPublishing;
    private View mViewPublishHistory;

    public static Intent buildIntent(Context context) {
        return new Intent(context, HisActivity.class);
    }

    /**
     * Stores the post-login action and the source page as extras under "action_after_login" and
     * "source_page"; the one-argument overload sets neither.
     */
    public static Intent buildIntent(Context context, String actionAfterLogin, String sourcePage) {
        Intent intent = new Intent(context, HisActivity.class);
        intent.putExtra("action_after_login", actionAfterLogin);
        intent.putExtra("source_page", sourcePage);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his);

        initView();
    }

    private void initView() {
        mIvBack = findViewById(R.id.btn_title_left_img);
        mIvBack.setImageResource(R.drawable.nav_btn_back_white);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvLeft = findViewById(R.id.tv_left);
        mTvLeft.setText("通话记录");
        mTvRight = findViewById(R.id.tv_right);
        mTvRight.setText("浏览记录");

        mLayoutPublishing = findViewById(R.id.layout_publishing);
        mViewPublishing = findViewById(R.id.view_publishing);
        mViewPublishHistory = findViewById(R.id.view_publish_history);
        mLayoutPublishing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "#91ffffff" is white with alpha 0x91 (145 of 255), so the inactive label is
                // dimmed while the active one is fully white.
                mTvLeft.setTextColor(Color.parseColor("#ffffff"));
                mTvRight.setTextColor(Color.parseColor("#91ffffff"));
                mViewPublishing.setVisibility(View.VISIBLE);
                mViewPublishHistory.setVisibility(View.INVISIBLE);

                switchToFragmentExcludeNearby();
            }
        });
        mLayoutPublishHistory = findViewById(R.id.layout_publish_history);
        mLayoutPublishHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvLeft.setTextColor(Color.parseColor("#91ffffff"));
                mTvRight.setTextColor(Color.parseColor("#ffffff"));
                mViewPublishing.setVisibility(View.INVISIBLE);
                mViewPublishHistory.setVisibility(View.VISIBLE);

                switchToFragmentIncludeNearby();
            }
        });

        // Only the fragment is switched here; the starting label colors and indicator visibility
        // are whatever the layout gives them.
        switchToFragmentExcludeNearby();
    }


    @Override
    public void onClick(View view) {

    }


    //通话历史
    private void switchToFragmentExcludeNearby() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // After a configuration change the fragment manager can already hold a fragment under this
        // tag, and it is then shown instead of a second copy being added on top.
        Fragment fragment = fm.findFragmentByTag(TAG_EXCLUDE_NEARBY);
        if (fragment != null) {
            ft.show(fragment);
        } else {
            fragment = getCallHisFragment();
            // Adding into the shared container and hiding the other fragment, rather than
            // replacing it, keeps the browse fragment and its view alive.
            ft.add(R.id.fl_container, fragment, TAG_EXCLUDE_NEARBY);
        }

        Fragment otherFragment = fm.findFragmentByTag(TAG_INCLUDE_NEARBY);
        if (otherFragment != null) {
            ft.hide(otherFragment);
        }

        // commitAllowingStateLoss lets the switch run after the activity state has been saved,
        // where commit would throw; the transaction may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Protected so a subclass can supply another call-history fragment; it runs only when no
     * fragment with TAG_EXCLUDE_NEARBY exists yet.
     */
    protected Fragment getCallHisFragment(){
        return new ExpressCallHisFragment();
    }

    //浏览历史
    private void switchToFragmentIncludeNearby() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(TAG_INCLUDE_NEARBY);
        if (fragment != null) {
            ft.show(fragment);
        } else {
            fragment = getBrowseHisFragment();
            ft.add(R.id.fl_container, fragment, TAG_INCLUDE_NEARBY);
        }

        Fragment otherFragment = fm.findFragmentByTag(TAG_EXCLUDE_NEARBY);
        if (otherFragment != null) {
            ft.hide(otherFragment);
        }

        ft.commitAllowingStateLoss();
    }

    protected Fragment getBrowseHisFragment(){
        return new ExpressBrowseHisFragment();
    }

    @Override
    public void onStartRefreshing() {

    }

    @Override
    protected boolean isRegisterEventBus(){
        return true;
    }

    /**
     * Only a LoginEvent whose action is "jump_to_his" and whose source page is this activity
     * leads to the jump. TextUtils.equals also accepts a null sourcePage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event instanceof LoginEvent) {
            LoginEvent loginEvent = (LoginEvent) event;
            if ("jump_to_his".equals(loginEvent.actionAfterLogin) && TextUtils.equals(loginEvent.sourcePage, PAGE_TAG)) {
                // A plain intent for this activity, without login extras, is passed to
                // LogInContext together with PAGE_TAG.
                Intent intent = HisActivity.buildIntent(this);
                LogInContext.getLogInContextInstance().jumpHis(this, PAGE_TAG, intent);
            }
        }
    }
}
