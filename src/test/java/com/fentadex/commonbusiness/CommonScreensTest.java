/*
 * Drives three library screens through their UI: the image preview, for an uploaded key and for
 * local files; the single and multi place pickers and their result extras; and the delivery
 * address form, saved and then edited against the backend. The helpers at the end act for the
 * user. tap clicks the clickable ancestor of a shown text, choose walks the region dialog's list,
 * find searches the view tree, and saved reads the stored address back through the API.
 */
package com.fentadex.commonbusiness;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.commonbusiness.citychooser.activity.data.PlaceMultiPickerParams;
import com.fentadex.commonbusiness.citychooser.activity.data.PlaceSinglePickerParams;
import com.fentadex.commonbusiness.citychooser.activity.view.PlaceMultiPickerActivity;
import com.fentadex.commonbusiness.citychooser.activity.view.PlaceSinglePickerActivity;
import com.fentadex.commonbusiness.usercenter.ImagePreviewActivity;
import com.fentadex.commonbusiness.usercenter.deliveryaddress.DeliveryAddressActivity;
import com.fentadex.commonbusiness.usercenter.deliveryaddress.GetDeliveryAddressApi;
import com.fentadex.commonbusiness.usercenter.deliveryaddress.UserDeliveryAddressInfo;
import com.ixdetor.express.run.AppHost;
import com.ixdetor.lib_common.scheme.RouterManager;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.lib_oss_service.IUploader;
import com.lorvonix.lib.lib_oss_service.UploaderFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.Callback;
import com.lorvonix.lib.network.core.Response;

import static com.fentadex.logistics.pic.PickPictureTest.near;
import static com.fentadex.logistics.pic.PickPictureTest.picture;
import static com.fentadex.logistics.pic.PickPictureTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Image preview, the full-screen place pickers and the delivery address. */
public class CommonScreensTest extends AppHost {

