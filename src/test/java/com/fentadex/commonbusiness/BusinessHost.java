package com.fentadex.commonbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.fentadex.commonbusiness.base.CommonActivity;
import com.ixdetor.express.run.AppHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The commonbusiness parts are library parts: their tests play the caller on a screen of the started app. */
public abstract class BusinessHost extends AppHost {

    /** Starts the app, logs the phone in (unless null) and opens a plain screen of the library (CommonActivity) to host a part. */
    protected static CommonActivity hostFor(String phone) {
        Activity started = launch();
        if (phone != null) {
            login(started, phone);
        }
        return Robolectric.buildActivity(CommonActivity.class).setup().get();
    }

    protected static <F extends Fragment> F attach(CommonActivity host, F fragment) {
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        settle(1500);
        return fragment;
    }

    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    protected static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    protected static void click(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the alert screen a business error opens (SimpleAlertDlgActivity). */
    protected static String alert(Activity from) {
        Activity alert = follow(from);
        return texts(alert.getWindow().getDecorView()).toString();
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
