/*
 * Calls the account and express service APIs synchronously with execute() and checks each reply
 * code against YddCallback.SUCCESS. The order follows a user: request an SMS code, fail with a
 * wrong code, log in, store the token, publish a line, list it, delete it, list again. The token
 * has to be in the auth preferences before the express calls run. myLines turns the first page of
 * the line list into ids for the membership checks.
 */
package com.ixdetor.lib_common;

import android.content.Context;

import com.ixdetor.express.network.api.ExpressApi;
import com.ixdetor.express.network.request.PublishExpressRequest;
import com.ixdetor.express.run.AppHost;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.model.UserProfile;
import com.ixdetor.lib_common.account.network.request.LoginRegisterRequest;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.response.BaseResponse;
import com.ixdetor.lib_common.ui.model.MyLine;
import com.ixdetor.lib_common.ui.network.request.GetMyLineListRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The app's own service classes against the backend stand-in: login by code, publish, my lines, delete. */
public class BackendTest extends AppHost {

    @Test
    public void loginPublishListAndDelete() throws Exception {
        launch();
        String phone = "13700000002";
        assertEquals(YddCallback.SUCCESS, AccountApi.getSmsCode(phone, true).execute().body().code);
        // The fixed code 000000 must be refused before the real code, read from the server's
        // inbox, is accepted.
        assertNotEquals(YddCallback.SUCCESS, AccountApi.loginRegister(login(phone, "000000"), true).execute().body().code);
        BaseResponse<UserProfile> ok = AccountApi.loginRegister(login(phone, server.lastCode(phone)), true).execute().body();
        assertEquals(YddCallback.SUCCESS, ok.code);
        // as the login screen does: the token the requests carry
        RuntimeEnvironment.getApplication().getSharedPreferences("auth", Context.MODE_PRIVATE).edit()
                .putString("auth", ok.data.token).commit();

        PublishExpressRequest line = new PublishExpressRequest();
        // Departure and destination are numeric place codes, while price, departure time and
        // duration are sent as strings.
        line.departure = 330100;
        line.destination = 440300;
        line.heavyPrice = "25000";
        line.departureTime = "20";
        line.transportDuration = "36";
        // The publish reply's lineId is the id the list and the delete use.
        String lineId = ExpressApi.publishExpress(line).execute().body().data.lineId;
        assertTrue(myLines().contains(lineId));

        assertEquals(YddCallback.SUCCESS, ExpressApi.deleteExpress(lineId).execute().body().code);
        assertFalse(myLines().contains(lineId));
    }

    private static LoginRegisterRequest login(String phone, String code) {
        LoginRegisterRequest request = new LoginRegisterRequest();
        request.phone = phone;
        request.captcha = code;
        return request;
    }

    private static List<String> myLines() throws Exception {
        GetMyLineListRequest request = new GetMyLineListRequest();
        // Only page 1 with 20 items is read, so the membership check sees at most the first 20
        // lines.
        request.pageNo = 1;
        request.pageSize = 20;
        List<String> ids = new ArrayList<>();
        for (MyLine l : ExpressApi.getMyLineList(request).execute().body().data.dataList) {
            ids.add(l.id);
        }
        return ids;
    }
}