    @Test
    public void anUploadedPictureAndLocalOnesArePreviewed() throws Exception {
        Activity home = login(launch(), "13900130001");
        home.startActivity(RouterManager.route(home, Uri.parse("yddline://page/yddline_home")));
        home = follow(home);
        IUploader.UploadResult uploaded = UploaderFactory.getUploader().upload(Collections.singletonList(
                IUploader.BizFile.make("receipt", picture("receipt.jpg", Color.BLUE))));
        // The first success entry's ossUrl is the key the preview gets, so the picture shown must
        // be the blue one just uploaded.
        String key = uploaded.successList.get(0).ossUrl;
        ImagePreviewActivity.goImagePreview(home, key);
        Activity preview = follow(home);
        // Extra settle time lets image loading on the looper and network threads finish before the
        // drawable is read.
        settle(3000);
        Bitmap shown = shownPicture(preview);
        // The centre pixel is checked against blue, so a placeholder or some other picture fails
        // here.
        near(Color.BLUE, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        ArrayList<File> local = new ArrayList<>(Arrays.asList(picture("l1.jpg", Color.RED), picture("l2.jpg", Color.GREEN)));
        // Index 1 asks the preview to open on the second of the two files; the pager's count and
        // current item confirm both.
        ImagePreviewActivity.goImagePreview(home, local, 1);
        preview = follow(home);
        settle(3000);
        ViewPager pager = preview.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void theFullScreenPickersReturnTheCitiesPicked() {
        Activity home = launch();
        PlaceSinglePickerParams single = new PlaceSinglePickerParams();
        single.title = "出发地";
        PlaceSinglePickerActivity.enterForResult(home, single);
        Activity picker = follow(home);
        // Province, city and district are tapped in turn. The picker must finish after the last
        // level and return a Place in RESULT_PLACE.
        tap(picker.getWindow().getDecorView(), "浙江", "杭州", "西湖区");
        assertTrue(picker.isFinishing());
        assertEquals(330106, ((Place) shadowOf(picker).getResultIntent().getSerializableExtra(PlaceSinglePickerActivity.RESULT_PLACE)).getCode());

        PlaceMultiPickerParams multi = new PlaceMultiPickerParams();
        multi.mustSelect = true;
        PlaceMultiPickerActivity.enterForResult(home, multi);
        picker = follow(home);
        View screen = picker.getWindow().getDecorView();
        // With mustSelect set, confirming before anything is picked must show the toast instead of
        // returning a result.
        tap(screen, "确定");
        assertEquals("请选择城市", toast());
        // The assertion compares an ordered list, so the two places must come back in this order.
        tap(screen, "上海", "不限", "江苏", "南京", "不限", "确定");
        assertTrue(picker.isFinishing());
        List<Integer> codes = new ArrayList<>();
        for (Object p : (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra(PlaceMultiPickerActivity.RESULT_PLACE_LIST)) {
            codes.add(((Place) p).getCode());
        }
        assertEquals(Arrays.asList(310100, 320100), codes);
    }

    @Test
    public void aDeliveryAddressIsSavedAndEditedOnTheBackend() throws Exception {
        Activity home = login(launch(), "13900130002");
        home.startActivity(DeliveryAddressActivity.buildIntent(home, "张三", "13900130002"));
        Activity form = follow(home);
        input(form, R.id.edit_name, "张三");
        input(form, R.id.edit_telephone, "13900130002");
        form.findViewById(R.id.rlayout_city).performClick();
        // Clicking the city row opens the region dialog. choose picks each level there, and the
        // joined names must fill text_city.
        choose("浙江省", "杭州市", "西湖区");
        assertEquals("浙江省杭州市西湖区", ((TextView) form.findViewById(R.id.text_city)).getText().toString());
        input(form, R.id.edit_address, "文三路");
        form.findViewById(R.id.btn_save).performClick();
        // The three-character address must be rejected with this toast; "文三路90号" has six
        // characters and goes through.
        assertEquals("详细地址不能少于5个字", toast());
        input(form, R.id.edit_address, "文三路90号");
        form.findViewById(R.id.btn_save).performClick();
        settle(2000);
        assertEquals("保存成功", toast());
        assertTrue(form.isFinishing());
        // After the result code, saved() checks that the backend holds the province, city and area
        // ids.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        UserDeliveryAddressInfo saved = saved();
        assertEquals(Arrays.asList(330000, 330100, 330106), Arrays.asList(saved.getProvinceId(), saved.getCityId(), saved.getAreaId()));

        // Passing the saved record must prefill its region and save under the same id, as the
        // asserts below check.
        home.startActivity(DeliveryAddressActivity.buildIntent(home, "张三", "13900130002", saved));
        form = follow(home);
        assertEquals("浙江省杭州市西湖区", ((TextView) form.findViewById(R.id.text_city)).getText().toString());
        input(form, R.id.edit_address, "文一西路100号");
        form.findViewById(R.id.btn_save).performClick();
        settle(2000);
        UserDeliveryAddressInfo edited = saved();
        assertEquals(saved.getId(), edited.getId());
        assertEquals("文一西路100号", edited.getAddress());
    }

    // ---- the person's part ----

    private static UserDeliveryAddressInfo saved() {
        // A one-element array lets the anonymous callback hand back the body, because the callback
        // can capture only effectively final locals.
        final UserDeliveryAddressInfo[] got = new UserDeliveryAddressInfo[1];
        GetDeliveryAddressApi.inviteUserAddress(com.fentadex.business.login.LoginCookies.getCurrentUserId(), new Callback<UserDeliveryAddressInfo>() {
            @Override
            public void onResponse(Call<UserDeliveryAddressInfo> call, Response<UserDeliveryAddressInfo> response) {
                got[0] = response.body();
            }

            @Override
            public void onFailure(Call<UserDeliveryAddressInfo> call, Throwable t) {
            }
        });
        // The callback runs during settle. If no response arrives in time, or the call fails,
        // got[0] stays null and the caller fails on that null.
        settle(1500);
        return got[0];
    }

    /** Picks province, city and district in the region dialog's list, level by level. */
    private static void choose(String... names) {
        settle(300);
        // The ListView is found once and reused for every level, so the dialog must change that
        // list's items after each click.
        ListView list = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof ListView);
        for (String name : names) {
            int i = 0;
            // A name not in the list runs i past the adapter's end; getItem then throws and the
            // test fails there.
            while (!((Place) list.getAdapter().getItem(i)).getName().equals(name)) {
                i++;
            }
            // performItemClick with a null view fires the list's item listener for row i, as a tap
            // on that row would.
            list.performItemClick(null, i, i);
            settle(200);
        }
    }

    /** Taps the shown texts in turn, each on the view that takes its click. */
    private static void tap(View root, String... texts) {
        for (String text : texts) {
            View v = find(root, t -> t instanceof TextView && t.isShown() && ((TextView) t).getText().toString().equals(text));
            assertFalse("no " + text, v == null);
            // Climbs from the label to the first ancestor with a click listener, because the
            // listener may sit on a row or container rather than on the text view.
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            v.performClick();
            settle(300);
        }
    }

    /**
     * Depth-first, pre-order search: the root is tested before its children, and the first match
     * in child order wins.
     */
    private static View find(View root, Predicate<View> wanted) {
        if (wanted.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Bitmap shownPicture(Activity preview) {
        ViewPager pager = preview.findViewById(R.id.viewpager);
        // Reads the bitmap of the pager's first child; the cast requires the image view to hold a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) pager.getChildAt(0).findViewById(R.id.iv_picture)).getDrawable()).getBitmap();
    }

    /**
     * Sets the text directly, with no key events, so only text watchers see the change.
     */
    private static void input(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }
}
