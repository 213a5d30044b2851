/*
 * ViewPager adapter over an in-memory fragment list. add and clearAll refresh the pager
 * immediately, and each position maps directly to a list index.
 */
package com.fentadex.logistics.ui.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按添加顺序显示一组Fragment的ViewPager适配器
 */
public class SimplePagerFragAdapter<F extends Fragment> extends FragmentPagerAdapter {

    /**
     * The order of addition is the page order.
     */
    private final List<F> fragments = new ArrayList<>();

    public SimplePagerFragAdapter(FragmentManager fm) {
        super(fm);
    }

    public void add(F fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    public void clearAll() {
        fragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public F getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
