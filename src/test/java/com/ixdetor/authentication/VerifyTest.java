/*
 * Runs identity verification through the app's screens against the test server. A logged-in user
 * opens the personal form by route, fills the avatar and both ID sides through the capture
 * screens, and submits. The test then follows to the company step or to an error dialog. The
 * camera's picture and the ID reading come from system properties that cameraSees and card set
 * before any capture. Outcomes are read back through AccountApi's last-case calls, and through the
 * Mine tab, opened by route after the server decides the review.
 */
package com.ixdetor.authentication;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentadex.logistics.pic.PicChooseActivity;
import com.fentadex.logistics.ui.VerifyShareActivity;
import com.fentadex.logistics.verify.detect.CaptureCardActivity;
import com.fentadex.logistics.verify.detect.DetectFaceActivity;
import com.ixdetor.authentication.verify.AuthErrorDialogActivity;
import com.ixdetor.authentication.verify.VerifyCompanyActivity;
import com.ixdetor.authentication.verify.widgets.AddPhotoView;
import com.ixdetor.express.run.AppHost;
import com.ixdetor.express.ui.activity.HomeActivity;
import com.ixdetor.lib_common.account.network.api.AccountApi;
import com.ixdetor.lib_common.account.network.model.LastcastComResponse;
import com.ixdetor.lib_common.account.network.model.LastcastResponse;
import com.ixdetor.lib_common.scheme.RouterManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Verification: personal with face and ID card capture, the review as Mine shows it,
 * company, the dialogs.
 */
public class VerifyTest extends AppHost {

    @Test
    public void personalVerificationIsReviewedAndMineShowsIt() throws Exception {
        String phone = "13810100001";
        // Every capture in this test sees this photo until cameraSees is called again.
        cameraSees(Color.rgb(200, 160, 120));
        // The form's name and number fields are filled from these values when the card is
        // captured, as the two asserts after the captures check.
        card("张三", "33010619900101123X");
        Activity verify = open(phone);
        take(verify, "btn_add_avatar");
        take(verify, "btn_add_id_card");
        take(verify, "btn_add_id_card_back");
        assertEquals("张三", text(verify, "et_name"));
        assertEquals("33010619900101123X", text(verify, "et_id_number"));
        ((EditText) view(verify, "et_company_name")).setText("杭州快运");
        ((CheckBox) view(verify, "cb_read_protocol")).setChecked(true);
        // submit taps next, waits, and follows whatever screen the form started; here that is the
        // company form.
        Activity company = submit(verify);
        assertTrue(company instanceof VerifyCompanyActivity);
        // The last case keeps what was read from the card: ethnic group from the race value,
        // gender as "1" for the gender card sets, and the back side's URL.
        LastcastResponse last = AccountApi.lastcase(true).execute().body().data;
        assertEquals("汉", last.ethnicGroup);
        assertEquals("1", last.gender);
        assertNotNull(last.idCardBackUrl);

        click(company, "rl_left"); // 跳过
        // Skipping the company step opens a dialog rather than leaving the screen at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        Activity mine = mine(company);
        assertTrue(texts(mine).contains("认证中"));
        // The server rejects the review with a reason. Reopening Mine should then show the failed
        // state.
        server.decideVerification(phone, false, "照片不清晰");
        mine = mine(mine);
        assertTrue(texts(mine).contains("认证未通过"));

        // 重新认证: the form comes back with the last case, its pictures already uploaded
        click(mine, "tv_re_audit");
        verify = follow(mine);
        // Gives the form time to load the last case into its fields and photo slots.
        settle(2000);
        assertEquals("张三", text(verify, "et_name"));
        assertNotNull(((AddPhotoView) view(verify, "btn_add_avatar")).ivPhoto.getDrawable());
        keyIn(verify, "330106199001011234"); // check digit wrong
        // The keypad takes the wrong number as typed. The ID check comes on next, which toasts the
        // ID error and keeps the form open.
        assertEquals("330106199001011234", text(verify, "et_id_number"));
        ((CheckBox) view(verify, "cb_read_protocol")).setChecked(true);
        click(verify, "btn_next");
        settle(1000);
        assertEquals(verify.getString(com.ixdetor.lib_common.R.string.verify_id_error), toast());
        assertFalse(verify.isFinishing());
        keyIn(verify, "33010619900101123X");
        // With the correct number, the same filled form now submits to the company step.
        assertTrue(submit(verify) instanceof VerifyCompanyActivity);

        server.decideVerification(phone, true, null);
        mine = mine(verify);
        // After approval, Mine shows the verified name and the entry to company verification.
        assertTrue(texts(mine).contains("张三"));
        assertTrue(texts(mine).contains("去企业认证"));
    }

