/*
 * Drives the line screens end to end: each test sets up a verified or logged-in user and server
 * data (branches, lines, cargo) through `server` and the app's API clients, then opens a screen by
 * intent or route. It acts through taps on visible text and on ids looked up by name, then reads
 * results back through the same API clients. Results between activities are handed over with
 * receiveResult, because Robolectric does not deliver them by itself. Prices typed in yuan come
 * back from the server times 100.
 */
package com.ixdetor.express;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetor.express.network.api.ExpressApi;
import com.ixdetor.express.network.model.LineInfo;
import com.ixdetor.express.network.request.PublishExpressRequest;
import com.ixdetor.express.run.AppHost;
import com.ixdetor.express.ui.activity.DiscountPriceActivity;
import com.ixdetor.express.ui.activity.DraftLineActivity;
import com.ixdetor.express.ui.activity.RouterEditActivity;
import com.ixdetor.express.ui.activity.RouterPublishActivity;
import com.ixdetor.express.ui.activity.RouterSubScribeActivity;
import com.ixdetor.lib_common.model.DeliveryCargoRequest;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.ui.model.MyLine;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.ui.network.request.GetMyLineListRequest;
import com.ixdetor.web.ui.WebviewActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lines: publish, edit, branches, drafts, discount price, the cargo subscribed to a line. */
public class LinesTest extends AppHost {

    @Test
    public void publishALineToTwoCitiesWithATransitCity() throws Exception {
        // Publishes through the form: start 杭州, two end cities chosen in the province dialog, a
        // transit city, a branch for each side, prices, a tag and a remark, with punctuality on.
        String phone = "13800060001";
        Activity from = verified(phone);
        server.addBranch(phone, "西湖网点", 330106);
        server.addBranch(phone, "南京网点", 320100);
        from.startActivity(RouterPublishActivity.buildIntent(from));
        Activity form = follow(from);

        click(form, "tv_start");
        tap(popup(), "浙江", "杭州", "不限");
        settle(1000);
        click(form, "tv_end");
        tap(popup(), "江苏", "全省", "不限");
        // With 全省, a dialog takes several cities; by the assertions below the first becomes the
        // line's destination (320100) and the second a draft (320500).
        tap(dialog(), "南京", "苏州", "确定");
        settle(1000);
        click(form, "tv_transfer_city");
        tap(popup(), "上海", "不限", "确定");
        chooseBranch(form, "tv_start_branch", "西湖网点");
        chooseBranch(form, "tv_end_branch", "南京网点");
        setText(form, "et_heavy_price", "30");
        setText(form, "et_light_price", "20");
        click(form, "layout_remark");
        tap(dialog(), "送货上门");
        setText(form, dialog(), "input_something", "每天发车");
        tap(dialog(), "确定");
        click(form, "switch_compat");          // punctuality: departure hour and transport time
        // The depart-time dialog is confirmed on its default, so later only the hour:00 shape is
        // checked.
        click(form, "rl_depart_time");
        tap(dialog(), "确定");
        setText(form, "et_transport_time", "36");
        click(form, "tv_publish");
        settle(1500);

        // A successful publish finishes the form and opens the new line's detail web page.
        assertTrue(form.isFinishing());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        List<MyLine> mine = ExpressApi.getMyLineList(page()).execute().body().data.dataList;
        assertEquals(1, mine.size());
        assertEquals(320100, mine.get(0).destination);
        assertEquals(Arrays.asList(310100), mine.get(0).transitCityList);
        // Prices typed in yuan are stored times 100: 30 becomes 3000.
        assertEquals("3000", mine.get(0).heavyPrice);
        assertTrue(page.getStringExtra("url").endsWith("/line/#/line/my/detail/" + mine.get(0).id));
        LineInfo detail = ExpressApi.getMyLineDetail(Long.parseLong(mine.get(0).id)).execute().body().data.lineInfo;
        assertEquals(Arrays.asList("送货上门"), detail.tagList);
        assertEquals("每天发车", detail.remark);
        assertEquals(1, detail.punctuality);
        assertTrue(detail.departureTime.matches("\\d\\d:00") && "36".equals(detail.transportDuration));
        List<MyLine> drafts = CommonApi.getMyDraftLineList(page()).execute().body().data.dataList;
        assertEquals(1, drafts.size());
        assertEquals(320500, drafts.get(0).destination);
    }

