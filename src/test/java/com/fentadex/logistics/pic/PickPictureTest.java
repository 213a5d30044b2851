/*
 * Tests picture picking end to end on Robolectric: the web page's ui.selectPictures bridge call,
 * the licence slot of company verification, PickPic with an IPicDataReceiver, and PictureHelper
 * for H5 pages. Each test walks the chain of screens by hand. step builds the activity started
 * last, the test clicks through it, and back hands its result to the screen that opened it, so the
 * calls must follow the order in which the screens open. The pictures are single-colour JPEGs
 * written under DCIM and listed by a fake media store. Results are checked by decoding the cached
 * base64 and comparing its centre pixel with near.
 */
package com.fentadex.logistics.pic;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.logistics.piclib.PictureHelper;
import com.ixdetor.authentication.verify.VerifyCompanyActivity;
import com.ixdetor.express.run.AppHost;
import com.lorvonix.lib.album.view.AlbumChooserActivity;
import com.lorvonix.lib.camera.CameraHolder_MOCK;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage.CropImageActivity;
import com.lorvonix.lib.lib_simpcache.SimpCache;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking pictures: album, camera, crop, licence capture, for the JS bridge, verification and the H5 helper. */
public class PickPictureTest extends AppHost {

    @After
    public void noCamera() {
        // Two tests set the camera stub's picture as a system property. Clearing it after each
        // test keeps one test's photo out of the next.
        System.clearProperty(CameraHolder_MOCK.PICTURE);
    }

    @Test
    public void thePageSelectsTwoAlbumPicturesAndReadsThemBack() throws Exception {
        // album gives a.jpg the latest date, so the cells run red, blue, green from position 0.
        album(picture("a.jpg", Color.RED), picture("b.jpg", Color.BLUE), picture("c.jpg", Color.GREEN));
        Activity page = launch();
        // num 2 caps the selection, so the third cell tap is refused with the maximum-count toast
        // and the confirm button reads 2/2.
        Object[] answer = select(page, "{\"num\":2,\"from\":1,\"maxBytes\":200000,\"size\":100}");
        Activity host = step(page);
        Activity album = step(host);
        assertTrue(album instanceof AlbumChooserActivity);
        // Confirming with nothing selected only shows a toast; the album is confirmed again after
        // the cells are picked.
        click(album, "btn_confirm");
        assertEquals("请选择图片", toast());
        cells(album, 0, 1, 2);
        assertEquals("已达到可选照片的最大数量", toast());
        assertEquals("确定(2/2)", ((TextView) album.findViewById(com.lorvonix.lib.album.R.id.btn_confirm)).getText().toString());
        click(album, "btn_confirm");
        back(album, host);

        // The answer carries cache keys, one per picture, not the image data itself.
        assertEquals("[\"image64_0\",\"image64_1\"]", ((JSONObject) answer[0]).getJSONObject("data").getJSONArray("images").toString());
        // The page fetches a picture's base64 by its key through a second bridge call,
        // ui.getBase64Picture.
        JSONObject second = (JSONObject) web(page).callFromPage("ui.getBase64Picture", "{\"key\":\"image64_1\"}");
        // image64_1 is the second selection, cell 1, which is the blue picture.
        near(Color.BLUE, center(decode(second.getJSONObject("data").getJSONArray("image").getString(0))));
    }

    @Test
    public void thePageCropsOneAlbumPictureToItsSize() throws Exception {
        album(picture("a.jpg", Color.RED), picture("b.jpg", Color.BLUE));
        Activity page = launch();
        // crop true sends the single selection through CropImageActivity. With size 200 the
        // 400x300 source comes back as 200x200.
        Object[] answer = select(page, "{\"num\":1,\"from\":1,\"crop\":true,\"maxBytes\":200000,\"size\":200}");
        Activity host = step(page);
        Activity album = step(host);
        // Cell 1 is b.jpg, the blue picture, because a.jpg has the later date and sorts first.
        cells(album, 1);
        Activity crop = step(album);
        assertTrue(crop instanceof CropImageActivity);
        click(crop, "btn_save");
        // Results go back in reverse order of opening: crop to album, then album to the host.
        back(crop, album);
        back(album, host);
        Bitmap picked = picked(answer);
        assertEquals("200x200", picked.getWidth() + "x" + picked.getHeight());
        near(Color.BLUE, center(picked));
    }

    @Test
    public void theCompanyLicencePhotoComesFromTheAlbumThroughTheChooser() throws Exception {
        album(picture("licence.jpg", Color.RED));
        Activity home = launch();
        home.startActivity(VerifyCompanyActivity.buildIntent(home, 1));
        Activity verify = follow(home);
        click(verify, "btn_com_corporation");
        Activity host = step(verify);
        // The host shows its choices in a dialog rather than a new screen, so the album button is
        // searched for in the dialog's decor view, with its id looked up through the host.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), host, "btn_choose_from_album");
        Activity album = step(host);
        cells(album, 0);
        back(album, host);
        ImageView photo = verify.findViewById(host.getResources().getIdentifier("btn_com_corporation", "id", host.getPackageName()));
        // After the album's result, the slot on the verification screen should show the red
        // licence picture.
        near(Color.RED, center(((BitmapDrawable) photo.getDrawable()).getBitmap()));
    }

