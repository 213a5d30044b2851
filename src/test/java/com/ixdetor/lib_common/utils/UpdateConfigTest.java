/*
 * Opens the home screen through the app's own routes and checks two start-up effects. The first is
 * the update dialog that a release published on the test server brings up, including the forced
 * case. The second is the config cached in SimpCache, from which the publish screen takes its
 * cargo types. Dialog texts are read from every dialog shown, using AppHost's collectTexts.
 */
package com.ixdetor.lib_common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

import com.ixdetor.express.run.AppHost;
import com.ixdetor.express.ui.activity.HomeActivity;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.lorvonix.lib.lib_simpcache.SimpCache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The update check on the home screen, the config refresh that the cargo and line screens read. */
public class UpdateConfigTest extends AppHost {

    @Test
    public void theHomeScreenOffersANewerRelease() {
        Activity web = launch();
        server.publishRelease(2, "1.1.0", "修复已知问题", false, new byte[]{1});
        open(web, "yddline://page/yddline_home?tab=5");
        // Texts are compared in order: title, notes, then the decline and accept buttons.
        assertEquals(Arrays.asList("发现最新版本1.1.0", "修复已知问题", "暂不更新", "立即更新"), textsOfDialogWith("发现最新版本1.1.0"));

        // a forced release leaves no way to decline
        server.publishRelease(3, "1.2.0", "重要更新", true, new byte[]{1});
        // Opening home again runs the check again, this time against the forced release.
        open(web, "yddline://page/yddline_home?tab=5");
        assertFalse(textsOfDialogWith("发现最新版本1.2.0").contains("暂不更新"));
    }

    @Test
    public void theConfigRefreshFillsWhatThePublishScreenShows() {
        Activity web = launch();
        // The config cache starts empty, so its later contents prove the home screen fetched it.
        assertNull(SimpCache.getInstance().getCache("all_info_config"));
        HomeActivity home = (HomeActivity) open(web, "yddline://page/yddline_home?tab=4");
        assertTrue(SimpCache.getInstance().getCache("app_default_config").data.contains("frontPageUrl"));
        // Taps publish on the cargo tab, the fragment tagged home_tab_3, instead of hosting the
        // fragment alone.
        home.getSupportFragmentManager().findFragmentByTag("home_tab_3").getView().findViewById(R.id.iv_publish).performClick();
        Activity publish = follow(home);
        List<String> types = new ArrayList<>();
        collectTexts(publish.findViewById(R.id.gridView), types);
        // The grid lists exactly these three types in this order.
        assertEquals(Arrays.asList("重货", "泡货", "重泡货"), types);
    }

    private static Activity open(Activity from, String route) {
        from.startActivity(RouterManager.route(from, Uri.parse(route)));
        return follow(from);
    }

    private static List<String> textsOfDialogWith(String text) {
        List<String> found = new ArrayList<>();
        // Keeps the last shown dialog whose texts include text, so a later dialog with the same
        // title wins. Returns an empty list if no dialog matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            List<String> texts = new ArrayList<>();
            collectTexts(d.getWindow().getDecorView(), texts);
            found = texts.contains(text) ? texts : found;
        }
        return found;
    }
}