    @Test
    public void aPublishWithoutAStartCityPromptsForIt() throws Exception {
        Activity from = verified("13800060002");
        // Opened by the add_line URI rather than an explicit intent.
        from.startActivity(RouterManager.route(from, Uri.parse("yddline://page/add_line")));
        Activity form = follow(from);

        click(form, "tv_end");
        // Choosing an end before a start gives a toast and opens no popup.
        assertEquals(form.getString(R.string.select_start_first), toast());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        setText(form, "et_heavy_price", "30");
        // Publishing with a price but no start gives another toast, keeps the form open and stores
        // nothing.
        click(form, "tv_publish");
        settle(1000);
        assertEquals("请选择出发地", toast());
        assertFalse(form.isFinishing());
        assertTrue(ExpressApi.getMyLineList(page()).execute().body().data.dataList.isEmpty());
    }

    @Test
    public void branchesChosenComeBackAndOneAddedOnItsPageIsListed() throws Exception {
        String phone = "13800060003";
        Activity from = verified(phone);
        server.addBranch(phone, "萧山网点", 330109);
        from.startActivity(RouterPublishActivity.buildIntent(from));   // no city chosen yet
        Activity form = follow(from);
        // The end branch is picked first, with no city chosen.
        chooseBranch(form, "tv_end_branch", "萧山网点");

        // the start side no longer offers the branch the destination side took
        click(form, "tv_start_branch");
        Activity list = follow(form);
        assertNull(text(list.getWindow().getDecorView(), "萧山网点"));
        // The title's right button opens the add-branch web page; `server` adds a branch as that
        // page would, and the cancelled result makes the list reload so the new branch can be
        // picked.
        click(list, "btn_title_right_text");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/line/#/attachment/branchDetail"));
        server.addBranch(phone, "滨江网点", 330108);   // the page saves the branch, then closes
        shadowOf(list).receiveResult(web, Activity.RESULT_CANCELED, null);
        settle(1000);
        tap(list.getWindow().getDecorView(), "滨江网点");
        click(list, "tv_sure_branch");
        // Robolectric does not deliver the list's result to the form, so its code and intent are
        // passed by hand.
        shadowOf(form).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        settle(300);

        // Each side keeps its own choice.
        assertEquals("滨江网点", textOf(form, "tv_start_branch"));
        assertEquals("萧山网点", textOf(form, "tv_end_branch"));
    }

    @Test
    public void editingALineChangesWhatMyLinesShows() throws Exception {
        String phone = "13800060004";
        Activity from = verified(phone);
        // addBranch returns the ids that publish sends as branch lists.
        publish(330100, 310100, null, server.addBranch(phone, "西湖网点", 330106), server.addBranch(phone, "浦东网点", 310115));
        MyLine line = ExpressApi.getMyLineList(page()).execute().body().data.dataList.get(0);
        from.startActivity(RouterManager.route(from, Uri.parse("yddline://page/edit_line?lineId=" + line.id)));
        Activity form = follow(from);
        assertEquals("西湖网点", textOf(form, "tv_start_branch"));
        // The stored 3000 shows as 30 in the form.
        assertEquals("30", textOf(form, "et_heavy_price"));

        setText(form, "et_heavy_price", "35");
        setText(form, "et_light_price", "5");       // under the price floor: the app asks first
        click(form, "tv_publish");
        settle(500);
        // Confirming the price dialog lets the edit go through.
        tap(dialog(), form.getString(R.string.confirm_price_sure));
        settle(1500);

        assertTrue(form.isFinishing());
        assertEquals("修改成功", toast());
        MyLine edited = ExpressApi.getMyLineList(page()).execute().body().data.dataList.get(0);
        // Editing keeps the line's id; 35 and 5 are stored as 3500 and 500.
        assertEquals(line.id, edited.id);
        assertEquals("3500", edited.heavyPrice);
        assertEquals("500", edited.lightPrice);
    }

