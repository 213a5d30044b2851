/*
 * Exercises login and account gating through the real screens. It types into each form item's
 * inner et_input field, clicks buttons, and reads results from toasts, shown dialogs, preferences
 * and LoginCookies. Codes are read from the server's inbox for a phone, so each test uses its own
 * number. The helpers at the end open a route and follow it, get a home tab's fragment view, find
 * the last dialog that holds a text, and drain started intents so each check sees only what came
 * after the previous one.
 */
package com.ixdetor.lib_common.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.commonbusiness.subscribe.utils.SubscribeUtils;
import com.ixdetor.authentication.verify.VerifyActivity;
import com.ixdetor.express.run.AppHost;
import com.ixdetor.express.ui.activity.HomeActivity;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.ui.activity.LDNetDiagnoActivity;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.ui.activity.HisActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account: login by SMS or voice code, the login and audit gate, re-login, calls, network diagnosis. */
public class AccountTest extends AppHost {

    @Test
    public void aLoggedOutHistoryTapLogsInByCodeThenOpensTheHistory() {
        // The route opens home on tab 6. tab(home, 1) then reads the fragment tagged home_tab_1,
        // whose right title image leads to the history.
        HomeActivity home = (HomeActivity) open(launch(), "yddline://page/yddline_home?tab=6");
        tab(home, 1).findViewById(R.id.btn_title_right_img).performClick();
        Activity login = follow(home);
        assertTrue(login instanceof LoginRegisterActivity);
        String phone = "13500000011";
        input(login, R.id.phone_input, phone);
        login.findViewById(R.id.btn_sms_code).performClick();
        settle(1500);
        // The toast confirms that the code was sent (验证码已发送).
        assertEquals("验证码已发送，请注意查收", toast());
        input(login, R.id.code_input, server.lastCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        settle(2000);

        // After login the login screen finishes and the history opens, so the first tap is carried
        // through the login.
        assertTrue(login.isFinishing());
        assertTrue(started().contains(HisActivity.class.getName()));
        // The token is read with an empty default, so a missing token fails the isEmpty check.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("auth", Context.MODE_PRIVATE).getString("auth", "");
        assertFalse(token.isEmpty());
        assertEquals(token, LoginCookies.getToken());
        // the user id the login stored, as the commonbusiness screens read it
        assertEquals(LoginCookies.getUserId() + "_5", SubscribeUtils.getSubscribeId("5"));
    }

    @Test
    public void aVoiceCodeLogsInAfterAnEmptyPhoneAndAWrongCodeAreRefused() {
        Activity login = open(launch(), "yddline://page/login");
        // The login button is enabled even with an empty phone. The check happens on click and
        // shows a dialog asking for the number (请输入手机号).
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(dialogWith("请输入手机号").isShowing());

        String phone = "13500000012";
        input(login, R.id.phone_input, phone);
        login.findViewById(R.id.btn_sms_code).performClick();
        settle(1500);
        // no SMS came: after 20 s the screen offers a voice code
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(login.findViewById(R.id.btn_voice_code).isShown());
        login.findViewById(R.id.btn_voice_code).performClick();
        settle(1500);
        assertEquals("我们将致电告知验证码，请注意接听", toast());
        // The inbox then holds two codes, the SMS one and the voice one.
        assertEquals(2, server.inbox(phone).size());
        String code = server.lastCode(phone);
        // The wrong code is picked to differ from the real one. If the server issued 000000, then
        // 111111 is typed, so the refusal can't be a lucky match.
        input(login, R.id.code_input, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        settle(1500);
        // The refusal toast (验证码错误或已失效) shows, and the app must still be logged out.
        assertEquals("验证码错误或已失效", toast());
        assertFalse(LoginCookies.isLogin());

        input(login, R.id.code_input, code);
        login.findViewById(R.id.btn_login).performClick();
        settle(1500);
        assertTrue(LoginCookies.isLogin());
    }

    @Test
    public void theWalletWaitsForTheLoginThenForVerification() {
        HomeActivity home = (HomeActivity) open(launch(), "yddline://page/yddline_home?tab=3");
        // Tab 4 holds the wallet row. Logged out, a tap goes to login; after login, the same tap
        // goes to verification instead.
        tab(home, 4).findViewById(R.id.rl_wallet).performClick();
        assertTrue(follow(home) instanceof LoginRegisterActivity);
        login(home, "13500000014");
        tab(home, 4).findViewById(R.id.rl_wallet).performClick();
        assertTrue(follow(home) instanceof VerifyActivity);
    }

    @Test
    public void anExpiredLoginAsksToLogInAgain() {
        String phone = "13500000013";
        Activity current = login(launch(), phone);
        // The session is expired on the server. Opening tab 5 afterwards must show the re-login
        // dialog and clear the local login.
        assertTrue(server.expireLogin(phone));
        Activity home = open(current, "yddline://page/yddline_home?tab=5");
        Dialog sso = dialogWith("登录已失效，请重新登录");
        assertFalse(LoginCookies.isLogin());
        click(sso.getWindow().getDecorView(), "确定");
        Activity login = follow(home);
        assertTrue(login instanceof LoginRegisterActivity);
        // The login screen comes back with the expired account's phone already filled in.
        assertEquals(phone, ((EditText) login.findViewById(R.id.phone_input).findViewById(R.id.et_input)).getText().toString());
    }

    @Test
    public void aCallIsDialledOnlyWithThePhonePermission() {
        Activity page = launch();
        DWebView web = page.findViewById(R.id.webview);
        web.callFromPage("device.dial", "{\"telephone\":\"057188886666\"}");
        // The page's dial call first shows a confirm dialog holding the number, and 拨打 confirms
        // it.
        click(dialogWith("057188886666").getWindow().getDecorView(), "拨打");
        settle(500);
        List<String> started = started();
        // Without CALL_PHONE the app asks for the permission, seen as the REQUEST_PERMISSIONS
        // action, and places no call. started() also drains this round so the second round's check
        // is clean.
        assertTrue(started.contains("android.content.pm.action.REQUEST_PERMISSIONS"));
        assertFalse(started.contains(Intent.ACTION_CALL));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        web.callFromPage("device.dial", "{\"telephone\":\"057188886666\"}");
        click(dialogWith("057188886666").getWindow().getDecorView(), "拨打");
        // Once the permission is granted, confirming starts the call at once, with no settle, and
        // the number goes in as a tel: URI.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:057188886666", call.getDataString());
    }

    @Test
    public void thePageOpensTheLoginThenReadsTheLoggedInAccount() throws Exception {
        Activity page = launch();
        DWebView web = page.findViewById(R.id.webview);
        web.callFromPage("navigation.jumpToLogin", "{}");
        assertTrue(follow(page) instanceof LoginRegisterActivity);
        login(page, "13500000015");
        JSONObject account = new JSONObject((String) web.callFromPage("user.getUserInfo", "{}"));
        // getUserInfo must report the account the login just stored, so its phone must match the
        // number used.
        assertEquals("13500000015", account.getJSONObject("data").getJSONObject("userInfo").getString("phone"));
    }

    @Test
    public void networkDiagnosisRunsToItsEnd() {
        Activity from = launch();
        from.startActivity(new Intent(from, LDNetDiagnoActivity.class));
        Activity diagnosis = follow(from);
        TextView tip = diagnosis.findViewById(R.id.ldnet_text_tip);
        // The tap on the tip starts the diagnosis.
        tip.performClick();
        // the ring moves on by itself, one frame after another
        View ring = diagnosis.findViewById(R.id.ldnet_progress);
        // Drawing the ring once into an off-screen bitmap must leave it dirty, which shows its
        // draw requests the next frame.
        ring.draw(new Canvas(Bitmap.createBitmap(ring.getWidth(), ring.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(ring.isDirty());
        // Polls up to 40 times, settling one second each, until the tip reads 诊断结束. A slow run
        // then fails at the assertion below.
        for (int i = 0; i < 40 && !"诊断结束".contentEquals(tip.getText()); i++) {
            settle(1000);
        }
        assertEquals("诊断结束", tip.getText().toString());
        String log = ((TextView) diagnosis.findViewById(R.id.ldnet_text_log)).getText().toString();
        // The log is the assert message, so a failure prints what was logged; it must name the
        // diagnosed domain.
        assertTrue(log, log.contains("诊断域名:\twww.logistics.example"));
    }

    private static Activity open(Activity from, String route) {
        // Starts the router's intent from the given activity and returns the activity that opened.
        from.startActivity(RouterManager.route(from, Uri.parse(route)));
        return follow(from);
    }

    private static View tab(HomeActivity home, int index) {
        // Each home tab's fragment is tagged home_tab_ plus its index. A tab that was never added
        // gives null here and a NullPointerException.
        return home.getSupportFragmentManager().findFragmentByTag("home_tab_" + index).getView();
    }

    /**
     * Each form item is a container, and the text goes into its inner et_input field.
     */
    private static void input(Activity activity, int item, String text) {
        ((EditText) activity.findViewById(item).findViewById(R.id.et_input)).setText(text);
    }

    private static String toast() {
        // The latest toast's view is cast to TextView, so this only works for toasts shown with a
        // plain text view.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The last dialog shown that holds the text. */
    private static Dialog dialogWith(String text) {
        // Every shown dialog is scanned and a later match replaces an earlier one, so the most
        // recently shown match is returned.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            List<String> texts = new ArrayList<>();
            collectTexts(d.getWindow().getDecorView(), texts);
            found = texts.contains(text) ? d : found;
        }
        // Fails with the searched text as its message if no dialog holds it.
        assertNotNull(text, found);
        return found;
    }

    private static void click(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view holding the text; if none holds it, get(0) throws.
        views.get(0).performClick();
    }

    /** The activities started since the last look: class names, or actions for those outside the app. */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        Intent next;
        // getNextStartedActivity removes what it returns, so the loop empties the queue and the
        // next call sees only newer starts.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without a component leave the app and are listed by their action.
            names.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        return names;
    }
}
