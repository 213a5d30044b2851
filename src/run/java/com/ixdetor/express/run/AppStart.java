/*
 * Starts the app under Robolectric from the launcher, then applies optional steps from system
 * properties in a fixed order: login, then route, then activity. Each step starts an activity, and
 * follow moves current to the last screen that opened. show prints the activity, its extras, the
 * visible texts and any showing dialog, then draws the decor view into target/screen.png.
 */
package com.ixdetor.express.run;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.ixdetor.lib_common.scheme.RouterManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as Android would, in Robolectric, with the backend stand-in up (AppHost), follows
 * each activity it starts, prints what the screen shows and writes target/screen.png. A runner,
 * not a test (README: "Start"). System properties: start.login=PHONE logs that phone in through
 * the login screen; start.route=yddline://page/... opens a route; start.activity=CLASS with
 * start.extras=k=v;k=v opens an activity.
 */
public class AppStart extends AppHost {

    @Test
    public void start() throws Exception {
        Activity current = launch();

        String phone = System.getProperty("start.login");
        if (phone != null) {
            current = login(current, phone);
        }
        String route = System.getProperty("start.route");
        if (route != null) {
            // A route that resolves to no intent is printed and skipped, and current stays as it
            // was.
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
            // Each pair is split at its first '=', so "a=1;b=x=y" gives a="1" and b="x=y". Pairs
            // without '=' are skipped, as is the empty default, and every value is put as a
            // String.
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

    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== current activity: " + activity.getClass().getName()
                + (activity.getIntent().getExtras() != null ? " " + activity.getIntent().getExtras() : ""));
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== visible texts: " + texts);
        // Only the latest dialog is checked, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("== dialog: " + dialogTexts);
        }
        // A decor view that has not been laid out has zero size, so 480 by 800 is used;
        // createBitmap fails on zero dimensions.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