    @Test
    public void aDraftIsEditedIntoALineAndAnotherDeleted() throws Exception {
        String phone = "13800060005";
        Activity from = verified(phone);
        server.addBranch(phone, "西湖网点", 330106);
        server.addBranch(phone, "苏州网点", 320500);
        // Two draft destinations give two draft rows, each with an edit button.
        publish(330100, 320100, Arrays.asList(320500, 320200));
        from.startActivity(new Intent(from, DraftLineActivity.class));
        Activity drafts = follow(from);
        View rows = drafts.findViewById(R.id.rcv);
        assertEquals(2, count(rows, "编辑"));

        // Editing the 苏州 draft opens RouterEditActivity, and publishing there turns the draft into
        // a line.
        tap(rowOf(rows, "苏州"), "编辑");
        Activity form = follow(drafts);
        assertTrue(form instanceof RouterEditActivity);
        chooseBranch(form, "tv_start_branch", "西湖网点");
        chooseBranch(form, "tv_end_branch", "苏州网点");
        setText(form, "et_heavy_price", "30");
        setText(form, "et_light_price", "20");
        click(form, "tv_publish");
        settle(1500);
        // The form's result is handed back so the drafts page reloads to one row.
        shadowOf(drafts).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        settle(1000);
        assertEquals(1, count(rows, "编辑"));

        // Deleting the 无锡 draft after the dialog's OK empties the draft list; the user then has
        // the first line and the one made from the 苏州 draft.
        tap(rowOf(rows, "无锡"), "删除");
        tap(dialog(), drafts.getString(R.string.ok));
        settle(1000);
        assertTrue(CommonApi.getMyDraftLineList(page()).execute().body().data.dataList.isEmpty());
        List<Integer> mine = new ArrayList<>();
        for (MyLine l : ExpressApi.getMyLineList(page()).execute().body().data.dataList) {
            mine.add(l.destination);
        }
        assertTrue(mine.size() == 2 && mine.contains(320500));
    }

    @Test
    public void aDiscountIsSavedAndShown() throws Exception {
        Activity from = verified("13800060006");
        publish(330100, 310100, null);
        MyLine line = ExpressApi.getMyLineList(page()).execute().body().data.dataList.get(0);
        Activity discount = openDiscount(from, line);
        // The lack-weight field keeps two decimals as typed.
        setText(discount, dialog(), "et_lack_weight", "1.25");
        assertEquals("1.25", ((TextView) dialog().findViewById(R.id.et_lack_weight)).getText().toString());

        setText(discount, dialog(), "et_heavy_discount", "40");      // above the list price: refused
        // The suggestion view and message show, and confirming saves nothing.
        assertTrue(dialog().findViewById(R.id.tv_heavy_suggest).isShown());
        assertNotNull(findText(dialog(), "重货优惠价不能高于原价", true));
        tap(dialog(), "确定");
        assertNull(ExpressApi.getMyLineList(page()).execute().body().data.dataList.get(0).heavyPromotionPrice);
        // 25 is below the 30 list price, so it is saved as 2500, a toast shows and the page
        // closes.
        setText(discount, dialog(), "et_heavy_discount", "25");
        tap(dialog(), "确定");
        settle(1000);

        assertEquals(discount.getString(R.string.price_publish), toast());
        assertTrue(discount.isFinishing());
        line = ExpressApi.getMyLineList(page()).execute().body().data.dataList.get(0);
        assertEquals("2500", line.heavyPromotionPrice);
        // Reopening by route with heavyPromotionPrice 2500 fills the field with 25, the reverse of
        // the save.
        discount.startActivity(RouterManager.route(discount, Uri.parse("yddline://page/pub_promotion?lineId=" + line.id
                + "&departure=330100&destination=310100&heavyPrice=3000&lightPrice=2000&heavyPromotionPrice="
                + line.heavyPromotionPrice)));
        follow(discount);
        assertEquals("25", ((TextView) dialog().findViewById(R.id.et_heavy_discount)).getText().toString());
    }

    @Test
    public void theCargoSubscribedToALineListsAndFilters() throws Exception {
        Activity current = login(launch(), "13800060007");
        // One user publishes two cargos on the line's route; a second user then publishes that
        // line and opens its subscribed cargo.
        cargo("钢材", 10, 2);
        cargo("服装", 2, 8);
        current = login(current, "13800060008");
        publish(330100, 320100, null);
        MyLine line = ExpressApi.getMyLineList(page()).execute().body().data.dataList.get(0);
        current.startActivity(RouterSubScribeActivity.buildIntent(current, line));
        Activity subscribed = follow(current);
        View rows = subscribed.findViewById(R.id.rcv);
        assertTrue(text(rows, "钢材") != null && text(rows, "服装") != null);

        click(subscribed, "tv_truck_length_and_type");
        // Filter 5吨以上: 钢材 (10) stays, 服装 (2) goes, and the filter label shows the choice.
        tap(popup(), "5吨以上", "确定");
        settle(1000);
        assertEquals("5吨以上", textOf(subscribed, "tv_truck_length_and_type"));
        assertTrue(text(rows, "钢材") != null && text(rows, "服装") == null);
    }

    // ---- the person's part and the setup ----

    /** A logged-in user whose identity the back office has verified, as publishing a line needs. */
    private static Activity verified(String phone) {
        Activity current = login(launch(), phone);
        // passIdentity marks the phone's identity as verified on `server`.
        server.passIdentity(phone, "张三");
        return current;
    }

