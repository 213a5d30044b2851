package com.ixdetor.authentication;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.InetAddresses;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fentadex.logistics.verify.detect.CaptureCardActivity;
import com.fentadex.logistics.verify.detect.DetectFaceActivity;
import com.ixdetor.authentication.verify.VerifyActivity;
import com.ixdetor.authentication.verify.VerifyCompanyActivity;
import com.ixdetor.express.run.AppHost;
import com.ixdetor.lib_common.scheme.RouterManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Verification (V1-V6): personal with face and ID card capture, the review, company, the dialogs.
 * Robolectric resolves host names in InetAddresses.isNumericAddress, so the OSS client would take
 * the stand-in's endpoint name for an IP; Android takes only literal addresses for numeric.
 */
@Config(shadows = VerifyTest.LiteralAddresses.class)
public class VerifyTest extends AppHost {

    @Implements(InetAddresses.class)
    public static class LiteralAddresses {
        @Implementation
        protected static boolean isNumericAddress(String address) {
            return address.matches("[0-9.]+") || address.contains(":");
        }
    }

    @Test
    public void personalVerificationIsReviewed() throws Exception {
        cameraSees(Color.rgb(200, 160, 120));
        card("张三", "33010619900101123X");
        Activity verify = open("13810100001");
        take(verify, "btn_add_avatar");
        take(verify, "btn_add_id_card");
        take(verify, "btn_add_id_card_back");
        assertEquals("张三", text(verify, "et_name"));
        assertEquals("33010619900101123X", text(verify, "et_id_number"));
        ((EditText) view(verify, "et_company_name")).setText("杭州快运");
        ((CheckBox) view(verify, "cb_read_protocol")).setChecked(true);
        click(verify, "btn_next");
        settle(4000);
        Activity next = follow(verify);
        System.out.println("after submit: " + next + " " + texts(next));
        assertTrue(next instanceof VerifyCompanyActivity);
    }

    // ---- the person's part ----

    private static Activity open(String phone) {
        Activity current = login(launch(), phone);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        current.startActivity(RouterManager.route(current, Uri.parse("yddline://page/personal_auth")));
        return follow(current);
    }

    /** Taps a picture slot, goes through the capture screen it opens and hands its result back. */
    private static void take(Activity verify, String slot) {
        click(verify, slot);
        System.out.println("DBG perm " + com.lorvonix.lib.camera.PermissionHelper.hasCameraPermission(verify) + " cams " + com.lorvonix.lib.camera.CameraObj.getAll(verify).size());
        Intent request = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity capture;
        if (request.getComponent().getClassName().equals(DetectFaceActivity.class.getName())) {
            capture = Robolectric.buildActivity(DetectFaceActivity.class, request).setup().get();
            for (int i = 0; i < 5 && !capture.isFinishing(); i++) { settle(1000); System.out.println("DBG face " + texts(capture)); }
        } else {
            capture = Robolectric.buildActivity(CaptureCardActivity.class, request).setup().get();
            settle(500);
            click(capture, "btn_capture");
            settle(1000);
            click(capture, "btn_confirm");
            settle(500);
        }
        System.out.println("capture " + capture + " finishing=" + capture.isFinishing() + " toast=" + toast() + " result=" + shadowOf(capture).getResultCode() + " " + shadowOf(capture).getResultIntent());
        assertTrue(capture.isFinishing());
        shadowOf(verify).receiveResult(request, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        settle(3000);
    }

    private static void cameraSees(int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
        new Canvas(bitmap).drawCircle(160, 120, 60, paint);
        File file = File.createTempFile("camera", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        System.setProperty("stub.camera.picture", file.getAbsolutePath());
    }

    private static void card(String name, String number) {
        System.setProperty("stub.idcard.name", name);
        System.setProperty("stub.idcard.gender", "男");
        System.setProperty("stub.idcard.race", "汉");
        System.setProperty("stub.idcard.address", "浙江省杭州市西湖区文三路1号");
        System.setProperty("stub.idcard.number", number);
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static String text(Activity activity, String id) {
        return ((EditText) view(activity, id)).getText().toString();
    }

    private static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        return t == null ? null : ((android.widget.TextView) t.getView()).getText().toString();
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }
}
