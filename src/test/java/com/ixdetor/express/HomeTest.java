package com.ixdetor.express;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetor.express.run.AppHost;
import com.ixdetor.express.ui.activity.HomeActivity;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.request.LoginRegisterRequest;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.scheme.RouterManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and its five tabs (H1-H6), from the app's start against the backend stand-in. */
public class HomeTest extends AppHost {

    /** The route's tab is the server's tab code (PushUtil.targetTabPosition); a logged-out user sees each tab's empty or guest state. */
    @Test
    public void routeOpensTheTabItsCodeNames() {
        Activity start = launch();
        assertTrue(texts(home(start, 5)).contains("找货源"));
        assertTrue(texts(home(start, 6)).contains("专线查询"));
        assertTrue(texts(home(start, 7)).contains("您还没有发布线路"));
        assertTrue(texts(home(start, 4)).contains("暂无发布中的货源"));
        List<String> mine = texts(home(start, 3));
        assertTrue(mine.contains("游客"));
    }

    /** Ads and a release the back office published, the unread count, then the token check after a login elsewhere. */
    @Test
    public void homeShowsAdsUpdateAndUnreadCount() throws Exception {
        String phone = "13811110001";
        Activity start = login(launch(), phone);
        server.bookAd(2, "新线路优惠中", "https://home.example/ad/1", System.currentTimeMillis() + 3600_000);
        server.bookAd(1, "游客专享", "https://home.example/ad/2", System.currentTimeMillis() + 3600_000);
        server.publishRelease(999, "9.9.9", "修复问题", false, new byte[]{1, 2, 3});
        server.sendNotice(phone, "通知", "您的线路已通过审核");
        Activity home = home(start, 5);
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.contains("新线路优惠中"));
        assertFalse(shown.contains("游客专享"));
        assertTrue(shown.toString(), shown.contains("1"));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("发现最新版本9.9.9"));

        // the same phone logs in on another device: the next home screen finds its token replaced
        AccountApi.getSmsCode(phone, true).execute();
        LoginRegisterRequest other = new LoginRegisterRequest();
        other.phone = phone;
        other.captcha = server.lastCode(phone);
        assertEquals(10000, AccountApi.loginRegister(other, true).execute().body().code);
        home(start, 5);
        assertFalse(LoginCookies.isLogin());
        assertTrue(dialogTexts().toString(), dialogTexts().contains("您的账号已在其他设备登录，请重新登录"));
    }

    // ---- the person's part ----

    static Activity home(Activity from, int tabCode) {
        Intent intent = RouterManager.route(from, Uri.parse("yddline://page/yddline_home?tab=" + tabCode));
        from.startActivity(intent);
        Activity home = follow(from);
        assertTrue(home instanceof HomeActivity);
        settle(1500);
        return home;
    }

    static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    static List<String> texts(View root) {
        List<String> t = new ArrayList<>();
        collectTexts(root, t);
        return t;
    }

    /** The texts of the dialogs on screen. */
    static List<String> dialogTexts() {
        List<String> t = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                t.addAll(texts(d.getWindow().getDecorView()));
            }
        }
        return t;
    }

    /** Taps the shown text as a person would: the nearest view around it that takes clicks. */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertTrue("no " + text + " in " + texts(root), v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle(1500);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The content of the drop-down picker the last tap opened. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
