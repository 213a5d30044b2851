/*
 * Checks messages and push through the screens and a PushManager delivery. The server keeps
 * messages per phone and type. The centre lists types with unread counts, a type list pages 20 at
 * a time and deletes rows, and a pushed payload becomes a notification, a badge, a red tab dot and
 * an intent. Screens are read as flat lists of their texts, with hh:mm times removed. push and
 * click run pending services after delivery and after the tap, before results are read.
 */
package com.ixdetor.lib_common.message;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.ixdetor.constants.LibCommonConstants;
import com.ixdetor.express.run.AppHost;
import com.ixdetor.express.ui.activity.HomeActivity;
import com.ixdetor.lib_common.message.push.YddTransferActivity;
import com.ixdetor.lib_common.message.ui.activity.MessageActivity;
import com.ixdetor.lib_common.message.ui.activity.MessageListActivity;
import com.ixdetor.lib_common.parser.ParserModel;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.ixdetor.web.ui.WebviewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages and push: the message centre, a type's paged list with delete, the Getui push. */
public class MessagesTest extends AppHost {

    @Test
    public void messageCentreListsTypesWithUnreadCountsAndOpensAType() {
        String phone = "13900000901";
        Activity home = home(phone);
        // Two type 1 messages and one type 2 message with a url are sent; the centre then shows
        // each type once.
        server.sendMessage(phone, "1", "审核结果", "您的认证已通过", null);
        server.sendMessage(phone, "1", "充值成功", "您已成功充值100元", null);
        server.sendMessage(phone, "2", "新订单", "您有一笔新订单", "https://home.example/line/#/order/1");

        click(home, "btn_title_left_img");
        Activity centre = follow(home);
        assertTrue(centre instanceof MessageActivity);
        // The title shows the total of 3. For each type the row shows its unread count, its name
        // and its latest text, so type 1 shows 2 and the later of its two messages.
        assertEquals("[消息(3), 2, 通知消息, 您已成功充值100元, 1, 订单消息, 您有一笔新订单]", texts(centre).toString());

        // Child 1 is the second row, type 2. Opening it marks it read, so its count of 1 is gone
        // from the centre afterwards.
        list(centre).getChildAt(1).performClick();
        Activity orders = follow(centre);
        assertTrue(orders instanceof MessageListActivity);
        assertEquals("2", orders.getIntent().getStringExtra("message_type"));
        // A type list row shows its title, its text and a 删除 delete action.
        assertEquals("[订单消息, 新订单, 您有一笔新订单, 删除]", texts(orders).toString());
        assertFalse(texts(centre).contains("1"));

        // the person pulls the list down and taps a type before the new list arrives
        RecyclerView rv = list(centre);
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 to 700 pulls the list down. The click comes before any settle, while
        // the old rows are still bound, and must still open type 1.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 700, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 700, 0));
        rv.getChildAt(0).performClick();
        assertEquals("1", shadowOf(centre).getNextStartedActivity().getStringExtra("message_type"));
    }

