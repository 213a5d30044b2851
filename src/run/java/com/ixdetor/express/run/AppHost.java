package com.ixdetor.express.run;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdetor.express.ui.activity.SplashActivity;
import com.ixdetor.lib_common.utils.SpUtil;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host that the runner and the tests share: the backend stand-in on a free loopback port with
 * the app pointed at it (system property app.server.url), the Application that the manifest
 * names, and the person's part: starting from the launcher, following the activities the app
 * starts, logging a phone in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHost {

    /** One backend a process: the app keeps the address it started with. */
    protected static StubServer server;

    @BeforeClass
    public static void startBackend() {
        if (server != null) {
            return;
        }
        server = StubServer.start();
        String url = server.url();
        System.setProperty("app.server.url", url.substring(0, url.length() - 1));
        defaultProperty("stub.location.latitude", "30.2741");
        defaultProperty("stub.location.longitude", "120.1551");
        defaultProperty("stub.location.province", "浙江省");
        defaultProperty("stub.location.city", "杭州市");
    }

    /**
     * Launches the app from the launcher, as Android would, and follows it to its first screen. The
     * user has opened the app before, so the splash goes straight to the home page; the first
     * open's ad and guide are StartTest's case.
     */
    protected static Activity launch() {
        SpUtil.putBoolean("first_open", false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return follow(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get());
    }

    /** Logs the phone in as a person would: asks for an SMS code, reads it, enters it. */
    protected static Activity login(Activity current, String phone) {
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

    protected static void click(Activity activity, String idName) {
        activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName())).performClick();
    }

    /** Lets the main looper and the network threads run for about ms milliseconds. */
    protected static void settle(long ms) {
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
    protected static Activity follow(Activity current) {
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

    /** Runs the intent services the app started, in order, as Android would. */
    protected static void runServices() throws Exception {
        Intent s;
        while ((s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<?> c = Class.forName(s.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(c)) {
                Robolectric.buildIntentService(c.asSubclass(IntentService.class), s).create().handleIntent();
            }
        }
        settle(1500);
    }

    /** The first shown TextView whose text equals (exact) or contains the text, or null. */
    protected static TextView findText(View root, String text, boolean exact) {
        if (root instanceof TextView && root.isShown()) {
            String shown = ((TextView) root).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                return (TextView) root;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text, exact);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void collectTexts(View view, List<String> texts) {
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
