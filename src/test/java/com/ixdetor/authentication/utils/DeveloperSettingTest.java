/*
 * Walks a logged-in user through the developer settings screen: the REST URL first matches the
 * server's URL, picking list row 1 after turning both switches on sets the DEV label and URL, row
 * 0 brings back the server's URL, and the clear-login button ends the login. chooseEnv opens the
 * environment list by clicking the current-environment label, then clicks a row in the latest
 * dialog.
 */
package com.ixdetor.authentication.utils;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ixdetor.express.run.AppHost;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.account.tools.LoginCookies;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The developer settings: the server environment the app starts with, and clearing the login. */
public class DeveloperSettingTest extends AppHost {

    @Test
    public void theDeveloperSettingsSwitchTheServerAndClearTheLogin() {
        Activity home = login(launch(), "13500000021");
        home.startActivity(new Intent(home, DeveloperSettingActivity.class));
        Activity settings = follow(home);
        // server.url() carries one more trailing character than the configured REST URL, so its
        // last character is cut off before comparing.
        String standIn = server.url().substring(0, server.url().length() - 1);
        assertEquals(standIn, UrlConfig.getCurrent().getRestUrl());

        settings.findViewById(R.id.allSwitch).performClick();
        settings.findViewById(R.id.envSwitch).performClick();
        chooseEnv(settings, 1);
        assertEquals("当前测试环境：DEV", ((TextView) settings.findViewById(R.id.currentEnv)).getText().toString());
        assertEquals("https://dev.cargo-platform.example", UrlConfig.getCurrent().getRestUrl());
        chooseEnv(settings, 0);
        assertEquals(standIn, UrlConfig.getCurrent().getRestUrl());

        assertTrue(LoginCookies.isLogin());
        settings.findViewById(R.id.btn_clear_login).performClick();
        assertFalse(LoginCookies.isLogin());
    }

    /**
     * Clicks the label to open the picker, then clicks the dialog's ListView with the row as both
     * position and id and no view.
     */
    private static void chooseEnv(Activity settings, int row) {
        settings.findViewById(R.id.currentEnv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, row, row);
    }
}
