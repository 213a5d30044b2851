/*
 * Starts the app against `server`, logs in where a test needs it, and seeds ads, releases,
 * messages, cargo and lines through `server` and the app's API clients. It then opens HomeActivity
 * by routing a yddline URI with a tab code and checks what the tab lists. Helpers find views by
 * visible text or by id in the decor view and click them as a person would, waiting with settle
 * after each click. Order checks compare positions in the flattened text list from texts(), so
 * they follow on-screen order.
 */
package com.ixdetor.express;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixdetor.authentication.verify.VerifyActivity;
import com.ixdetor.express.network.api.ExpressApi;
import com.ixdetor.express.network.request.PublishExpressRequest;
import com.ixdetor.express.run.AppHost;
import com.ixdetor.express.ui.activity.HomeActivity;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.request.LoginRegisterRequest;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;
import com.ixdetor.lib_common.message.network.api.MessageApi;
import com.ixdetor.lib_common.model.DeliveryCargoRequest;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.ui.view.DateTimePicker;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen and its five tabs, from the app's start against the backend stand-in. */
public class HomeTest extends AppHost {

    /** The route's tab is the server's tab code (PushUtil.targetTabPosition); a logged-out user sees each tab's empty or guest state. */
    @Test
    public void routeOpensTheTabItsCodeNames() {
        // Not logged in: the codes 5, 6, 7, 4 and 3 each open one tab, told apart by a heading or
        // empty-state text it must show.
        Activity start = launch();
        assertTrue(texts(home(start, 5)).contains("找货源"));
        assertTrue(texts(home(start, 6)).contains("专线查询"));
        assertTrue(texts(home(start, 7)).contains("您还没有发布线路"));
        assertTrue(texts(home(start, 4)).contains("暂无发布中的货源"));
        Activity mine = home(start, 3);
        assertTrue(texts(mine).contains("游客模式"));
        // In guest mode the login entry starts LoginRegisterActivity; next() pops that intent from
        // the queue of started activities.
        tap(mine.getWindow().getDecorView(), "登录/注册");
        assertEquals(LoginRegisterActivity.class.getName(), next().getComponent().getClassName());
    }

    /** Ads and a release the back office published, the unread count, then the token check after a login elsewhere. */
    @Test
    public void homeShowsAdsUpdateAndUnreadCount() throws Exception {
        String phone = "13811110001";
        Activity start = login(launch(), phone);
        // Two ads that expire an hour ahead (3600_000 ms); the assertions below expect only the
        // first on this logged-in home screen.
        server.bookAd(2, "新线路优惠中", "https://home.example/ad/1", System.currentTimeMillis() + 3600_000);
        server.bookAd(1, "游客专享", "https://home.example/ad/2", System.currentTimeMillis() + 3600_000);
        server.publishRelease(999, "9.9.9", "修复问题", false, new byte[]{1, 2, 3});
        // One message for this phone, which the home screen shows as the unread count "1".
        server.sendMessage(phone, "1", "通知", "您的线路已通过审核", null);
        Activity home = home(start, 5);
        List<String> shown = texts(home);
        assertTrue(shown.toString(), shown.contains("新线路优惠中"));
        assertFalse(shown.contains("游客专享"));
        assertTrue(shown.toString(), shown.contains("1"));
        // dialogTexts is built twice; the first call only feeds the failure message.
        assertTrue(dialogTexts().toString(), dialogTexts().contains("发现最新版本9.9.9"));

        // the same phone logs in on another device: the next home screen finds its token replaced
        AccountApi.getSmsCode(phone, true).execute();
        // The SMS code is read back from `server`, so the second login goes through the API
        // without the UI.
        LoginRegisterRequest other = new LoginRegisterRequest();
        other.phone = phone;
        other.captcha = server.lastCode(phone);
        assertEquals(YddCallback.SUCCESS, AccountApi.loginRegister(other, true).execute().body().code);
        // Reopening home makes a request with the old token, and the assertions show it ends
        // logged out with the other-device message.
        home(start, 5);
        assertFalse(LoginCookies.isLogin());
        assertTrue(dialogTexts().toString(), dialogTexts().contains("您的账号已在其他设备登录，请重新登录"));
    }

