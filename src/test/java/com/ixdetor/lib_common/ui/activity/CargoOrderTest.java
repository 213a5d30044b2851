/*
 * Drives the cargo publish and line-assignment screens end to end under Robolectric, against the
 * test server that AppHost exposes as server. It mixes real taps on screens with direct API calls
 * that set up users, lines and cargo. Each test logs in with its own phone number. line() logs in
 * as the line company, so the cargo owner must log in after it. UI steps keep a fixed rhythm: tap,
 * take the next screen with follow, act on it, then settle before asserting. The static helpers
 * below are also used by HisActivityTest.
 */
package com.ixdetor.lib_common.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixdetor.authentication.verify.network.VerifyRequest;
import com.ixdetor.authentication.verify.network.VerifyService;
import com.ixdetor.express.network.api.ExpressApi;
import com.ixdetor.express.network.request.PublishExpressRequest;
import com.ixdetor.express.run.AppHost;
import com.ixdetor.lib_common.model.DeliveryCargoRequest;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.lib_common.ui.fragment.CargoPublishHistoryFragment;
import com.ixdetor.lib_common.ui.fragment.CargoPublishingFragment;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.ui.network.model.ExistCargo;
import com.ixdetor.lib_common.ui.network.request.AssignExistCargoRequest;
import com.lorvonix.lib.lib_simpcache.SimpCache;
import com.lorvonix.lib.network.core.ServiceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cargo and orders: publish a cargo with a chosen name, publish again, search lines for a cargo, assign a line. */
public class CargoOrderTest extends AppHost {

    @Test
    public void aCargoPublishedWithANameFromTheListShowsInThePublishingList() throws Exception {
        login(launch(), "13600000001");
        verify("13600000001");
        // host wraps the publishing tab in a bare activity. The same tab is read again at the end,
        // after the form has finished.
        FragmentActivity tab = host(new CargoPublishingFragment());
        click(tab, "iv_publish");
        Activity form = follow(tab);
        click(form, "rl_cargo_name");
        Activity names = follow(form);
        // The chosen name reaches the form only once back hands over the names screen's result, so
        // back must run before the form is used again.
        pick(names, "gridView2", "电子产品");
        back(names, form);
        pick(form, "gridView", "重货");
        click(form, "rl_end_city");
        settle(500);
        // The destination picker is its own window, so its root is the last one windows() lists.
        // The three taps pick province, city, then 不限.
        View places = windows().get(windows().size() - 1);
        clickText(places, "江苏");
        clickText(places, "南京");
        clickText(places, "不限");
        fillTagInput(form, "rl_package_method", "纸箱");
        ((EditText) find(form, "et_weight")).setText("2.5");
        click(form, "tv_publish");
        settle(1500);
        // A successful publish closes the form. The expected row includes 杭州 although no origin is
        // ever picked, so the form supplies it. The weight 2.5 is listed as 2.5吨.
        assertTrue(form.isFinishing());
        assertTrue(texts(tab.getWindow().getDecorView()).containsAll(List.of("杭州", "南京", "电子产品", "重货", "2.5吨", "指派")));
    }

    @Test
    public void publishAgainFromTheHistoryFillsTheForm() throws Exception {
        // line() logs in as the company, so the owner's login has to follow it, or cargo and
        // assign would run as the company.
        String lineId = line(launch(), "13600000102");
        login(launch(), "13600000002");
        long cargoId = cargo("机械设备");
        assign(cargoId, lineId);
        FragmentActivity history = host(new CargoPublishHistoryFragment());
        // Assigning the cargo is what puts it in the history list, which is where the 再发一单 button
        // is found.
        assertTrue(clickText(history.getWindow().getDecorView(), "再发一单"));
        Activity form = follow(history);
        List<String> shown = texts(form.getWindow().getDecorView());
        // The form is refilled from cargo() and assign(): cities as province and city, name,
        // packing, weight 1.2, and freight 20000 shown as 200 (divided by 100). The list is passed
        // as the failure message.
        assertTrue(shown.toString(), shown.containsAll(List.of("浙江 杭州", "江苏 南京", "机械设备", "纸箱", "1.2", "200")));
    }

