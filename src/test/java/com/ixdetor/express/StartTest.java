/*
 * Drives the app shell under Robolectric. Each test starts from the launcher or from a built
 * activity, follows the intents each screen starts, and checks the next screen, its intent extras
 * or saved preferences. The router cases only build each route's intent with RouterManager.route
 * and never start it. The bridge case calls named page methods on the DWebView directly and parses
 * their JSON replies. Tests that reach the network or the place table call settle between the
 * request and the assertion that needs its reply.
 */
package com.ixdetor.express;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.ixdetor.authentication.verify.VerifyActivity;
import com.ixdetor.express.run.AppHost;
import com.ixdetor.express.ui.activity.AwakeActivity;
import com.ixdetor.express.ui.activity.GuideActivity;
import com.ixdetor.express.ui.activity.HomeActivity;
import com.ixdetor.express.ui.activity.RouterPublishActivity;
import com.ixdetor.express.ui.activity.SplashActivity;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.lib_common.scheme.factory.UriFactory;
import com.ixdetor.lib_common.utils.SpUtil;
import com.ixdetor.lib_wallet.ui.activity.WalletActivity;
import com.ixdetor.place.PlaceDBManagerService;
import com.ixdetor.web.ui.WebviewActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start and shell: the launcher, the first open's ad and guide, the router, the JS bridge, the city sync. */
public class StartTest extends AppHost {

    @Test
    public void launcherOpensTheWebHomePage() {
        // The launcher lands on WebviewActivity, not on a native home screen; the url extra picks
        // which web page it shows.
        Activity home = launch();
        assertTrue(home instanceof WebviewActivity);
        assertEquals("https://home.example/linke/#/user-home", home.getIntent().getStringExtra("url"));
    }

    @Test
    public void theFirstOpenShowsTheAdThenTheGuideThenHome() {
        // The splash runs on the main looper's clock. At 1.5 s the skip text (跳过) must be on
        // screen. Only after 4 s more has the splash started the next screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotNull(findText(splash.getWindow().getDecorView(), "跳过", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Activity guide = follow(splash);
        assertTrue(guide instanceof GuideActivity);
        // The pager is reached through the view tagged 0, whose parent is cast to ViewPager. Pages
        // carry their index as tag, so tag 2 is the third page.
        ViewPager pages = (ViewPager) guide.findViewById(android.R.id.content).findViewWithTag(0).getParent();
        // Jumping without smooth scroll puts the third page's view in place at once, so it can be
        // clicked on the next line.
        pages.setCurrentItem(2, false);
        pages.findViewWithTag(2).performClick();
        assertTrue(follow(guide) instanceof HomeActivity);
        // The guide's end must write first_open as false. The default true is passed so the assert
        // fails if the key was never written.
        assertFalse(SpUtil.getBoolean("first_open", true));
    }

    @Test
    public void routesOpenTheirScreens() {
        Activity from = launch();
        // A raw scheme URI and the UriFactory builders are both checked, so a change in the route
        // table or in the builders shows here.
        assertEquals(HomeActivity.class.getName(), target(from, "yddline://page/yddline_home?tab=3"));
        assertEquals(HomeActivity.class.getName(), target(from, UriFactory.home()));
        assertEquals(LoginRegisterActivity.class.getName(), target(from, UriFactory.loginregister()));
        assertEquals(WalletActivity.class.getName(), target(from, UriFactory.wallet()));
        assertEquals(VerifyActivity.class.getName(), target(from, UriFactory.auth()));
        assertEquals(RouterPublishActivity.class.getName(), target(from, UriFactory.addLine("330100", "310100")));
        assertEquals(WebviewActivity.class.getName(), target(from, UriFactory.web("https://home.example/x")));
        // Settings and dial routes leave the app, so their intents carry no component and are
        // compared by action; target() would fail on them.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                RouterManager.route(from, UriFactory.notifySetting()).getAction());
        assertEquals(Intent.ACTION_DIAL, RouterManager.route(from, Uri.parse("yddline://page/tel?num=10086")).getAction());
    }

