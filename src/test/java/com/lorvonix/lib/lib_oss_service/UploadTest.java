/*
 * Seeds the album with two generated pictures, picks both through the upload demo screen, and
 * returns the text of the latest toast. A logged-in user should see a count of two successes, and
 * a guest should see the backend's refusal.
 */
package com.lorvonix.lib.lib_oss_service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixdetor.express.run.AppHost;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.fentadex.logistics.pic.PickPictureTest.album;
import static com.fentadex.logistics.pic.PickPictureTest.back;
import static com.fentadex.logistics.pic.PickPictureTest.picture;
import static com.fentadex.logistics.pic.PickPictureTest.step;
import static org.junit.Assert.assertEquals;

/** OSS upload: pictures picked on the upload screen go to the object store of the backend stand-in. */
public class UploadTest extends AppHost {

    @Test
    public void twoPicturesPickedOnTheUploadScreenAreUploaded() throws Exception {
        assertEquals("上传结果---成功:2,失败:0", pickTwoAndUpload(login(launch(), "13900120001")));
    }

    @Test
    public void aGuestsUploadIsRefusedWithTheBackendsWord() throws Exception {
        assertEquals("请先登录", pickTwoAndUpload(launch()));
    }

    private static String pickTwoAndUpload(Activity from) throws Exception {
        album(picture("u1.jpg", Color.RED), picture("u2.jpg", Color.BLUE));
        from.startActivity(new Intent(from, UploadDemoActivity.class));
        Activity demo = follow(from);
        click(demo, "img_downloaded");
        // `step` is called twice, from the demo screen to an intermediate host activity and then
        // to the album screen.
        Activity host = step(demo);
        Activity album = step(host);
        RecyclerView grid = album.findViewById(com.lorvonix.lib.album.R.id.photo_list);
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        click(album, "btn_confirm");
        // Returns from the album to the host so the picked pictures reach the upload code.
        back(album, host);
        // The four-second wait lets both uploads finish before the toast is read.
        settle(4000);
        View toast = ShadowToast.getLatestToast().getView();
        // A toast with a custom `TextView` view is read from that view. Any other toast falls back
        // to the shadow's recorded text.
        return toast instanceof TextView ? ((TextView) toast).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
