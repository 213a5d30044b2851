/*
 * Checks that lines and cargo a user has browsed, or has dialed from the web page, end up in that
 * user's call history. Each browse or call is recorded through the same request the app sends, and
 * the result is read from the history screens or the history APIs. In each test the item is
 * published under one phone and viewed or called under another. Helpers come from CargoOrderTest.
 */
package com.ixdetor.lib_common.ui.activity;

import android.app.Activity;

import com.ixdetor.express.run.AppHost;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.services.CargoPhoneRequest;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.network.request.QueryCargoHisRequest;
import com.ixdetor.lib_common.network.request.QueryLineHisRequest;
import com.ixdetor.lib_common.ui.network.api.CommonApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import wendu.dsbridge.DWebView;

import static com.ixdetor.lib_common.ui.activity.CargoOrderTest.cargo;
import static com.ixdetor.lib_common.ui.activity.CargoOrderTest.clickText;
import static com.ixdetor.lib_common.ui.activity.CargoOrderTest.http;
import static com.ixdetor.lib_common.ui.activity.CargoOrderTest.line;
import static com.ixdetor.lib_common.ui.activity.CargoOrderTest.texts;
import static com.ixdetor.lib_common.ui.activity.CargoOrderTest.token;
import static com.ixdetor.lib_common.ui.activity.CargoOrderTest.verify;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Call and browse history of lines and of cargo: what was browsed, or is called from the web page, can be called, and the call shows. */
public class HisActivityTest extends AppHost {

    @Test
    public void aBrowsedLineCalledFromTheHistoryShowsInTheCallHistory() throws Exception {
        String lineId = line(launch(), "13600000107");
        Activity current = login(launch(), "13600000007");
        verify("13600000007");
        // the line's detail page loads it as its script does, which records the browse
        http("POST", "bluewhale-line/line/viewLineDetail", "{\"lineId\":" + lineId + "}", "Authorization", "Bearer " + token());
        // The line history shows 南京, the destination line() sets.
        callFromTheBrowseTab(current, HisActivity.buildIntent(current), "暂无联系过的专线", "南京");
    }

    @Test
    public void aBrowsedCargoCalledFromTheHistoryShowsInTheCallHistory() throws Exception {
        login(launch(), "13600000008");
        long cargoId = cargo("服装鞋帽");
        Activity current = login(launch(), "13600000108");
        verify("13600000108");
        // the phone of a cargo is asked for as the cargo list does, which records the browse
        AccountApi.getCargoPhone(new CargoPhoneRequest(cargoId)).execute();
        callFromTheBrowseTab(current, CargoHisActivity.buildIntent(current), "暂无联系过的货源", "服装鞋帽");
    }

    @Test
    public void aLineAndACargoCalledFromTheWebPageShowInTheCallHistories() throws Exception {
        String lineId = line(launch(), "13600000109");
        long cargoId = cargo("五金配件");
        login(launch(), "13600000009");
        verify("13600000009");
        // launch() after login gives the web page, whose DWebView takes calls as though its script
        // made them.
        DWebView web = launch().findViewById(R.id.webview);
        for (String call : new String[]{"\"id\":" + lineId + ",\"type\":\"line\"", "\"id\":" + cargoId + ",\"type\":\"cargo\""}) {
            // Both calls dial the company's phone. id and type decide which history records the
            // call.
            web.callFromPage("device.dial", "{\"telephone\":\"13600000109\"," + call + ",\"origin\":\"330100\",\"destination\":\"320100\"}");
            settle(1500);
            // The dial confirmation is the latest dialog. runServices follows each tap so the call
            // is recorded before the next one starts.
            assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打"));
            runServices();
        }
        QueryLineHisRequest lines = new QueryLineHisRequest();
        lines.pageNo = 1;
        // The first entry on page 1 of each history must be the item just called.
        assertEquals(lineId, CommonApi.queryExpressCallHistory(lines).execute().body().data.dataList.get(0).id);
        QueryCargoHisRequest cargos = new QueryCargoHisRequest();
        cargos.pageNo = 1;
        assertEquals(cargoId, CommonApi.queryCargoCallHistory(cargos).execute().body().data.list.get(0).cargo.cargoId);
    }

    /** Opens the history: nothing called yet; the browse tab shows the item; calling it there lists it under calls. */
    private static void callFromTheBrowseTab(Activity current, android.content.Intent his, String noCalls, String item) {
        current.startActivity(his);
        Activity history = follow(current);
        assertTrue(texts(history.getWindow().getDecorView()).contains(noCalls));
        // Switches to the browse tab, whose items load during the settle.
        click(history, "layout_publish_history");
        settle(1500);
        assertTrue(texts(history.getWindow().getDecorView()).contains(item));
        assertTrue(clickText(history.getWindow().getDecorView(), "联系"));
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打"));
        settle(1000);
        // The history is reopened rather than refreshed, so the new screen's first load must
        // already include the call.
        current.startActivity(his);
        history = follow(current);
        assertTrue(texts(history.getWindow().getDecorView()).contains(item));
        assertFalse(texts(history.getWindow().getDecorView()).contains(noCalls));
    }
}
