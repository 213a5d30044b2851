/*
 * Base screen for order lists: a title bar, a tab strip, a swipeable pager of fragments, and a
 * hint bar that starts hidden. onCreate builds the views and an empty fragment adapter. Subclasses
 * then call setUpFragments to fill the pager and bind the tabs, and can relabel the tabs with
 * counts through getTabText and updateTabs. The activity registers itself as the pager's
 * page-change listener; its callbacks are empty hooks for subclasses.
 */
package com.fentadex.commonbusiness.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.ui.pager.AbsPagerFragment;
import com.fentadex.logistics.ui.pager.SimplePagerFragAdapter;
import com.fentadex.ymm.widget.ControllableViewPager;

public abstract class OrderListBaseActivity extends CommonActivity implements ViewPager.OnPageChangeListener {
    private AbsPagerFragment[] frags;
    protected TabLayout tabLayout;
    protected XwTitlebar title;
    private ControllableViewPager pager;
    private TextView hintView;
    private ViewGroup hintContainer;
    private SimplePagerFragAdapter<AbsPagerFragment> mFragAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so none of the view fields are set yet while a subclass
        // prepares here.
        onPreCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist_page);
        title = (XwTitlebar) findViewById(R.id.xwtitle);
        title.setTitle(getPageTitle());
        title.setLeftBack(this);
        tabLayout = (TabLayout) findViewById(R.id.tab_order_list);
        hintContainer = (ViewGroup) findViewById(R.id.order_hint_container);
        // Hidden by default. Subclasses reveal it through getHintContainer and set its text
        // through getHintView.
        hintContainer.setVisibility(View.GONE);
        hintView = (TextView) findViewById(R.id.order_hint);
        pager = (ControllableViewPager) findViewById(R.id.pager_order_list);
        pager.setSwipeEnabled(true);
        // Stays empty until setUpFragments runs; the pager gets no adapter here.
        mFragAdapter = new SimplePagerFragAdapter<>(getSupportFragmentManager());
        pager.addOnPageChangeListener(this);
    }

    /**
     * Default heading from a string resource. onCreate reads it once, and subclasses can override
     * it.
     */
    public CharSequence getPageTitle() {
        return getResources().getString(R.string.activity_title_my_order);
    }

    protected void onPreCreate(Bundle savedInstance) {
    }

    protected ViewGroup getHintContainer() {
        return hintContainer;
    }

    protected TextView getHintView() {
        return hintView;
    }

    /**
     * Must run after onCreate, which creates the pager and the adapter. It clears the previous
     * fragments, marks only index 0 as the first page, and rebinds the tabs to the pager.
     */
    protected void setUpFragments(AbsPagerFragment... fragments) {
        frags = fragments;
        mFragAdapter.clearAll();
        for (int i = 0; i < fragments.length; i++) {
            if (i == 0) {
                fragments[i].setFirstPage(true);
            } else {
                fragments[i].setFirstPage(false);
            }
            mFragAdapter.add(fragments[i]);
        }
        pager.setAdapter(mFragAdapter);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Keeps every page alive off-screen. With three fragments the limit is 2, so switching
        // tabs does not destroy a sibling page.
        pager.setOffscreenPageLimit(mFragAdapter.getCount() - 1);
    }

    protected AbsPagerFragment[] getPagerFrags() {
        return frags;
    }


    /**
     * Label without a count, the same result as passing a count of 0.
     */
    protected CharSequence getTabText(int orderType) {
        return getTabText(orderType, 0);

    }

    /**
     * orderType 2 and 3 get their own labels, and any other value falls to the default label. A
     * count of 0 gives the bare label, 5 appends "(5)", and 150 appends "(99+)".
     */
    protected CharSequence getTabText(int orderType, int count) {
        switch (orderType) {
            default:
                return count == 0 ? "运输中" : String.format(
                        "运输中(%s)", counts(count));
            case 2:
                return count == 0 ? "已完成" : String.format(
                        "已完成(%s)", counts(count));
            case 3:
                return count == 0 ? "已取消" : String.format(
                        "已取消(%s)", counts(count));
        }
    }

    /**
     * Caps the shown count: 99 stays "99", while 100 and above become "99+".
     */
    private String counts(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /**
     * Texts map to tabs by index. A text beyond the number of tabs is skipped, because getTabAt
     * returns null for that index.
     */
    protected void updateTabs(CharSequence... texts) {
        for (int i = 0; i < texts.length; i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setText(texts[i]);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Empty hook that subclasses override to react when a page becomes current.
     */
    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Jumps to the page without the smooth-scroll animation.
     */
    public void setCurrentItem(int index) {
        pager.setCurrentItem(index, false);
    }


}