    @Test
    public void thePageTakesAPhotoAfterAskingForTheCameraAndCropsIt() throws Exception {
        Activity page = launch();
        // from 2 picks from the camera; crop and size work as in the album test.
        Object[] answer = select(page, "{\"num\":1,\"from\":2,\"crop\":true,\"maxBytes\":200000,\"size\":200}");
        Activity host = step(page);
        // The host asks for permission first, and the capture intent is the next started activity
        // only after the grant.
        grant(host, true);
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes its photo where it was asked to
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture("shot.jpg", Color.GREEN).toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The OK result carries no data intent, so the host has to read the photo from the
        // EXTRA_OUTPUT file.
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
        Activity crop = step(host);
        click(crop, "btn_save");
        back(crop, host);
        // Size 200 on a 400x300 shot gives width 200.
        assertEquals(200, picked(answer).getWidth());
        near(Color.GREEN, center(picked(answer)));
    }

    @Test
    public void thePageTakesALicencePhotoWithTheCameraCroppedToTheFrame() throws Exception {
        // The capture screen's camera stub reads its photo from this property; width 1600 gives a
        // 1600x1200 yellow source.
        System.setProperty(CameraHolder_MOCK.PICTURE, picture("licence.jpg", Color.YELLOW, 1600).getPath());
        Activity page = launch();
        // from 3 opens the licence capture screen, with size 600 and a 300000-byte cap.
        Object[] answer = select(page, "{\"num\":1,\"from\":3,\"maxBytes\":300000,\"size\":600}");
        Activity host = step(page);
        Activity capture = step(host);
        // The capture screen must stay open while its permission request is unanswered.
        assertFalse(capture.isFinishing());
        grant(capture, true);
        click(capture, "btn_capture");
        settle(1500);
        click(capture, "btn_confirm");
        back(capture, host);

        // Reads the file the capture screen returned, found by the path in its result data.
        byte[] saved = Files.readAllBytes(new File(shadowOf(capture).getResultIntent().getData().getPath()).toPath());
        Bitmap photo = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        // 600x420 is not 4:3, so the frame's crop was applied and not just a scale of the
        // 1600x1200 source.
        assertEquals("600x420", photo.getWidth() + "x" + photo.getHeight());
        // Scans from offset 1 for the JPEG start bytes FF D8 FF. A match would mean a second image
        // was written after the first in the same file.
        for (int i = 1; i + 2 < saved.length; i++) {
            assertFalse("a second JPEG after the first", saved[i] == (byte) 0xff && saved[i + 1] == (byte) 0xd8 && saved[i + 2] == (byte) 0xff);
        }
        near(Color.YELLOW, center(picked(answer)));
    }

