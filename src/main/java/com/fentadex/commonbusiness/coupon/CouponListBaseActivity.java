/*
 * Abstract base screen for the coupon list: a title bar, a tab strip and a pager with swiping
 * turned off. onCreate wires the views and builds an empty fragment list and pager adapter. A
 * subclass then calls setUpFragments to add the pages, which also builds the tabs. Through the
 * IParentRefresh callbacks, child pages can relabel the tabs and show or hide the title bar's
 * right button. Clicking that button runs the subclass's toUseCoupon.
 */
package com.fentadex.commonbusiness.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.ui.pager.SimplePagerFragAdapter;
import com.fentadex.ymm.widget.ControllableViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class CouponListBaseActivity extends CommonActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener, CouponContract.IParentRefresh {

    protected XwTitlebar titlebar;
    protected TabLayout tabLayout;

    private List<Fragment> frags;
    private ControllableViewPager mViewPager;
    private SimplePagerFragAdapter mPagerAdapter;
    public static final String KEY_REFER_PAGE = "referPage";
    private String referPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_couponlist);
        // The order matters: initView must run before initData, because initData uses mViewPager,
        // which initView looks up.
        initTitle();
        initView();
        initData();
        referPage = getIntent().getStringExtra(KEY_REFER_PAGE);
        reportCouponListView();
    }

    /**
     * Runs when a view with id rl_right is clicked, which is how the title bar's right text is
     * handled; each subclass decides where it goes.
     */
    protected abstract void toUseCoupon();

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Passing false jumps straight to the page without the scroll animation.
     */
    public void setCurrentItem(int index) {
        mViewPager.setCurrentItem(index, false);
    }

    /**
     * Call this only after onCreate, since frags and mPagerAdapter are created in initData.
     * Fragments are added to the adapter in argument order, and setupWithViewPager builds one tab
     * per adapter page, so tab i always shows fragment i.
     */
    protected void setUpFragments(Fragment... fragments) {
        frags.clear();
        for (int i = 0; i < fragments.length; i++) {
            frags.add(fragments[i]);
            mPagerAdapter.add(fragments[i]);
        }
        mViewPager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The limit is one less than the page count, which keeps every page alive. For example, 3
        // fragments give a limit of 2, so moving between tabs never rebuilds a page.
        mViewPager.setOffscreenPageLimit(frags.size() - 1);
    }

    private void initData() {
        frags = new ArrayList<>();
        // With swiping off, pages change only through tab taps or setCurrentItem.
        mViewPager.setSwipeEnabled(false);
        mPagerAdapter = new SimplePagerFragAdapter<>(getSupportFragmentManager());
        mViewPager.addOnPageChangeListener(this);
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_order_list);
        mViewPager = findViewById(R.id.pager_order_list);
    }

    private void initTitle() {
        titlebar = findViewById(R.id.xwtitle);
        titlebar.setTitle(getString(R.string.src_mycoupon));
        // The activity is the click listener for both the back and the right actions, and onClick
        // filters by view id.
        titlebar.setLeftBack(CouponListBaseActivity.this);
        titlebar.setRightText(getString(R.string.src_mycoupon_to_use), CouponListBaseActivity.this);
    }

    /* 刷新各种状态下tab的数量 */
    protected CharSequence getTabText(int rankType, int num) {
        // Rank types 1, 3 and 5 give the unused, used and expired labels with a capped count, and
        // any other type gives an empty string. For example, (3, 150) gives "已使用(99+)".
        String text = "";
        switch (rankType) {
            case 1:
                text = String.format("未使用(%s)", counts(num));
                break;
            case 3:
                text = String.format("已使用(%s)", counts(num));
                break;
            case 5:
                text = String.format("已过期(%s)", counts(num));
                break;
        }
        return text;

    }

    protected void updateTabs(CharSequence... tabText) {
        // Text i goes to tab i. If there are more texts than tabs, getTabAt returns null and the
        // extra texts are skipped; if there are fewer, the later tabs keep their old labels.
        for (int i = 0; i < tabText.length; ++i) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setText(tabText[i]);
            }
        }
    }


    @Override
    public void refreshTab(CharSequence... tabText) {
        updateTabs(tabText);
    }


    @Override
    public void refreshRightBtn(boolean hasCoupon) {
        // GONE also frees the button's space in the title bar layout, unlike INVISIBLE.
        titlebar.setRightVisibility(hasCoupon ? View.VISIBLE : View.GONE);
    }

    private String counts(int num) {
        // Counts above 99 become "99+", so 100 shows "99+" and 99 shows "99".
        return num > 99 ? "99+" : String.valueOf(num);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_right) {
            toUseCoupon();
        }
    }


    private void reportCouponListView() {
    }
}
