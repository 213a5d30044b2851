/*
 * Shows an animated loading image above a message text. The view is inflated in the constructor.
 * The dialog registers itself as its own show and dismiss listener, and sets the image source,
 * autoplay and width each time it is shown.
 */
package com.ixdetor.lib_common.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdetor.lib_common.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    private volatile GifView mLoadingGifView;
    private         TextView mMessageView;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.loading_gif_dialog, null);
        setContentView(view);
        mLoadingGifView = (GifView) view.findViewById(R.id.gv_loading);
        mMessageView = (TextView) view.findViewById(R.id.tv_loading);
        // Registered as its own listeners. Calling setOnShowListener from outside replaces this
        // one, and the image would then no longer be set up on show.
        setOnDismissListener(this);
        setOnShowListener(this);
    }

    public void setMessageId(int resID) {
        mMessageView.setText(resID);
    }

    public void setMessage(String res) {
        mMessageView.setText(res);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Set on every show, not once in the constructor.
        mLoadingGifView.setResourceId(R.raw.ydd_loading);
        mLoadingGifView.setAutoPlay(true);
        mLoadingGifView.setImageWidth(200);
    }
}