    @Test
    public void aRefusedCameraAndAnEmptyAlbumEndThePickAsCancelled() throws Exception {
        System.setProperty(CameraHolder_MOCK.PICTURE, picture("licence.jpg", Color.YELLOW).getPath());
        Activity home = launch();
        final List<String> heard = new ArrayList<>();
        // Records each callback in order so both picks' outcomes can be checked together at the
        // end.
        IPicDataReceiver receiver = new IPicDataReceiver() {
            @Override
            public void onDataReceived(int from, List<? extends File> files) {
                heard.add("received");
            }

            @Override
            public void onCanceled() {
                heard.add("canceled");
            }
        };
        new PickPic(receiver).pick(home, new PickParam.Builder().setFrom(PickParam.FROM_VEHICLE_LICENSE_CAMERA).createPickParam());
        Activity host = step(home);
        Activity capture = step(host);
        // Refusing the camera shows the no-permission toast and ends the capture screen. Its
        // result, passed back, makes the host finish.
        grant(capture, false);
        assertEquals("没有拍照权限，请在设置中开启", toast());
        back(capture, host);
        assertTrue(host.isFinishing());

        new PickPic(receiver).pick(home, new PickParam.Builder().setFrom(PickParam.FROM_ALBUM).setCount(3).createPickParam());
        host = step(home);
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // An OK result whose result_data list is empty still ends the pick as cancelled, not as a
        // delivery of zero files.
        shadowOf(host).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("result_data", new ArrayList<File>()));
        settle(500);
        assertTrue(host.isFinishing());
        // Two cancels and no "received": neither pick handed files to the receiver.
        assertEquals("[canceled, canceled]", heard.toString());
    }

    @Test
    public void theH5HelperCropsAnAlbumPictureIntoTheCache() throws Exception {
        // The H5 helper runs here with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity home = launch();
        // The first argument, 300, is the width asserted on the cached picture below.
        PictureHelper.getInstance().getPicture(home, 300, 100000, 9);
        Activity dialog = step(home);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), dialog, "tv_album");
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery's reply gives the picture as a file Uri in the intent's data.
        shadowOf(dialog).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("g.jpg", Color.BLUE))));
        Activity crop = step(dialog);
        click(crop, "btn_save");
        back(crop, dialog);

        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The helper's result is stored in SimpCache under the fixed key h5imgb64, as base64.
        Bitmap cached = decode(SimpCache.getInstance().getCache("h5imgb64").data);
        assertEquals(300, cached.getWidth());
        near(Color.BLUE, center(cached));
    }

    // ---- the person's part ----

    /** Pictures in the phone's album: the media store lists these files, newest first. */
    public static void album(final File... files) {
        // Replaces the media store's provider. Every query returns all the files, whatever its
        // selection or order arguments.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                // addRow needs exactly as many values as the projection has columns, so this works
                // only for the album's four-column query.
                MatrixCursor c = new MatrixCursor(projection);
                for (int i = 0; i < files.length; i++) {
                    // Dates fall by 1000 per file: with three files they are 3000, 2000 and 1000,
                    // so the first file passed is the newest.
                    c.addRow(new Object[]{files[i].getPath(), "Camera", 1000L * (files.length - i), files[i].length()});
                }
                return c;
            }

            @Override public boolean onCreate() { return true; }
            @Override public String getType(Uri uri) { return null; }
            @Override public Uri insert(Uri uri, ContentValues values) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    public static File picture(String name, int color) throws Exception {
        // The default width 400 gives a 400x300 picture.
        return picture(name, color, 400);
    }

    /** A photo in one colour, 4:3, in the phone's camera folder. */
    public static File picture(String name, int color, int width) throws Exception {
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        f.getParentFile().mkdirs();
        // The height is three quarters of the width with integer division: 400 gives 300 and 1600
        // gives 1200.
        Bitmap b = Bitmap.createBitmap(width, width * 3 / 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Lossy JPEG at quality 90 shifts colours a little, which is why results are compared
            // with near and not for equality.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Taps the album's cells at these positions. */
    public static void cells(Activity album, int... positions) {
        // Positions index the RecyclerView's attached children, so they can reach only cells that
        // are laid out.
        for (int i : positions) {
            ((RecyclerView) album.findViewById(com.lorvonix.lib.album.R.id.photo_list)).getChildAt(i).performClick();
        }
    }

    /** Opens the one activity the current one started. */
    public static Activity step(Activity current) throws Exception {
        // Settles first so the current screen has started its next one. The target class comes
        // from the intent's component and is built with that intent as its launch intent.
        settle(500);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        settle(500);
        return a;
    }

    /** The finished activity's result goes back to the one that started it. */
    public static void back(Activity finished, Activity caller) {
        settle(500);
        // The finished screen must have called finish before its result is handed on.
        assertTrue(finished.isFinishing());
        // Its own launch intent is passed as the request so the caller's shadow can match it to
        // the activity it started.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle(1500);
    }

    public static String toast() {
        // Some toasts use a custom view. The text is read from that view when it is a TextView,
        // and from the plain toast text otherwise.
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Answers the system's permission dialog that the activity opened. */
    private static void grant(Activity activity, boolean yes) {
        // The permission request shows up as a started activity. Consuming it here means the next
        // getNextStartedActivity sees what the grant leads to.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (yes) {
            // Permissions are granted in the shadow only on yes, so later permission checks agree
            // with the answer given to the callback.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        int[] results = new int[asked.requestedPermissions.length];
        // One result per permission asked, all granted or all denied.
        Arrays.fill(results, yes ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        settle(500);
    }

    private static void click(View root, Activity a, String id) {
        root.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
    }

    private static DWebView web(Activity page) {
        return page.findViewById(com.ixdetor.lib_common.R.id.webview);
    }

    /** The page's selectPictures call; its answer lands in the returned holder. */
    private static Object[] select(Activity page, String json) {
        // A one-slot array lets the anonymous handler store the answer; it stays null until the
        // bridge completes.
        final Object[] answer = new Object[1];
        web(page).callFromPage("ui.selectPictures", json, new CompletionHandler<Object>() {
            @Override
            public void complete(Object value) {
                answer[0] = value;
            }

            @Override
            public void complete() {
            }
        });
        return answer;
    }

    /** The first picture the page got, as the page reads it from the cache. */
    private static Bitmap picked(Object[] answer) throws Exception {
        // The first key in data.images names the cache entry holding that picture's base64.
        return decode(SimpCache.getInstance().getCache(((JSONObject) answer[0]).getJSONObject("data").getJSONArray("images").getString(0)).data);
    }

    private static Bitmap decode(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static int center(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    public static void near(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            // Compares the blue, green and red bytes (shifts 0, 8, 16) and ignores alpha; each
            // must differ by less than 16. For example, expected 0xFF0000FF and actual 0xFF0A02F5
            // differ by 10, 2 and 10, so they pass.
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 16);
        }
    }
}
