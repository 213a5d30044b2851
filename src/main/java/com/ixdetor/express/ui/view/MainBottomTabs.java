/*
 * Draws the main screen's bottom bar of five tabs, tracks which one is selected and reports user
 * taps to a single listener. init inflates the tabs, stores them in order and tags each with its
 * index, which is the position used everywhere else. A click selects the tapped tab and notifies
 * the listener, while setCurrentTab selects a tab silently. showTabDot adds or removes a red dot
 * drawn on a tab's overlay, keeping one drawable per tab in mTabDots.
 */
package com.ixdetor.express.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.util.DensityUtil;
import com.ixdetor.express.R;

import java.util.ArrayList;

public class MainBottomTabs extends LinearLayout implements View.OnClickListener {

    private ArrayList<View> mTabViews = new ArrayList<>();
    /**
     * One slot per tab, indexed like mTabViews; a non-null entry is the dot that has been added,
     * or is about to be added, to that tab's overlay.
     */
    private ShapeDrawable[] mTabDots = new ShapeDrawable[5];
    private TabCheckedStateChangedListener mTabListener;
    private int currentTab = 0;

    public MainBottomTabs(Context context) {
        super(context);
        init();
    }

    public MainBottomTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setCurrentTab(int position) {
        updateSelectTabsFromOutSide(position);
    }

    public void registerTabChangedListener(TabCheckedStateChangedListener l) {
        mTabListener = l;
    }

    private void init() {
        inflate(getContext(), R.layout.layout_main_tabs, this);
        setOrientation(LinearLayout.VERTICAL);
        mTabViews.add(findViewById(R.id.layout_tab_search_cargo));
        mTabViews.add(findViewById(R.id.layout_tab_search_express));
        mTabViews.add(findViewById(R.id.layout_tab_publish_express));
        mTabViews.add(findViewById(R.id.layout_tab_publish_cargo));
        mTabViews.add(findViewById(R.id.layout_tab_mine));

        for (int i = 0; i < mTabViews.size(); i++) {
            View v = mTabViews.get(i);
            // The tag holds the tab's index, which matches its position in mTabViews and the
            // position reported to the listener.
            v.setTag(i);
            v.setOnClickListener(this);
        }
        // 针对5.0之前版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.divider_below_lollipop).setVisibility(View.VISIBLE);
        } else {
            ViewCompat.setElevation(this, DensityUtil.dip2px(getContext(), 6));
        }
    }


    @Override
    public void onClick(View v) {
        UiTools.delayEnable(v);
        updateSelectTabsFromInner(v);
    }

    private void updateSelectTabsFromInner(View v) {
        for (View view : mTabViews) {
            // Selects only the clicked view; a view not in the list leaves every tab unselected
            // and is reported as position 0.
            view.setSelected(view == v);
        }
        currentTab = 0;
        if (mTabViews.contains(v)) {
            currentTab = mTabViews.indexOf(v);
        }
        // The listener is called without a null check, so registerTabChangedListener must be
        // called before any tab can be clicked.
        mTabListener.onChangedTo(currentTab);
    }

    public void updateSelectTabsFromOutSide(int position) {
        // Out-of-range positions fall back to the first tab, e.g. 7 or -1 both select 0; unlike a
        // click, this path does not notify the listener.
        currentTab = (position < 0 || position > mTabViews.size() - 1) ? 0 : position;
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setSelected(i == currentTab);
        }
    }

    /**
     * 在 tab 右上方显示或隐藏红点(绘制在 tab 的 overlay 上，不改变布局)
     */
    public void showTabDot(int position, boolean show) {
        // View overlays need API 18, so dots are skipped on older versions, as are invalid
        // positions.
        if (position < 0 || position > mTabViews.size() - 1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return;
        }
        final View tab = mTabViews.get(position);
        if (!show) {
            if (mTabDots[position] != null) {
                tab.getOverlay().remove(mTabDots[position]);
                mTabDots[position] = null;
            }
            return;
        }
        // Showing a dot that is already present does nothing, so repeated calls do not stack
        // drawables.
        if (mTabDots[position] != null) {
            return;
        }
        final ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(Color.RED);
        mTabDots[position] = dot;
        final int index = position;
        // Placement is posted so that it runs after the tab has been laid out and getWidth returns
        // its real width.
        tab.post(new Runnable() {
            @Override
            public void run() {
                // If the dot was hidden, or hidden and shown again, before this ran, the slot no
                // longer holds this drawable, and the stale one is not added.
                if (mTabDots[index] != dot) {
                    return;
                }
                int size = DensityUtil.dip2px(getContext(), 8);
                int right = tab.getWidth() / 2 + DensityUtil.dip2px(getContext(), 16);
                int top = DensityUtil.dip2px(getContext(), 4);
                // Draws an 8dp circle whose right edge sits 16dp right of the tab's center and 4dp
                // below its top; e.g. at 2 px per dp on a 200px-wide tab, the bounds are 116,8 to
                // 132,24.
                dot.setBounds(right - size, top, right, top + size);
                tab.getOverlay().add(dot);
            }
        });
    }

    public interface TabCheckedStateChangedListener {
        void onChangedTo(int position);
    }
}
