/*
 * Opens each crop screen on a generated red picture, rotates it, confirms, and checks the JPEG it
 * writes. The shared `crop` helper checks the result code, the result URI, the size and the centre
 * colour. A second test opens a crop screen with no picture data.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixdetor.express.run.AppHost;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static com.fentadex.logistics.pic.PickPictureTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card, ID photo and album crop screens, each opened with the extras it reads. */
public class CropImageTest extends AppHost {

    @Test
    public void eachCropScreenWritesItsCropAtItsSize() throws Exception {
        Activity home = launch();
        Uri photo = Uri.fromFile(picture("card.jpg", Color.RED, 1200));
        // The card and ID screens get no size extras, so their output sizes, 640x448 and 640x640,
        // come from the screens themselves.
        crop(home, new Intent(home, CropImage4CardActivity.class).setData(photo), "btn_rotate", "btn_confirm", 640, 448);
        crop(home, new Intent(home, CropImage4IDActivity.class).setData(photo), "btn_rotate", "btn_confirm", 640, 640);
        // The album screen takes its size from `outputX`/`outputY` and its source from a
        // `result_data` file list instead of the intent data. It also uses other button ids.
        crop(home, new Intent(home, CropImageUI4Album.class).putExtra("outputX", 120).putExtra("outputY", 90)
                .putExtra("result_data", new ArrayList<>(Collections.singletonList(new File(photo.getPath())))), "right", "save", 120, 90);
    }

    @Test
    public void aCropWithoutAPictureClosesWithNoResult() {
        Activity home = launch();
        // Only an output URI is set and there is no data URI, so the screen finishes at once with
        // `RESULT_CANCELED`.
        home.startActivity(new Intent(home, CropImage4CardActivity.class)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(home.getCacheDir(), "none.jpg"))));
        Activity crop = follow(home);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    private static void crop(Activity home, Intent intent, String rotate, String confirm, int width, int height) {
        // The file is named after the expected size, so each call writes its own file.
        File out = new File(home.getCacheDir(), width + "x" + height + ".jpg");
        home.startActivity(intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out)));
        Activity crop = follow(home);
        click(crop, rotate);
        click(crop, confirm);
        settle(1500);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result intent carries the output URI as its action string, not as its data.
        assertEquals(Uri.fromFile(out).toString(), shadowOf(crop).getResultIntent().getAction());
        Bitmap b = BitmapFactory.decodeFile(out.getPath());
        assertEquals(width + "x" + height, b.getWidth() + "x" + b.getHeight());
        int c = b.getPixel(width / 2, height / 2);
        // A solid red source stays red after rotation. The check allows JPEG drift (red above 200,
        // green below 50) and puts the pixel in hex in the failure message.
        assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) < 50);
    }
}