    /**
     * Resolves a route to the class name in the router's intent without starting it. route may be
     * a Uri or anything whose toString parses as one, so UriFactory results work whatever their
     * type. A null component ends in a NullPointerException.
     */
    private static String target(Activity from, Object route) {
        Intent intent = RouterManager.route(from, route instanceof Uri ? (Uri) route : Uri.parse(route.toString()));
        return intent.getComponent().getClassName();
    }

    @Test
    public void aDeepLinkOpensItsWebPage() {
        launch();
        // The url parameter is percent-encoded. Decoded, it is the address the assertion below
        // expects as the started page's url extra.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://home.example/open?url=https%3A%2F%2Fhome.example%2Fline%2F%23%2Fhelper"));
        AwakeActivity awake = Robolectric.buildActivity(AwakeActivity.class, link).setup().get();
        // AwakeActivity must finish whether or not it opens a page.
        assertTrue(awake.isFinishing());
        assertEquals("https://home.example/line/#/helper", shadowOf(awake).getNextStartedActivity().getStringExtra("url"));

        // a link to another site opens nothing in the app
        link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://home.example/open?url=https%3A%2F%2Fother.example%2Fx"));
        awake = Robolectric.buildActivity(AwakeActivity.class, link).setup().get();
        assertTrue(awake.isFinishing());
        assertNull(shadowOf(awake).getNextStartedActivity());
    }

    @Test
    public void pageScriptCallsReachTheApp() throws Exception {
        WebviewActivity page = (WebviewActivity) launch();
        DWebView web = page.findViewById(com.ixdetor.lib_common.R.id.webview);

        // setItem takes the value in a text field, but getItem returns it under data.value, so the
        // write and the read use different field names.
        web.callFromPage("storage.setItem", "{\"key\":\"city\",\"text\":\"杭州\"}");
        JSONObject item = new JSONObject((String) web.callFromPage("storage.getItem", "{\"key\":\"city\"}"));
        assertEquals("杭州", item.getJSONObject("data").getString("value"));

        JSONObject client = new JSONObject((String) web.callFromPage("device.getClientInfo", "{}"));
        JSONArray datas = client.getJSONArray("datas");
        // The client info reply is a datas array of key and value objects; only the first key and
        // the second value are pinned here.
        assertEquals("clientInfo", datas.getJSONObject(0).getString("key"));
        assertEquals(1, datas.getJSONObject(1).getInt("value"));

        web.callFromPage("navigation.openSchema", "{\"url\":\"https://home.example/line/#/helper\"}");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("https://home.example/line/#/helper", opened.getStringExtra("url"));

        // a link on the page to another site goes to the browser, one on the home site stays in the page
        web.getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/x");
        // shouldOverrideUrlLoading is called directly and its return value is not checked; only
        // whether an activity was started counts.
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/x", outside.getDataString());
        web.getWebViewClient().shouldOverrideUrlLoading(web, "https://home.example/line/#/helper");
        assertNull(shadowOf(page).getNextStartedActivity());

        // a picture that can't be downloaded is reported to the page
        Object[] saved = new Object[1];
        // The picture path points at a file the test server does not have. The one-argument
        // complete receives the outcome, and the no-argument one is left empty.
        web.callFromPage("device.savePicture", "{\"key\":\"" + server.url() + "missing.png\"}", new CompletionHandler<Object>() {
            @Override
            public void complete(Object retValue) {
                // A one-slot array holds the result because the anonymous class can only capture
                // effectively final locals.
                saved[0] = retValue;
            }

            @Override
            public void complete() {
            }
        });
        settle(1500);
        assertEquals("fail", saved[0]);

        // closeWindow comes last because it finishes the page that the earlier calls need.
        web.callFromPage("navigation.closeWindow", "{}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void citySyncWritesTheBackendsChanges() {
        launch();
        // The server is given a change for place 330113 with short name 临平区. After init runs the
        // sync and settle waits for it, PlaceManager must return that short name for 330113.
        server.changeCity(330113, 330100, "杭州市临平区", "临平区", 3, false);
        PlaceDBManagerService.getInstance().init(RuntimeEnvironment.getApplication(), false);
        settle(1500);
        assertEquals("临平区", PlaceManager.getInstance(RuntimeEnvironment.getApplication()).getPlace(330113).getShortName());
    }
}
