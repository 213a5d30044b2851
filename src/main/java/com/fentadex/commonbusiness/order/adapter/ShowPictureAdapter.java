/*
 * Shows receipt pictures in the pager by loading each receipt's fileUrl into its page through the
 * image loader.
 */
package com.fentadex.commonbusiness.order.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.fentadex.commonbusiness.order.ReceiptBean;
import com.lorvonix.lib.loader.ImageLoader;

import java.util.List;

public class ShowPictureAdapter extends BasePictureAdapter<ReceiptBean> {

    public ShowPictureAdapter(Context context, List<ReceiptBean> data) {
        super(context, data);
    }

    @Override
    protected void fillData(ImageView imageView, int position) {
        ReceiptBean bean = data.get(position);
        // The position indexes data directly, so it must be inside the list's current range.
        ImageLoader.with(context).load(bean.fileUrl).into(imageView);
    }

}