    @Test
    public void aTypeListPagesDeletesAndOpensAMessage() {
        String phone = "13900000902";
        Activity home = home(phone);
        // Titles run from 通知B to 通知Z, since 'A' + 1 is B and 'A' + 25 is Z, and each url ends in
        // its number.
        for (int i = 1; i <= 25; i++) {
            server.sendMessage(phone, "1", "通知" + (char) ('A' + i), "内容" + i, "https://home.example/line/#/msg/" + i);
        }
        home.startActivity(new Intent(home, MessageListActivity.class).putExtra("message_type", "1"));
        Activity notices = follow(home);
        RecyclerView rv = list(notices);
        // The first page holds 20 of the 25.
        assertEquals(20, rv.getAdapter().getItemCount());
        // the person scrolls to the end and pulls up for the next page
        rv.scrollToPosition(19);
        settle(300);
        long t = SystemClock.uptimeMillis();
        // At the end of the list, an upward drag from y 400 to 100 loads page two, the remaining
        // 5, for 25 in all.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 250, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        settle(1500);
        assertEquals(25, rv.getAdapter().getItemCount());

        rv.scrollToPosition(0);
        settle(300);
        // The list is newest first, so row 0 is 通知Z, the 25th message.
        assertTrue(texts(notices).contains("通知Z"));
        // The delete button is found by id name inside row 0. The list must drop to 24, and a
        // freshly opened list must also lack the row, so the delete reached the server.
        rv.getLayoutManager().findViewByPosition(0).findViewById(id(notices, "tv_del")).performClick();
        settle(1500);
        assertEquals(24, rv.getAdapter().getItemCount());
        assertFalse(texts(notices).contains("通知Z"));
        notices.startActivity(new Intent(notices, MessageListActivity.class).putExtra("message_type", "1"));
        Activity again = follow(notices);
        assertFalse(texts(again).contains("通知Z"));
        // 通知Y, message 24, is now first, so tapping row 0 below opens the url ending in /msg/24.
        assertTrue(texts(again).contains("通知Y"));

        // Toasts are reset so the count below covers only the tap, which must show none.
        ShadowToast.reset();
        list(again).getLayoutManager().findViewByPosition(0).performClick();
        Intent open = shadowOf(again).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://home.example/line/#/msg/24", open.getStringExtra("url"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aPushIsRegisteredShownBadgedDottedAndOpensItsPage() throws Exception {
        String phone = "13900000903";
        Activity home = home(phone);
        runServices();
        // The client id in the getui_push preferences must equal the token the server holds for
        // the phone, so registration reached the backend.
        String clientId = RuntimeEnvironment.getApplication().getSharedPreferences("getui_push", Context.MODE_PRIVATE).getString("clientid", null);
        assertNotNull(clientId);
        assertEquals(clientId, server.pushToken(phone));

        // The manufacturer is set before the push; the badge broadcast below is checked under it.
        ShadowBuild.setManufacturer("samsung");
        // Before the push the mine tab has no red pixels, so no dot.
        assertEquals(0, redPixels(home, "layout_tab_mine"));
        Notification n = push(home, "https://home.example/line/#/order/1", "240001");
        assertEquals("新订单", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一笔新订单", n.extras.getString(Notification.EXTRA_TEXT));
        assertNotEquals(0, n.getSmallIcon().getResId());
        // The first broadcast must be the badge update, with a count of 1.
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        assertTrue(redPixels(home, "layout_tab_mine") > 0);

        Intent open = click(n);
        assertEquals(WebviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://home.example/line/#/order/1", open.getStringExtra("url"));
    }

    @Test
    public void theTemplateChoosesTheDotAndTheUrlThePage() throws Exception {
        String phone = "13900000904";
        Activity home = home(phone);
        // With template 220000 the notification has a sound, and the dot is on the publish tab,
        // not the mine tab. The url routes to home with tab 6.
        Notification n = push(home, "yddline://page/yddline_home?tab=6", "220000");
        assertNotNull(n.sound);
        assertTrue(redPixels(home, "layout_tab_publish_express") > 0);
        assertEquals(0, redPixels(home, "layout_tab_mine"));
        Intent open = click(n);
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        // The route's tab arrives inside the ParserModel extra.
        assertEquals(6, ((ParserModel) open.getSerializableExtra(LibCommonConstants.PARSER_MODEL_KEY)).tab);

        // The webview route carries the page address percent-encoded in its url parameter.
        n = push(home, "yddline://page/webview?url=https%3A%2F%2Fhome.example%2Fline%2F%23%2Fhelper", "100000");
        assertEquals("https://home.example/line/#/helper", click(n).getStringExtra("url"));
    }

    /** The app after its start with the phone logged in, on its home screen. */
    private static Activity home(String phone) {
        // Each test logs in its own phone and then opens home by route.
        Activity current = login(launch(), phone);
        current.startActivity(RouterManager.route(current, Uri.parse("yddline://page/yddline_home")));
        return follow(current);
    }

    /** The back office sends a message and pushes it through Getui; returns the notification the app shows. */
    private static Notification push(Activity home, String url, String template) throws Exception {
        // The payload carries the url the tap opens and the template id that picks the dot.
        JSONObject msg = new JSONObject().put("title", "新订单").put("message", "您有一笔新订单")
                .put("payload", new JSONObject().put("url", url).put("pushMsgTempId", template));
        // The JSON is handed to PushManager as UTF-8 bytes, as a transmitted message.
        PushManager.getInstance().deliverTransmitMessage(msg.toString().getBytes("UTF-8"));
        runServices();
        settle(500);
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is read after every push, so the second push in a test is expected
        // under the same id.
        return shadowOf(nm).getNotification(1);
    }

    /** The person taps the notification; returns the activity it opens. */
    private static Intent click(Notification n) throws Exception {
        // Sending the content PendingIntent is the tap. Services run before the started activity
        // is read.
        n.contentIntent.send();
        runServices();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theTransferScreenOpensTheBundledBridgePageAndCloses() throws Exception {
        launch();
        Activity transfer = Robolectric.buildActivity(YddTransferActivity.class).setup().get();
        Activity web = follow(transfer);
        assertTrue(web instanceof WebviewActivity);
        // The transfer screen opens the bundled asset page and finishes. Reading a first byte
        // above zero shows the asset is packaged and not empty.
        assertEquals("file:///android_asset/js-call-native.html", web.getIntent().getStringExtra("url"));
        assertTrue(web.getAssets().open("js-call-native.html").read() > 0);
        assertTrue(transfer.isFinishing());
    }

    /** Red pixels on the tab: its dot. */
    private static int redPixels(Activity home, String tab) {
        // The tab is drawn into a bitmap of its own size, which needs a laid-out view of nonzero
        // size. Only pixels exactly equal to Color.RED are counted, so blended edge pixels are
        // not.
        View v = home.findViewById(id(home, tab));
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bm));
        int red = 0;
        for (int x = 0; x < bm.getWidth(); x++) {
            for (int y = 0; y < bm.getHeight(); y++) {
                red += bm.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        return red;
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(id(a, "rv_message"));
    }

    private static int id(Activity a, String name) {
        // Ids are looked up by name at run time in the activity's package, and an unknown name
        // gives 0.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static List<String> texts(Activity a) {
        List<String> t = new ArrayList<>();
        collectTexts(a.getWindow().getDecorView(), t);
        // Times such as 14:05 are dropped so the lists don't depend on when the test runs.
        t.removeIf(s -> s.matches("\\d\\d:\\d\\d"));
        return t;
    }
}