    /** Find cargo: the list follows the start and end pickers and the cargo filter. */
    @Test
    public void findCargoFollowsCitiesAndFilter() throws Exception {
        Activity start = login(launch(), "13811110002");
        // Four cargos from two start codes to two end codes; by the first assertion the default
        // pickers list only the two from 330106.
        cargo(330106, 310100, 10, "钢材");
        cargo(330106, 440300, 2, "衣服");
        cargo(330203, 440300, 8, "茶叶");
        cargo(330203, 310100, 9, "家具");
        Activity home = home(start, 5);
        assertShows(home, "钢材", "衣服");

        tap(home.getWindow().getDecorView(), "货物筛选");
        // Weight filter: 钢材 (10) passes 5吨以上, 衣服 (2) does not.
        tap(popup(), "5吨以上");
        tap(popup(), "确定");
        assertShows(home, "钢材");

        tap(home.getWindow().getDecorView(), "杭州市");
        // Start moved to 宁波 with no district limit: the two 330203 cargos, 茶叶 (8) and 家具 (9), both
        // over 5, show.
        tap(popup(), "浙江");
        tap(popup(), "宁波");
        tap(popup(), "不限");
        assertShows(home, "茶叶", "家具");

        tap(home.getWindow().getDecorView(), "全国");
        // End set to 上海: of the 宁波 rows only 家具 (310100) remains.
        tap(popup(), "上海");
        tap(popup(), "不限");
        assertShows(home, "家具");
    }

    /** Find lines: the list, its sort, and a spoken "from A to B" that sets both cities. */
    @Test
    public void findLinesSortsAndHearsCities() throws Exception {
        Activity start = login(launch(), "13811110003");
        // Three lines; 10000 is below 20000, which decides the low-to-high sort further down.
        line(330106, 310100, "10000");
        line(330106, 440300, "20000");
        line(330203, 440100, "15000");
        Activity home = home(start, 6);
        List<String> shown = texts(home);
        // The default order puts the 深圳 line ahead of the 上海 one, and the 330203 line is not
        // listed with the default start.
        assertTrue(shown.toString(), shown.indexOf("深圳") >= 0 && shown.indexOf("深圳") < shown.indexOf("上海"));
        assertFalse(shown.contains("海曙区"));

        tap(home.getWindow().getDecorView(), "推荐排序");
        // Heavy price low to high puts 上海 (10000) before 深圳 (20000).
        tap(popup(), "重货价由低到高");
        shown = texts(home);
        assertTrue(shown.toString(), shown.indexOf("上海") >= 0 && shown.indexOf("上海") < shown.indexOf("深圳"));

        // The microphone needs RECORD_AUDIO granted; the system property holds the phrase the mic
        // press is expected to yield, and the wait after the press lets the cities and the list
        // update.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        System.setProperty("stub.speech.text", "宁波到广州");
        press(home.getWindow().getDecorView(), R.id.iv_mic);
        settle(1500);
        shown = texts(home);
        // The spoken 宁波到广州 sets both cities, so the 330203 line's 海曙区 shows and the 西湖区 rows
        // leave.
        assertTrue(shown.toString(), shown.contains("海曙区") && !shown.contains("西湖区"));
    }

    /** My lines: the list with its drafts bar, top a line, delete one through "more", the push switch. */
    @Test
    public void myLinesTopDeleteAndPushSwitch() throws Exception {
        Activity start = login(launch(), "13811110004");
        line(330700, 310100, "10000");
        // A second line with one draft destination, which the drafts bar counts as 1.
        PublishExpressRequest r = new PublishExpressRequest();
        r.departure = 330700;
        r.destination = 440300;
        r.heavyPrice = "20000";
        r.draftDestinationList = java.util.Collections.singletonList(320100);
        assertEquals(YddCallback.SUCCESS, ExpressApi.publishExpress(r).execute().body().code);
        Activity home = home(start, 7);
        View root = home.getWindow().getDecorView();
        assertTrue(texts(home).toString(), texts(home).contains("您有 1 条线路需要完善信息"));
        // The later line is listed first until the other is topped.
        assertTrue(index(home, "深圳") < index(home, "上海"));

        // tv_refresh on the 上海 row tops it above 深圳.
        row(root, "上海").findViewById(R.id.tv_refresh).performClick();
        settle(1500);
        assertTrue(index(home, "上海") < index(home, "深圳"));

        // Deleting goes through the more dialog and then a confirm dialog, each read as the latest
        // dialog.
        row(root, "深圳").findViewById(R.id.tv_more).performClick();
        settle(500);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(-1, index(home, "深圳"));
        assertTrue(index(home, "上海") >= 0);

        // Pressing the voice switch turns the server-side push switch to 0.
        press(root, R.id.switch_voice);
        assertEquals(0, MessageApi.getUserPushSwitch().execute().body().data.pushSwitch);

        row(root, "上海").findViewById(R.id.tv_more).performClick();
        settle(500);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // With both lines deleted the empty state shows.
        assertTrue(texts(home).toString(), texts(home).contains("您还没有发布线路"));
    }

