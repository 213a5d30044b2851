/*
 * Static helpers for witness-related UI. imageEntrance shows or hides the entrance image from
 * resp.entranceFlag and, once the view has been laid out, sizes it and loads its picture. The
 * other two methods test the given WitnessData for an empty complaint or transport URL.
 */
package com.fentadex.commonbusiness.witness;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvonix.lib.loader.ImageLoader;

public class WitnessPresenter {

    public static void imageEntrance(final Context context, final ImageView imageView, final WitnessResult resp) {
        if (resp != null) {
            imageView.setVisibility(resp.entranceFlag ? View.VISIBLE : View.GONE);
            // Posted so that the ImageView has been measured, since getMeasuredWidth is 0 before
            // layout. Example: width 1080 gives 1080 * 354 / 990 = 386 by integer division.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    // 设置宽高比990:354
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.height = imageView.getMeasuredWidth() * 354 / 990;
                    ImageLoader.with(context).load(resp.entrancePicUrl).centerCrop().into(imageView);
                }
            });
        }
    }

    public static void witnessComplain(Activity activity, WitnessData resp, int reqCode) {
        if (resp != null && TextUtils.isEmpty(resp.complaintUrl)) {
        }
    }

    public static void witnessOrderProtocol(Activity activity, WitnessData resp, int reqCode) {
        if (resp != null && TextUtils.isEmpty(resp.transportUrl)) {
        }
    }

}