    @Test
    public void avatarMismatchRetriesAndCompanyVerification() throws Exception {
        String phone = "13810100002";
        cameraSees(Color.rgb(90, 120, 200));
        card("李四", "440305198512124565");
        Activity verify = open(phone);
        take(verify, "btn_add_avatar");
        take(verify, "btn_add_id_card");
        take(verify, "btn_add_id_card_back");
        ((EditText) view(verify, "et_company_name")).setText("深圳速运");
        ((CheckBox) view(verify, "cb_read_protocol")).setChecked(true);
        // With faces set not to match and one upload set to fail, submitting is expected to end on
        // AuthErrorDialogActivity. The last case still records a back-side URL.
        server.setFacesMatch(phone, false);
        server.failUploads(1);
        Activity error = submit(verify);
        assertTrue(error instanceof AuthErrorDialogActivity);
        String back = AccountApi.lastcase(true).execute().body().data.idCardBackUrl;
        assertNotNull(back);
        click(error, "continue_auth");
        // Continuing from the error dialog leads to the company form.
        assertTrue(follow(error) instanceof VerifyCompanyActivity);

        // back on the form: a new back side replaces the one sent
        cameraSees(Color.rgb(30, 160, 60));
        // The new colour gives the back side a different photo, and its URL in the last case must
        // change.
        take(verify, "btn_add_id_card_back");
        server.setFacesMatch(phone, true);
        Activity company = submit(verify);
        assertTrue(company instanceof VerifyCompanyActivity);
        assertNotEquals(back, AccountApi.lastcase(true).execute().body().data.idCardBackUrl);

        pick(company, "btn_com_corporation");
        pick(company, "btn_com_info");
        // One company upload is set to fail. The submission still ends in the submitted dialog,
        // and both URLs are saved.
        server.failUploads(1);
        click(company, "btn_next");
        settle(4000);
        Dialog done = ShadowDialog.getLatestDialog();
        assertNotNull(findText(done.getWindow().getDecorView(), "认证已提交，请耐心等待审核", true));
        // The dialog's OK button has no id here, so it is found by the library's OK text.
        clickText(done.getWindow().getDecorView(), company.getString(com.lorvonix.lib.commonbusiness.ymmbase.R.string.dlg_ok));
        assertTrue(follow(company) instanceof HomeActivity);
        LastcastComResponse co = AccountApi.lastcaseCompany(true).execute().body().data;
        assertNotNull(co.businessLicenceUrl);
        assertNotNull(co.storeFrontUrl);
    }

    @Test
    public void verifyShareGoesBack() {
        Activity from = launch();
        // VERIFY_DRIVER under ARG_TYPE picks which share page opens.
        from.startActivity(new Intent(from, VerifyShareActivity.class).putExtra(VerifyShareActivity.ARG_TYPE, VerifyShareActivity.VERIFY_DRIVER));
        Activity share = follow(from);
        click(share, "btn_share");
        click(share, "btn_back");
        assertTrue(share.isFinishing());
    }

    // ---- the person's part ----

    private static Activity open(String phone) {
        Activity current = login(launch(), phone);
        // Grants the camera in the shadow before any capture screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Opens the personal verification form through the app's routing scheme instead of naming
        // its activity.
        current.startActivity(RouterManager.route(current, Uri.parse("yddline://page/personal_auth")));
        return follow(current);
    }