    /** Mine: the user's info and audit state, a link, the wallet behind the audit gate, the service call. */
    @Test
    public void mineShowsInfoLinksWalletAndServiceCall() {
        Activity start = login(launch(), "13811110005");
        Activity home = home(start, 3);
        View root = home.getWindow().getDecorView();
        assertTrue(texts(home).contains("13811110005"));
        assertTrue(texts(home).contains("去认证"));
        // My orders opens a page whose url extra is the order page; the wallet opens
        // VerifyActivity for this user, whose audit shows 去认证.
        tap(root, "我的订单");
        assertEquals("https://home.example/line/#/order", next().getStringExtra("url"));
        tap(root, "我的钱包");
        assertEquals(VerifyActivity.class.getName(), next().getComponent().getClassName());
        // The title's right image starts a dial intent for the service number.
        press(root, R.id.btn_title_right_img);
        assertEquals("tel:400-800-6600", next().getDataString());

        // the page is closed while a pull to refresh waits for the info
        FragmentManager fm = ((HomeActivity) home).getSupportFragmentManager();
        // The tab's fragment is found by its tag, "home_tab_" plus HomeActivity.TAB_MINE.
        Fragment mine = fm.findFragmentByTag("home_tab_" + HomeActivity.TAB_MINE);
        ((SmartRefreshLayout) mine.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        // Removed at once with commitNow while the refresh waits; after the wait the test passes
        // only if nothing throws.
        fm.beginTransaction().remove(mine).commitNow();
        settle(1500);
    }

    /** Cargo tab: the publishing list (top, delete), the history tab, and the pick-up time of a new cargo. */
    @Test
    public void cargoTabListsTopsDeletesAndPublishes() throws Exception {
        Activity start = login(launch(), "13811110006");
        // Of two cargos the later one (茶具) is listed first; topping 瓷砖 reverses them, and deleting
        // 茶具 after the confirm dialog removes its row.
        cargo(330300, 350200, 3, "瓷砖");
        cargo(330300, 350200, 1, "茶具");
        Activity home = home(start, 4);
        View root = home.getWindow().getDecorView();
        assertTrue(index(home, "茶具") >= 0 && index(home, "茶具") < index(home, "瓷砖"));
        row(root, "瓷砖").findViewById(com.ixdetor.lib_common.R.id.tv_refresh).performClick();
        settle(1500);
        assertTrue(index(home, "瓷砖") < index(home, "茶具"));
        row(root, "茶具").findViewById(com.ixdetor.lib_common.R.id.tv_delete).performClick();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertEquals(-1, index(home, "茶具"));

        // History has no rows; the test then goes back to the publishing tab before publishing.
        tap(root, "发货历史");
        assertTrue(texts(home).contains("暂无历史货源"));
        tap(root, "发货中");

        // a new cargo's pick-up time starts at the hour after now (from 23:00 at tomorrow's first)
        press(root, com.ixdetor.lib_common.R.id.iv_publish);
        Activity publish = follow(home);
        press(publish.getWindow().getDecorView(), com.ixdetor.lib_common.R.id.rl_delivery_time);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The next hour wrapped at 24: at 14:xx this is TIME_STR[15], at 23:xx TIME_STR[0]; the
        // field must end with a space and that text once the picker's default is confirmed.
        String hour = DateTimePicker.TIME_STR[(Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24];
        TextView time = publish.findViewById(com.ixdetor.lib_common.R.id.tv_delivery_time);
        assertTrue(time.getText().toString(), time.getText().toString().endsWith(" " + hour));
    }

    // ---- the person's part ----

    private static final String[] ROWS = {"钢材", "衣服", "茶叶", "家具"};

    /** Exactly these of the published rows are on screen. */
    static void assertShows(Activity a, String... rows) {
        // Every name in ROWS must be shown exactly when it is among the wanted rows; texts outside
        // ROWS are not checked.
        List<String> shown = texts(a);
        List<String> want = java.util.Arrays.asList(rows);
        for (String r : ROWS) {
            assertEquals(r + " in " + shown, want.contains(r), shown.contains(r));
        }
    }

    /**
     * Publishes a line with a fixed departure hour and duration, and fails the test unless the
     * server answers SUCCESS.
     */
    static void line(int departure, int destination, String heavyPrice) throws Exception {
        PublishExpressRequest r = new PublishExpressRequest();
        r.departure = departure;
        r.destination = destination;
        r.heavyPrice = heavyPrice;
        r.departureTime = "18";
        r.transportDuration = "24";
        assertEquals(YddCallback.SUCCESS, ExpressApi.publishExpress(r).execute().body().code);
    }

    /**
     * Publishes a cargo of type 1, and fails the test unless the server answers SUCCESS.
     */
    static void cargo(int departure, int destination, double weight, String name) throws Exception {
        DeliveryCargoRequest r = new DeliveryCargoRequest();
        r.departure = departure;
        r.destination = destination;
        r.weight = weight;
        r.cargoName = name;
        r.cargoType = 1;
        assertEquals(YddCallback.SUCCESS, CommonApi.deliveryCargo(r).execute().body().code);
    }


    /**
     * Routes to home with the tab code as the tab query parameter, follows the started activity,
     * and waits 1500 ms so the tab's requests finish before the checks.
     */
    static Activity home(Activity from, int tabCode) {
        Intent intent = RouterManager.route(from, Uri.parse("yddline://page/yddline_home?tab=" + tabCode));
        from.startActivity(intent);
        Activity home = follow(from);
        assertTrue(home instanceof HomeActivity);
        settle(1500);
        return home;
    }

    static Intent next() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
        // getShownDialogs also holds dialogs shown earlier and since dismissed, so only those
        // still showing are read.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                t.addAll(texts(d.getWindow().getDecorView()));
            }
        }
        return t;
    }

    /** Taps the shown text as a person would: the nearest view around it that takes clicks. */
    static void tap(View root, String text) {
        // The lookup wants the exact text; when it is missing the test fails with every shown
        // text.
        View v = findText(root, text, true);
        assertTrue("no " + text + " in " + texts(root), v != null);
        // Climbs to the nearest ancestor with a click listener, since a label inside a row or
        // button may have none; it stops at the top view if no ancestor has one.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle(1500);
    }

    /** Taps the view with this id on screen (the tabs' fragments share ids). */
    static void press(View v, int id) {
        // Clicks every shown view with the id, not only the first, and does not search inside a
        // matched view; the hidden tabs' views fail isShown and are skipped.
        if (v.getId() == id && v.isShown()) {
            v.performClick();
            settle(1500);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                press(((ViewGroup) v).getChildAt(i), id);
            }
        }
    }

    /** Position among the shown texts of the first one containing the part, or -1. */
    static int index(Activity a, String part) {
        // Matches by contains, so a part such as 深圳 finds a longer route text.
        List<String> shown = texts(a);
        for (int i = 0; i < shown.size(); i++) {
            if (shown.get(i).contains(part)) {
                return i;
            }
        }
        return -1;
    }

    /** The list row that shows a text containing the part. */
    static View row(View root, String part) {
        View v = findText(root, part, false);
        // Climbs to the item view that is a direct child of the RecyclerView, so ids inside that
        // row can be looked up.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The content of the drop-down picker the last tap opened. */
    static View popup() {
        // Reads the latest popup at once; the tap that opened it has already waited.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