    @Test
    public void anExistingCargoIsAssignedToALineFoundByTheCompanysPhone() throws Exception {
        String lineId = line(launch(), "13600000103");
        login(launch(), "13600000003");
        cargo("家具家电");
        FragmentActivity history = host(new CargoPublishHistoryFragment());
        // Both tabs are hosted before the assignment so each can be checked afterwards: the cargo
        // leaves the publishing tab and appears in history.
        FragmentActivity tab = host(new CargoPublishingFragment());
        assertTrue(clickText(tab.getWindow().getDecorView(), "指派"));
        Activity search = follow(tab);
        ((EditText) find(search, "et_search")).setText("13600000103");
        click(search, "tv_search");
        settle(1500);
        AdapterView<?> lines = (AdapterView<?>) find(search, "lv_express");
        assertEquals(1, lines.getAdapter().getCount());
        // Clicking with the row's own view as the item opens the order screen for that line.
        lines.performItemClick(lines.getAdapter().getView(0, null, lines), 0, 0);
        Activity order = follow(search);
        assertTrue(texts(order.getWindow().getDecorView()).contains("家具家电"));
        click(order, "tv_submit");
        settle(1500);
        Activity done = follow(order);
        assertTrue(done instanceof AssignSuccessActivity);
        // Besides the order screen, the search screen is also closed once the assignment succeeds.
        assertTrue(search.isFinishing());
        assertFalse(texts(tab.getWindow().getDecorView()).contains("家具家电"));
        assertTrue(texts(history.getWindow().getDecorView()).contains("家具家电"));
    }

    @Test
    public void aNewCargoIsAssignedToALine() throws Exception {
        String lineId = line(launch(), "13600000104");
        login(launch(), "13600000004");
        // the home screen's tabs fetch the config (cargo types, goods names) as they start
        Activity current = host(new CargoPublishingFragment());
        // The assign route is built directly for the line, with null in place of a cargo, so every
        // field of the order is filled in below.
        current.startActivity(RouterManager.route(current, UriFactory.lineAssignCargo(lineId, null)));
        Activity order = follow(current);
        click(order, "rl_cargo_name");
        Activity names = follow(order);
        pick(names, "gridView2", "纺织品");
        back(names, order);
        pick(order, "gridView", "泡货");
        fillTagInput(order, "rl_package_method", "编织袋");
        ((EditText) find(order, "et_volume")).setText("6");
        ((EditText) find(order, "et_freight_account")).setText("300");
        click(order, "tv_submit");
        settle(1500);
        assertTrue(follow(order) instanceof AssignSuccessActivity);
        // A cargo assigned straight away never sits in publishing (type 1) and shows only in
        // history (type 2).
        assertEquals(List.of(), myCargo(1));
        assertEquals(List.of("纺织品"), myCargo(2));
    }

    @Test
    public void anEmptyFieldShowsThePromptAndMissingDataIsFetchedAgain() throws Exception {
        login(launch(), "13600000005");
        verify("13600000005");
        Activity current = host(new CargoPublishingFragment());
        click(current, "iv_publish");
        Activity form = follow(current);
        click(form, "tv_publish");
        // The toast is read without settle, so the empty-form check is immediate and names the
        // destination first.
        assertEquals("请选择目的地", toast());

        // an order to a line that is gone: its details fail to load, and submitting asks for them again
        current.startActivity(RouterManager.route(current, UriFactory.lineAssignCargo("999999", null)));
        Activity order = follow(current);
        assertEquals("线路不存在", toast());
        click(order, "tv_submit");
        // Validation still runs before anything else and stops at the empty goods name.
        assertEquals("请填写货物名称", toast());
        // the goods names are fetched when none are cached (as after a failed fetch at start)
        SimpCache.getInstance().removeCache("all_info_config");
        click(order, "rl_cargo_name");
        Activity names = follow(order);
        pick(names, "gridView2", "食品饮料");
        back(names, order);
        pick(order, "gridView", "重货");
        fillTagInput(order, "rl_package_method", "纸箱");
        ((EditText) find(order, "et_weight")).setText("3");
        ((EditText) find(order, "et_freight_account")).setText("100");
        click(order, "tv_submit");
        settle(1000);
        // Once every field passes, the submit asks for the line again and fails with the same
        // toast, so the order screen stays open.
        assertEquals("线路不存在", toast());
        assertFalse(order.isFinishing());
    }