    private static Activity submit(Activity verify) {
        click(verify, "btn_next");
        settle(4000);
        return follow(verify);
    }

    private static Activity mine(Activity from) {
        // tab=3 opens the home screen on the Mine tab.
        from.startActivity(RouterManager.route(from, Uri.parse("yddline://page/yddline_home?tab=3")));
        Activity home = follow(from);
        settle(1500);
        return home;
    }

    /** Types the ID number on the keypad the ID field opens. */
    private static void keyIn(Activity verify, String number) {
        click(verify, "et_id_number");
        // The ID field opens a popup keypad whose keys are found by tag. CLR is pressed first so
        // the old number is erased before the new one is typed.
        View keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        keys.findViewWithTag("CLR").performClick();
        for (char c : number.toCharArray()) {
            keys.findViewWithTag(String.valueOf(c)).performClick();
        }
        keys.findViewWithTag("OK").performClick();
    }

    /** Taps a picture slot, goes through the capture screen it opens and hands its result back. */
    private static void take(Activity verify, String slot) {
        click(verify, slot);
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity capture;
        // The avatar slot opens face detection, which needs no taps. The ID slots open card
        // capture, which needs a capture tap and then a confirm tap.
        if (request.getComponent().getClassName().equals(DetectFaceActivity.class.getName())) {
            capture = Robolectric.buildActivity(DetectFaceActivity.class, request).setup().get();
            settle(1500);
        } else {
            capture = Robolectric.buildActivity(CaptureCardActivity.class, request).setup().get();
            click(capture, "btn_capture");
            settle(1000);
            click(capture, "btn_confirm");
        }
        // Either screen must return OK. Its result intent is then delivered to the form as the
        // answer to the request the form started.
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        shadowOf(verify).receiveResult(request, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        settle(3000);
    }

    /** Taps a company photo slot and takes the photo with the camera app the picker opens. */
    private static void pick(Activity company, String slot) throws Exception {
        click(company, slot);
        Activity chooser = follow(company);
        assertTrue(chooser instanceof PicChooseActivity);
        // The chooser shows a dialog; its camera entry is found by its text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        Intent camera = shadowOf(chooser).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to the EXTRA_OUTPUT path the chooser asked for. An OK result with
        // no data intent then tells the chooser to read that file.
        writePicture(new File(output.getPath()), Color.rgb(240, 200, 40));
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, null);
        settle(2000);
    }

    private static void cameraSees(int color) throws Exception {
        // A new temp file for each call; the property always points at the latest photo.
        File file = File.createTempFile("camera", ".jpg");
        writePicture(file, color);
        System.setProperty("stub.camera.picture", file.getAbsolutePath());
    }

    private static void writePicture(File file, int color) throws Exception {
        // A 320x240 picture in the given colour with a dark grey circle of radius 60 centred at
        // (160, 120).
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
        new Canvas(bitmap).drawCircle(160, 120, 60, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** What the ID card in the camera's picture says, as the backend's check reads it. */
    private static void card(String name, String number) {
        // Each ID field the stub reports is set separately; only name and number differ between
        // tests.
        System.setProperty("stub.idcard.name", name);
        System.setProperty("stub.idcard.gender", "男");
        System.setProperty("stub.idcard.race", "汉");
        System.setProperty("stub.idcard.address", "浙江省杭州市西湖区文三路1号");
        System.setProperty("stub.idcard.number", number);
        System.setProperty("stub.idcard.authority", "杭州市公安局西湖分局");
        System.setProperty("stub.idcard.validity", "2015.01.01-2035.01.01");
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static String text(Activity activity, String id) {
        return ((EditText) view(activity, id)).getText().toString();
    }

    /**
     * Depth-first search that clicks the first TextView, including buttons, whose text equals the
     * string. It returns whether anything was clicked so the search stops there.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Null when no toast was shown. Otherwise the toast's view is cast to TextView.
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Gathers the texts under the window's decor view for the contains checks on Mine.
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }
}
