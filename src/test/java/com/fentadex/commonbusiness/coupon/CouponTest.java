/*
 * Defines MyCoupons, a subclass of the library's CouponListBaseActivity, which installs three
 * CouponBaseFragment pages for coupon types 1, 3 and 5. It is tested against coupons granted
 * through the test server before the screen opens: twelve usable ones and one expired one. The tab
 * titles carry a count per state. The first page shows the last granted coupon first and reaches
 * the first granted one only after a scroll. The header's right button calls the subclass's
 * toUseCoupon.
 */
package com.fentadex.commonbusiness.coupon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fentadex.commonbusiness.BusinessHost;
import com.fentadex.logistics.lib_common_business.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My coupons: the pages of the coupon screen load the coupons the back office granted, by state, ten at a time. */
public class CouponTest extends BusinessHost {

    /** The app's coupon screen: the three states as pages, as a subclass of the library screen sets them up. */
    public static class MyCoupons extends CouponListBaseActivity {
        /**
         * Set by toUseCoupon, so the test can tell that the header click reached the subclass.
         */
        boolean toUse;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setUpFragments(page(1), page(3), page(5));
        }

        @Override
        protected void toUseCoupon() {
            toUse = true;
        }

        /**
         * Builds one page, which learns its coupon state only from the type stored under
         * COUPONTYPE in its arguments.
         */
        private static Fragment page(int type) {
            Bundle args = new Bundle();
            args.putInt(CouponBaseFragment.COUPONTYPE, type);
            CouponBaseFragment f = new CouponBaseFragment();
            f.setArguments(args);
            return f;
        }
    }

    @Test
    public void theCouponPagesListTheGrantedCouponsByStateAndLoadMore() {
        String phone = "13600000401";
        login(launch(), phone);
        for (int i = 1; i <= 12; i++) {
            // The amounts show in fen: 500 appears as "¥5" and the 3000 threshold as the 30-yuan
            // condition asserted below.
            server.grantCoupon(phone, "运费券" + i, 500, 3000, 30);
        }
        // A zero threshold and a negative last argument. This coupon is counted only under the
        // third tab.
        server.grantCoupon(phone, "过期券", 1000, 0, -3);
        MyCoupons screen = Robolectric.buildActivity(MyCoupons.class).setup().get();
        settle(2000);
        TabLayout tabs = screen.findViewById(R.id.tab_order_list);
        assertEquals("未使用(12)", tabs.getTabAt(0).getText().toString());
        assertEquals("已使用(0)", tabs.getTabAt(1).getText().toString());
        assertEquals("已过期(1)", tabs.getTabAt(2).getText().toString());

        RecyclerView unused = list(screen, 0);
        unused.scrollToPosition(0);
        settle(300);
        // Twelve coupons are more than one load of ten, so the first view shows 运费券12. 运费券1
        // appears only after scrolling to the end triggers the next load.
        assertTrue(texts(unused).toString(), texts(unused).containsAll(Arrays.asList(" 运费  运费券12", "满30元可用", "¥5")));
        unused.scrollBy(0, 100000);
        settle(2000);
        assertTrue(texts(unused).toString(), texts(unused).contains(" 运费  运费券1"));
        assertTrue(texts(list(screen, 2)).contains(" 运费  过期券"));

        screen.findViewById(R.id.rl_right).performClick();
        assertTrue(screen.toUse);
    }

    /**
     * Picks a page by its position in the fragment manager's list. The test reads position 0 as
     * the unused page and 2 as the expired page.
     */
    private static RecyclerView list(MyCoupons screen, int page) {
        View v = screen.getSupportFragmentManager().getFragments().get(page).getView();
        return v.findViewById(R.id.list_coupon);
    }
}