    /** A line published through the app's service (30/20 yuan), for the tests that start from one. */
    private static void publish(int departure, int destination, List<Integer> drafts, long... branches) throws Exception {
        PublishExpressRequest request = new PublishExpressRequest();
        request.departure = departure;
        request.destination = destination;
        request.draftDestinationList = drafts;
        // Prices are in the stored unit (3000 for 30 yuan).
        request.heavyPrice = "3000";
        request.lightPrice = "2000";
        request.punctuality = "0";
        // Branches are sent only when exactly two ids are given: the first for departure and the
        // second for destination, each narrowed to int.
        if (branches.length == 2) {
            request.departureBranchList = Arrays.asList((int) branches[0]);
            request.destinationBranchList = Arrays.asList((int) branches[1]);
        }
        assertEquals(YddCallback.SUCCESS, ExpressApi.publishExpress(request).execute().body().code);
    }

    /** A cargo from Hangzhou to Nanjing published through the app's service. */
    private static void cargo(String name, double weight, double volume) throws Exception {
        DeliveryCargoRequest request = new DeliveryCargoRequest();
        request.cargoName = name;
        request.cargoType = 1;
        request.weight = weight;
        request.volume = volume;
        request.departure = 330100;
        request.destination = 320100;
        assertEquals(YddCallback.SUCCESS, CommonApi.deliveryCargo(request).execute().body().code);
    }

    /** The discount page as My lines opens it for a row. */
    private static Activity openDiscount(Activity from, MyLine l) {
        // Passes the row's stored prices, cities and promotion values as My lines would.
        from.startActivity(DiscountPriceActivity.buildIntent(from, l.id, l.heavyPrice, l.lightPrice, l.departure,
                l.destination, 1, l.lackWeight, l.lackVolume, l.heavyPromotionPrice, l.lightPromotionPrice));
        return follow(from);
    }

    /** Opens the branch list from the form, ticks the branch, confirms, and hands the result back to the form. */
    private static void chooseBranch(Activity form, String field, String branch) {
        // Opens the branch list through the form field, picks and confirms, then hands the list's
        // result to the form by hand.
        click(form, field);
        Activity list = follow(form);
        tap(list.getWindow().getDecorView(), branch);
        click(list, "tv_sure_branch");
        shadowOf(form).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        settle(300);
    }

    private static GetMyLineListRequest page() {
        // First page of 20; each test reads fewer rows than that.
        GetMyLineListRequest request = new GetMyLineListRequest();
        request.pageNo = 1;
        request.pageSize = 20;
        return request;
    }

    private static View popup() {
        // Waits 500 ms so the popup from the last click is shown before it is read.
        settle(500);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The text of the last toast (the app's toasts carry their own text view). */
    private static String toast() {
        // Null when no toast has been shown; otherwise the text of the toast's view, which is cast
        // to a TextView.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static View dialog() {
        settle(500);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static void setText(Activity a, String id, String text) {
        setText(a, a.getWindow().getDecorView(), id, text);
    }

    /**
     * The id is looked up by name in the activity's package, so forms and dialogs are reached with
     * the same string ids.
     */
    private static void setText(Activity a, View root, String id, String text) {
        ((TextView) root.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).setText(text);
    }

    private static String textOf(Activity a, String id) {
        return ((TextView) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).getText().toString();
    }

    /** The list row that shows the text. */
    private static View rowOf(View list, String text) {
        View v = text(list, text);
        // Climbs until the view is a direct child of the list, which is the row.
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static int count(View root, String text) {
        List<String> shown = new ArrayList<>();
        collectTexts(root, shown);
        // Counts texts equal to the given one, so 编辑 counts one per draft row.
        return (int) shown.stream().filter(text::equals).count();
    }

    /** The shown TextView with this text, else the first that contains it, or null. */
    private static TextView text(View root, String text) {
        TextView exact = findText(root, text, true);
        return exact != null ? exact : findText(root, text, false);
    }

    /** Taps the shown texts in turn, each on the view that takes its click. */
    private static void tap(View root, String... texts) {
        // Each text is found exact first, then by contains; a missing one fails with all shown
        // texts, and the click goes to the nearest ancestor with a listener, followed by a 300 ms
        // wait.
        for (String text : texts) {
            View v = text(root, text);
            if (v == null) {
                List<String> shown = new ArrayList<>();
                collectTexts(root, shown);
                throw new AssertionError("no " + text + " in " + shown);
            }
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            v.performClick();
            settle(300);
        }
    }
}
