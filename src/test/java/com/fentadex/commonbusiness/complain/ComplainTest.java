/*
 * Runs ComplainHelper.checkAndStartComplain three times on one host, then checks the reasons,
 * choice and content that ComplainBlock offers. Each call is given a lambda that adds the request
 * it receives to one shared list. The list's size after the third call therefore shows which calls
 * reached the caller's form. The other calls are checked through the dial intent and the alert
 * instead.
 */
package com.fentadex.commonbusiness.complain;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fentadex.commonbusiness.BusinessHost;
import com.fentadex.commonbusiness.base.CommonActivity;
import com.fentadex.commonbusiness.servicecall.ServiceCall;
import com.fentadex.logistics.lib_common_business.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Complaining about a user: the backend's check, the way on (the caller's form, or the service line the app gives through IntentAdapter), and the reasons. */
public class ComplainTest extends BusinessHost {

    @Test
    public void aComplaintPassesTheCheckOnlyAboutAnotherUserThenGoesOn() {
        String phone = "13600000201";
        String shipper = "13700000201";
        CommonActivity host = hostFor(phone);
        server.publishCargo(shipper, 330100, 310100, "日用百货");
        List<ComplainRequests.SubmitComplRequest> passed = new ArrayList<>();
        // Respondent id 42 and the shipper's number, a user other than the host's phone, so the
        // check passes and the lambda gets a request carrying both values.
        ComplainHelper.checkAndStartComplain(host, 42, Long.parseLong(shipper), (activity, request) -> passed.add(request));
        settle(1500);
        assertEquals(Long.parseLong(shipper), passed.get(0).respondentMobile);
        assertEquals(42L, (long) passed.get(0).respondentId);

        // Id 0 goes the other way: instead of calling the lambda, the helper starts a dial intent
        // whose data is "tel:" plus ServiceCall's number.
        ComplainHelper.checkAndStartComplain(host, 0, Long.parseLong(shipper), (activity, request) -> passed.add(request));
        settle(1500);
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + ServiceCall.getServiceCall(), dial.getDataString());

        // The respondent here is the host's own phone. The check refuses it with an alert, so
        // passed still holds only the first request.
        ComplainHelper.checkAndStartComplain(host, 42, Long.parseLong(phone), (activity, request) -> passed.add(request));
        settle(1500);
        assertEquals(1, passed.size());
        assertTrue(alert(host).contains("不能投诉自己"));
    }

    @Test
    public void theComplaintBlockOffersTheReasonsOfItsScene() {
        CommonActivity host = hostFor("13600000202");
        ComplainBlock block = new ComplainBlock(host, null);
        host.setContentView(block);
        // The block loads its reasons for scene (1, 2) and has them only after settle, before
        // which hasChoices is not checked.
        block.init(1, 2);
        settle(1500);
        assertTrue(block.hasChoices());
        assertTrue(texts(block).toString(), texts(block).containsAll(java.util.Arrays.asList("未按约定时间发车", "货物破损或丢失", "其他")));
        // Nothing is chosen until a list row is clicked.
        assertNull(block.getChoice());
        ListView list = block.findViewById(R.id.list_complain_choice);
        // Row 1 must be the damage reason for the next assertion, so this test depends on the
        // order of the loaded list.
        list.getChildAt(1).performClick();
        block.getEtContent().setText("纸箱压坏三件");
        assertEquals("货物破损或丢失", block.getChoice().selectionValue);
        assertEquals("纸箱压坏三件", block.getComplainContent());
    }
}