    // ---- helpers ----

    /** A line company logs in and publishes a line from Hangzhou to Nanjing; returns its id. */
    static String line(Activity from, String phone) throws Exception {
        // This login switches the session, so callers log their own user in afterwards.
        login(from, phone);
        PublishExpressRequest line = new PublishExpressRequest();
        // cargo() uses the same two codes, so its cargo has the same route as this line.
        line.departure = 330100;
        line.destination = 320100;
        line.heavyPrice = "30000";
        line.departureTime = "18";
        line.transportDuration = "12";
        // execute() runs the call synchronously. A response without body or data throws here
        // rather than returning null.
        return ExpressApi.publishExpress(line).execute().body().data.lineId;
    }

    /** The logged-in user publishes a cargo from Hangzhou to Nanjing; returns its id. */
    static long cargo(String name) throws Exception {
        DeliveryCargoRequest request = new DeliveryCargoRequest();
        request.departure = 330100;
        request.destination = 320100;
        request.cargoName = name;
        request.cargoType = 1;
        // Packing 纸箱, weight 1.2 and freight 20000 are the values
        // publishAgainFromTheHistoryFillsTheForm expects back on the form, the freight shown as
        // 200.
        request.cargoPackageType = "纸箱";
        request.weight = 1.2;
        request.freight = 20000;
        // The id arrives as a string. A non-numeric id throws NumberFormatException.
        return Long.parseLong(CommonApi.deliveryCargo(request).execute().body().data.cargoId);
    }

    /** The logged-in user assigns the cargo to the line as the order screen sends it. */
    static void assign(long cargoId, String lineId) throws Exception {
        AssignExistCargoRequest request = new AssignExistCargoRequest();
        request.cargo = new ExistCargo();
        request.cargo.cargoId = String.valueOf(cargoId);
        request.cargo.cargoName = "机械设备";
        // ExistCargo carries the type and freight as strings, unlike DeliveryCargoRequest.
        request.cargo.cargoType = "1";
        request.cargo.cargoPackageType = "纸箱";
        request.cargo.weight = 1.2;
        request.cargo.freight = "20000";
        request.lineId = lineId;
        // Checking the code makes a refused assignment fail at once, not later on a screen.
        assertEquals(YddCallback.SUCCESS, CommonApi.assignExistCargo(request).execute().body().code);
    }

    /** The names of the logged-in user's cargo: type 1 publishing, 2 history. */
    private static List<String> myCargo(int type) throws Exception {
        com.ixdetor.lib_common.network.request.CargoListRequest request = new com.ixdetor.lib_common.network.request.CargoListRequest();
        // Only page 1 is read, so a long list would be cut off.
        request.pageNo = 1;
        request.type = type;
        List<String> names = new ArrayList<>();
        for (com.ixdetor.lib_common.model.CargoItemModel c : CommonApi.list(request).execute().body().data.cargoList) {
            names.add(c.cargoName);
        }
        return names;
    }

    /** Personal verification as the verify screen sends it (its photo put where the upload keys say), then the reviewer passes it. */
    static void verify(String phone) throws Exception {
        // Prepares one avatar upload. The response holds the upload key and an stsToken for the
        // object store.
        JsonObject prepared = new Gson().fromJson(http("POST", "bluewhale-line/file/batchPrepareUpload",
                "{\"requests\":[{\"bizType\":\"avatar\",\"fileCount\":1}]}", "Authorization", "Bearer " + token()), JsonObject.class)
                .getAsJsonObject("data");
        String key = prepared.getAsJsonArray("uploadPrepareInfoDTOs").get(0).getAsJsonObject().get("key").getAsString();
        // Puts the bytes of "photo" at that key on the stub store, signed with the stsToken, so
        // the key later sent as avatar URL names a stored object.
        http("PUT", "stub-oss/" + key, "photo", "x-oss-security-token", prepared.getAsJsonObject("ossTokenDTO").get("stsToken").getAsString());
        VerifyRequest request = new VerifyRequest();
        request.setName("张三");
        // Appends the phone's last four digits (from index 7 of the 11 digits) to make 18 digits,
        // e.g. 13600000001 gives 110101199001010001. Each verifying phone therefore gets its own
        // id number.
        request.setIdNo("11010119900101" + phone.substring(7));
        request.setAvatarUrl(key);
        // The submit response is not checked. Only the reviewer's decision below is asserted.
        ServiceManager.getService(VerifyService.class).submitVerify(request).execute();
        assertTrue(server.decideVerification(phone, true, null));
    }

