/*
 * Checks the user-facing business helpers against BusinessHost's server: merged protocol sign-off,
 * one-time page guides, points for check-in and comments, order witness links, push receipts and
 * the user centre list. Each test uses its own phone number, calls the helper, and follows every
 * call that reaches the server with settle before it checks the dialog, the view or the server's
 * record.
 */
package com.fentadex.commonbusiness;

import android.app.Dialog;
import android.view.View;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.comment.CommentApi;
import com.fentadex.commonbusiness.guide.GuideHelper;
import com.fentadex.commonbusiness.points.CheckInForPointsRunnable;
import com.fentadex.commonbusiness.points.div.PointsTextView;
import com.fentadex.commonbusiness.protocol.MergeProtocolHelper;
import com.fentadex.commonbusiness.push.PushReceiptApi;
import com.fentadex.commonbusiness.usercenter.GetUserCenterItemListApi;
import com.fentadex.commonbusiness.usercenter.UcItemUseData;
import com.fentadex.commonbusiness.witness.WitnessApi;
import com.fentadex.commonbusiness.witness.WitnessData;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.network.callback.YmmSilentCallback;
import com.lorvonix.lib.network.core.Response;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The user's parts: protocols to sign, page guides, points, order witness links, push receipts, the user centre. */
public class UserPartsTest extends BusinessHost {

    @Test
    public void newProtocolsPopUpUntilTheUserAgrees() {
        CommonActivity host = hostFor("13600000601");
        // Two protocols are published so the dialog must join their titles, checked below as one
        // string with the titles separated by "、".
        server.publishProtocol("《运达达用户服务协议》", "https://home.example/agreement/service");
        server.publishProtocol("《隐私政策》", "https://home.example/agreement/privacy");
        List<String> noPopUp = new ArrayList<>();
        MergeProtocolHelper.checkMergeProtocol(host, 1, () -> noPopUp.add("none"));
        settle(1500);
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        String content = texts(dialog).toString();
        assertTrue(content, content.contains("《运达达用户服务协议》、《隐私政策》"));
        dialog.findViewById(R.id.btn_agree).performClick();
        settle(1500);
        assertFalse(dialog.isShowing());
        // The list is counted only after this second check, which follows the agreement, and must
        // then hold exactly one entry.
        MergeProtocolHelper.checkMergeProtocol(host, 1, () -> noPopUp.add("none"));
        settle(1500);
        assertEquals(1, noPopUp.size());
    }

    @Test
    public void aPageGuideIsDueOnceAfterTheBackendOffersIt() {
        GuideHelper guides = GuideHelper.getInstance(hostFor("13600000602"));
        guides.triggerGuideInfoFetch(7);
        settle(1500);
        // getNeedGuideOnce answers true for page 7 the first time and false the next, so the guide
        // is due once; page 8 was never fetched and needs no guide.
        assertTrue(guides.getNeedGuideOnce(7));
        assertFalse(guides.getNeedGuideOnce(7));
        assertFalse(guides.needShowGuide(8));
    }

    @Test
    public void pointsComeOnceADayForTheCheckInAndOnceAnOrderForItsComment() {
        String phone = "13600000603";
        CommonActivity host = hostFor(phone);
        new CheckInForPointsRunnable(host).run();
        settle(1500);
        // Two runs leave the account at 2 points; the comment's 5 below bring it to 7.
        new CheckInForPointsRunnable(host).run();
        settle(1500);
        assertEquals(2, server.points(phone));

        long order = server.placeOrder(server.publishCargo("13700000603", 330100, 310100, "日用百货"), phone);
        PointsTextView hint = new PointsTextView(host, null);
        host.setContentView(hint);
        // Before the order has a comment the hint stays hidden. After the comment the first call
        // shows "恭喜获得+5积分" and the next hides it again, so the reward is shown once.
        hint.savePoints(20, order);
        settle(1500);
        assertEquals(View.GONE, hint.getVisibility());
        CommentApi.submitComment(String.valueOf(order), 5, "准时", null).enqueue(new YmmSilentCallback<>());
        settle(1500);
        hint.savePoints(20, order);
        settle(1500);
        assertEquals("恭喜获得+5积分", hint.getText().toString());
        hint.savePoints(20, order);
        settle(1500);
        assertEquals(View.GONE, hint.getVisibility());
        // 7 is the 2 from check-in plus 5 for the one comment, so the two savePoints calls after
        // the comment did not pay twice.
        assertEquals(7, server.points(phone));

    }

    @Test
    public void theWitnessLinksAreGivenOnlyToThePartiesOfAnOrder() throws Exception {
        String phone = "13600000604";
        hostFor(phone);
        long order = server.placeOrder(server.publishCargo("13700000604", 330100, 310100, "日用百货"), phone);
        Response<WitnessData> mine = WitnessApi.witnessOrder(order).execute();
        assertTrue(mine.body().transportUrl, mine.body().transportUrl.endsWith("/line/#/order/witness/" + order + "/transport"));
        // This order's cargo belongs to another owner and is taken by a different number from the
        // host's, so the backend returns no transport link for it.
        long other = server.placeOrder(server.publishCargo("13700000605", 330100, 310100, "日用百货"), "13700000604");
        assertNull(WitnessApi.witnessOrder(other).execute().body().transportUrl);
    }

    @Test
    public void theUserCentreListsTheBackendsEntriesWithTheUsersFigures() {
        String phone = "13600000607";
        hostFor(phone);
        server.grantCoupon(phone, "运费券", 500, 0, 30);
        List<String> fetched = new ArrayList<>();
        GetUserCenterItemListApi.getUserCenterItemList(7, () -> fetched.add("fetched"));
        settle(1500);
        Map<String, String> shown = new HashMap<>();
        // refreshDetail is given the list that getUserCenterItemList(7) returns after the fetch
        // above; the callback records each row's name and value so the coupon and comment counts
        // can be checked.
        GetUserCenterItemListApi.refreshDetail(GetUserCenterItemListApi.getUserCenterItemList(7), 7, (rows, detail, changed) -> {
            for (UcItemUseData row : rows) {
                shown.put(row.getItemName(), row.getItemValue());
            }
        });
        settle(1500);
        assertEquals("[fetched]", fetched.toString());
        // One coupon was granted, so the coupon entry reads "1"; no comment was made, so "我的评价"
        // reads "0".
        assertEquals("1", shown.get("优惠券"));
        assertEquals("0", shown.get("我的评价"));
    }

    @Test
    public void aDeliveredPushIsConfirmed() {
        hostFor("13600000606");
        // The receipt is posted with the id push-606, which the server must then list among its
        // recorded receipts.
        PushReceiptApi.post("{\"payload\":{}}", "push-606", System.currentTimeMillis());
        settle(1500);
        assertTrue(server.pushReceipts().contains("push-606"));
    }
}
