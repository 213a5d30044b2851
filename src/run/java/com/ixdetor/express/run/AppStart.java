package com.ixdetor.express.run;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdetor.express.ui.activity.SplashActivity;
import com.ixdetor.lib_common.scheme.RouterManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would, in Robolectric, with the backend stand-in up: the Application
 * the manifest names, then the launcher activity; follows each activity it starts, prints what the
 * screen shows and writes target/screen.png. A runner, not a test (README: "Start").
 * System properties: start.login=PHONE logs that phone in through the login screen;
 * start.route=yddline://page/... opens a route; start.activity=CLASS with start.extras=k=v;k=v
 * opens an activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private static StubServer server;

    @BeforeClass
    public static void startBackend() {
        server = StubServer.start();
        String url = server.url();
        System.setProperty("app.server.url", url.substring(0, url.length() - 1));
        defaultProperty("stub.location.latitude", "30.2741");
        defaultProperty("stub.location.longitude", "120.1551");
        defaultProperty("stub.location.province", "浙江省");
        defaultProperty("stub.location.city", "杭州市");
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity current = follow(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());

        String phone = System.getProperty("start.login");
        if (phone != null) {
            current = login(current, phone);
        }
        String route = System.getProperty("start.route");
        if (route != null) {
            Intent intent = RouterManager.route(current, Uri.parse(route));
            System.out.println("route " + route + " -> " + intent);
            if (intent != null) {
                current.startActivity(intent);
                current = follow(current);
            }
        }
        String activity = System.getProperty("start.activity");
        if (activity != null) {
            Intent intent = new Intent().setClassName(current, activity);
            String extras = System.getProperty("start.extras", "");
            for (String pair : extras.split(";")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            current.startActivity(intent);
            current = follow(current);
        }
        show(current);
    }

    /** Logs the phone in as a person would: asks for an SMS code, reads it, enters it. */
    private Activity login(Activity current, String phone) {
        current.startActivity(new Intent().setClassName(current,
                "com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity"));
        Activity login = follow(current);
        int id = login.getResources().getIdentifier("phone_input", "id", login.getPackageName());
        int input = login.getResources().getIdentifier("et_input", "id", login.getPackageName());
        ((EditText) login.findViewById(id).findViewById(input)).setText(phone);
        click(login, "btn_sms_code");
        settle(2000);
        id = login.getResources().getIdentifier("code_input", "id", login.getPackageName());
        ((EditText) login.findViewById(id).findViewById(input)).setText(server.lastCode(phone));
        click(login, "btn_login");
        settle(2000);
        System.out.println("login " + phone + ": " + (login.isFinishing() ? "done" : "still on the login screen"));
        return follow(login);
    }

    private static void click(Activity activity, String idName) {
        activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName())).performClick();
    }

    /** Lets the main looper and the network threads run for about ms milliseconds. */
    static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the delays of the current screen, then opens each activity it starts, in turn. */
    private static Activity follow(Activity current) {
        Application app = RuntimeEnvironment.getApplication();
        settle(1500);
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                System.out.println("started outside the app: " + next);
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            settle(1500);
        }
        return current;
    }

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== current activity: " + activity.getClass().getName()
                + (activity.getIntent().getExtras() != null ? " " + activity.getIntent().getExtras() : ""));
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== visible texts: " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("== dialog: " + dialogTexts);
        }
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void defaultProperty(String key, String value) {
        if (System.getProperty(key) == null) {
            System.setProperty(key, value);
        }
    }
}
