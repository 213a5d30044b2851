/*
 * Drives two dialog screens from a launched host activity and checks what they show, the result
 * code each leaves, and the callbacks they fire. The alert test opens the alert screen twice from
 * one host, first with every extra set and then with none. The config test walks the update dialog
 * from its first prompt, through a failed refresh, to the app-update offer. The `text` helper
 * reads one view by its resource name, and `shown` joins every text on a screen in view-tree
 * order.
 */
package com.lorvonix.lib.commonbusiness.ymmbase;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdetor.express.run.AppHost;
import com.lorvonix.lib.commonbusiness.ymmbase.security.RefreshParam;
import com.lorvonix.lib.commonbusiness.ymmbase.security.UpdateConfigDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.AlertDialogActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alert dialog screen and the security config update dialog. */
public class DialogScreensTest extends AppHost {

    @Test
    public void theAlertAnswersItsCallerByResultAndCallback() {
        Activity home = launch();
        final List<String> heard = new ArrayList<>();
        AlertDialogActivity.setmResult(new AlertDialogActivity.IResult() {
            @Override
            public void onOk() {
                heard.add("ok");
            }

            @Override
            public void onCancel() {
                heard.add("cancel");
            }
        });
        home.startActivityForResult(new Intent(home, AlertDialogActivity.class).putExtra("title", "退出登录")
                .putExtra("msg", "确定要退出吗？").putExtra("okMsg", "退出").putExtra("cancelMsg", "再想想")
                .putExtra("can_cancel", true), 1);
        Activity alert = follow(home);
        // The expected order is title, message, cancel label, then OK label, which is the order
        // `collectTexts` meets them in the view tree.
        assertEquals("退出登录 确定要退出吗？ 再想想 退出", shown(alert));
        click(alert, "btn_cancel");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(alert).getResultCode());

        // With no extras, only a default title and a default OK label appear. The expected string
        // has just these two texts.
        home.startActivityForResult(new Intent(home, AlertDialogActivity.class), 2);
        alert = follow(home);
        assertEquals("提示 好的", shown(alert));
        click(alert, "btn_ok");
        assertTrue(alert.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(alert).getResultCode());
        assertEquals("[cancel, ok]", heard.toString());
    }

    @Test
    public void aConfigUpdateWithNoPolicyToLoadOffersTheAppUpdate() {
        Activity home = launch();
        UpdateConfigDialog.show(home, new RefreshParam.Builder().setKey("/bluewhale-line/x").setAim(1).build());
        Activity dialog = follow(home);
        assertEquals("需要更新安全配置后才能继续使用", text(dialog, "tv_dialog_message"));
        // Back does not close this dialog. The user must answer it through `tv_confirm`.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        click(dialog, "tv_confirm");
        // This waits for the refresh started by the confirm click. The key `/bluewhale-line/x` has
        // no policy to load, so the dialog switches its message and button to the app-update
        // offer.
        settle(1500);
        assertEquals("配置更新失败，请更新应用", text(dialog, "tv_dialog_message"));
        assertEquals("更新应用", text(dialog, "tv_confirm"));
        click(dialog, "tv_confirm");
        assertTrue(dialog.isFinishing());
    }

    private static String text(Activity a, String id) {
        // The id is looked up by name at run time, so the test needs no reference to the module's
        // R class.
        return ((TextView) a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()))).getText().toString();
    }

    private static String shown(Activity a) {
        List<String> texts = new ArrayList<>();
        collectTexts(a.getWindow().getDecorView(), texts);
        return String.join(" ", texts);
    }
}