    static String token() {
        // Reads the token saved at login. If none is saved it is empty, which leaves a bare
        // "Bearer " header.
        return RuntimeEnvironment.getApplication().getSharedPreferences("auth", Context.MODE_PRIVATE).getString("auth", "");
    }

    /**
     * Sends a raw request to the test server. path is appended to server.url() as is, so callers
     * give it without a leading slash.
     */
    static String http(String method, String path, String body, String header, String value) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty(header, value);
        c.setRequestProperty("Content-Type", "application/json");
        // Every call writes a body, the PUT included. setDoOutput must come before
        // getOutputStream, or HttpURLConnection refuses the stream.
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next() return the whole stream. An empty response gives "". A
            // 4xx or 5xx status makes getInputStream throw an IOException.
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }

    /** A bare activity stands in for the home screen's cargo tab (HomeActivity) around one of its fragments. */
    static FragmentActivity host(Fragment fragment) {
        // setup() takes the activity to resumed, so commitNow can attach the fragment
        // synchronously. settle(2000) then gives the fragment's first loads time to finish.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle(2000);
        return activity;
    }

    static View find(Activity activity, String idName) {
        // Resolves a view id by name within the activity's package. An unknown name gives id 0.
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    /** Opens the input-with-tags dialog of a row, types the value and confirms. */
    static void fillTagInput(Activity activity, String row, String value) {
        click(activity, row);
        // Takes the latest dialog Robolectric recorded, so nothing else may open a dialog between
        // the row click and this line.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(activity.getResources().getIdentifier("input_something", "id", activity.getPackageName()))).setText(value);
        dialog.findViewById(activity.getResources().getIdentifier("btn_ok", "id", activity.getPackageName())).performClick();
    }

    /** Taps the item of the activity's list or grid that shows text. */
    static void pick(Activity activity, String listId, String text) {
        AdapterView<?> list = (AdapterView<?>) find(activity, listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by String.valueOf of the adapter item, so its toString must equal
            // text exactly. The first match wins.
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // i serves as both position and id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle(500);
                return;
            }
        }
        // Also reached when the adapter is empty.
        throw new AssertionError(text + " not in " + listId);
    }

    /** Hands the result of a finished screen back to the screen that started it. */
    static void back(Activity finished, Activity to) {
        assertTrue(finished.isFinishing());
        // The result is delivered by hand with receiveResult. finished.getIntent() identifies the
        // original request for the result, and the finished screen's code and data go to the
        // activity that started it.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle(500);
    }

    /** The root views of every window shown (activities, dialogs, popups), newest last. */
    static List<View> windows() {
        List<View> views = new ArrayList<>();
        WindowManagerGlobal wm = WindowManagerGlobal.getInstance();
        for (String name : wm.getViewRootNames()) {
            views.add(wm.getRootView(name));
        }
        return views;
    }

    /** What the latest toast says. */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    /** Taps the nearest clickable view around the shown text. */
    static boolean clickText(View root, String text) {
        // Only a shown TextView whose text equals text exactly qualifies. contentEquals compares
        // against the CharSequence, so spans do not affect the match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            View v = root;
            // Climbs to the first clickable ancestor, since the row rather than its label takes
            // the tap. If none is clickable, the top view is clicked, and it returns false when it
            // has no listener.
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            boolean clicked = v.performClick();
            settle(500);
            return clicked;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth-first in child order. A match whose click returns false lets the search go
                // on to later siblings.
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
