/*
 * Previews local picture files in the pager by turning each File into a file URI for the image
 * loader.
 */
package com.fentadex.commonbusiness.order.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.lorvonix.lib.loader.ImageLoader;

import java.io.File;
import java.util.List;

public class UploadPictureAdapter extends BasePictureAdapter<File> {

    public UploadPictureAdapter(Context context, List<File> data) {
        super(context, data);
    }

    @Override
    protected void fillData(ImageView imageView, int position) {
        File file = data.get(position);
        // Uri.fromFile builds a file URI from the path; this method does not check that the file
        // exists.
        ImageLoader.with(context).load(Uri.fromFile(file)).into(imageView);
    }

}
