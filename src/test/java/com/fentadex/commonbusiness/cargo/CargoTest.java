/*
 * Covers the cargo list's contact and filter widgets in a host activity. The call dialog is opened
 * through open, which wires its listener to a shared list and waits with settle, and is checked
 * before and after an order takes the cargo. The truck type and length drop-downs are driven
 * through pick, which reaches the latest popup window, and the combined length and type popup is
 * checked for its selection limit and the order of its callbacks.
 */
package com.fentadex.commonbusiness.cargo;

import android.app.Dialog;
import android.content.Intent;
import android.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.commonbusiness.BusinessHost;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.cargo.list.filter.TruckLengthAndTypePickerHelper;
import com.fentadex.commonbusiness.cargo.list.filter.TruckLengthOpt;
import com.fentadex.commonbusiness.cargo.list.filter.TruckLengthPicker;
import com.fentadex.commonbusiness.cargo.list.filter.TruckTypePicker;
import com.fentadex.commonbusiness.cargo.list.model.SubscribeMessage;
import com.fentadex.commonbusiness.config.AppType;
import com.fentadex.logistics.lib_common_business.R;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calling a cargo's owner, the truck length and type filter and drop-downs. */
public class CargoTest extends BusinessHost {

    @Test
    public void theCallDialogListsTheOwnerWithThisAppsAdAndOffersToDialACargoGone() throws Exception {
        String phone = "13600000301";
        String owner = "13700000301";
        CommonActivity host = hostFor(phone);
        long cargo = server.publishCargo(owner, 330100, 310100, "日用百货");
        // A call ad is booked for the driver app type; clicking it must hand its link to
        // onAdClick, which open records in the same list as dialled numbers.
        server.bookCallAd(AppType.TYPE_DRIVER, "ad/call.png", "yddline://page/wallet");
        List<String> made = new ArrayList<>();
        CargoCallDialog dialog = open(host, cargo, made);
        dialog.findViewById(R.id.iv_ad).performClick();
        ((RecyclerView) dialog.findViewById(R.id.rv_call)).getChildAt(0).performClick();
        // The list holds the ad link and then the owner's number from the first call row, although
        // the row built by shipping carries only the cargo id and an owner id of "0".
        assertEquals(Arrays.asList("yddline://page/wallet", owner), made);
        assertFalse(dialog.isShowing());

        // Once an order takes the cargo, a dialog opened again labels the call entry as taken
        // down, and tapping it starts the dialer for the owner's number.
        server.placeOrder(cargo, phone);
        dialog = open(host, cargo, made);
        assertEquals("电话联系(已下架)", ((TextView) dialog.findViewById(R.id.tv_call)).getText().toString());
        dialog.findViewById(R.id.layout_call).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + owner, dial.getDataString());
    }

    @Test
    public void theTruckDropDownsReportThePickedTypeAndLength() {
        CommonActivity host = hostFor("13600000303");
        TruckTypePicker type = new TruckTypePicker(host);
        TruckLengthPicker length = new TruckLengthPicker(host);
        LinearLayout bar = new LinearLayout(host);
        bar.addView(type);
        bar.addView(length);
        host.setContentView(bar);
        settle(300);
        List<String> picked = new ArrayList<>();
        type.setOnTruckTypeSelectListener((t, name) -> picked.add(t + name));
        // The page name set here is the one the type tap is reported under, checked below as the
        // "event cargo_list " prefix.
        type.setReportPageName("cargo_list");
        length.setOnTruckTypeSelectListener((l, name) -> picked.add(name));

        type.performClick();
        // The type listener gets a code and a name: position 1 gives 2 and 高栏, position 5 gives 8
        // and 自卸, so the code is not the grid position.
        pick(1);
        type.performClick();
        pick(5);
        assertEquals(Arrays.asList("2高栏", "8自卸"), picked);
        assertTrue(MobclickAgent.getRecords().stream().anyMatch(r -> r.startsWith("event cargo_list ")
                && r.contains("condition=truck_type") && r.contains("action=tap") && r.contains("type=filter")));
        assertEquals("自卸", type.getText().toString());
        // Setting type 9 directly changes the label to 冷藏 with no popup opened.
        type.setTruckType(9);
        assertEquals("冷藏", type.getText().toString());

        length.performClick();
        // Position 16 in the length grid opens an input dialog for a length of the user's own; the
        // 9.5 typed there reaches both the listener and the label with 米 appended.
        pick(16);
        Dialog input = latestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText("9.5");
        input.findViewById(R.id.tv_comfirm).performClick();
        assertEquals("9.5米", picked.get(2));
        assertEquals("9.5米", length.getText().toString());
    }

    @Test
    public void theLengthAndTypeFilterKeepsToItsMaximumAndReportsThePicks() {
        CommonActivity host = hostFor(null);
        TextView anchor = new TextView(host);
        host.setContentView(anchor);
        settle(300);
        List<String> picked = new ArrayList<>();
        TruckLengthAndTypePickerHelper helper = new TruckLengthAndTypePickerHelper(host);
        helper.setTruckLengthChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // With multiple choice and a maximum of 2, a third length is refused with a toast.
        helper.setMaxTruckLengthCount(2);
        helper.setOnPickListener(new TruckLengthAndTypePickerHelper.OnPickListener() {
            public void onShow() {
            }

            public void onFinish() {
                picked.add("closed");
            }

            public void onPick(List<Pair<TruckLengthOpt, String>> lengths, List<Pair<Integer, String>> types) {
                for (Pair<TruckLengthOpt, String> p : lengths) {
                    picked.add(p.second);
                }
                for (Pair<Integer, String> p : types) {
                    picked.add(p.first + p.second);
                }
            }
        });
        helper.showView(anchor);
        settle(300);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView lengths = picker.findViewById(R.id.length_gridview);
        GridView types = picker.findViewById(R.id.type_gridview);
        // Positions 1 and 10 are taken as 4.2米 and 9.6米; the click at 4 is a third pick and only
        // raises the toast, so it is missing from the reported list.
        lengths.performItemClick(null, 1, 1);
        lengths.performItemClick(null, 10, 10);
        lengths.performItemClick(null, 4, 4);
        assertEquals("车长最多选择2个", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        types.performItemClick(null, 1, 1);
        // Confirming calls onPick with the lengths first and the types after, then onFinish, which
        // gives the order asserted next.
        picker.findViewById(R.id.confirm_btn).performClick();
        assertEquals(Arrays.asList("4.2米", "9.6米", "2高栏", "closed"), picked);
    }

    /**
     * Clicks a cell in the item grid of the latest popup window, the drop-down just opened, then
     * calls settle(300) before returning.
     */
    private static void pick(int position) {
        GridView grid = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.items_grid);
        grid.performItemClick(null, position, position);
        settle(300);
    }

    /**
     * Builds a call dialog whose listener adds both dialled numbers and ad links to made, shows it
     * for the given cargo and waits with settle before handing it back.
     */
    private static CargoCallDialog open(CommonActivity host, long cargo, List<String> made) throws Exception {
        CargoCallDialog dialog = new CargoCallDialog.Builder(host).create();
        dialog.setMakeCallListener(new CargoCallDialog.CallDialogListener() {
            public void onMakeCall(String number) {
                made.add(number);
            }

            public void onAdClick(Dialog d, String link, int installType) {
                made.add(link);
            }
        });
        dialog.show(server.url() + "stub-oss", shipping(cargo), 330100);
        settle(1500);
        return dialog;
    }

    /** A cargo row as the cargo list holds it. */
    private static Shipping shipping(long cargo) throws Exception {
        // Only cargoId and a cargoUserId of "0" are set on the row.
        return new SubscribeMessage(new JSONObject().put("cargoId", cargo).put("cargoUserId", "0"));
    }
}
