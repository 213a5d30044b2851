/*
 * A bottom dialog with three buttons: take photo, choose from album, and cancel. Each click is
 * passed to an OnActionListener, which here is PicChooseActivity. The dialog does not dismiss
 * itself on a click, so the listener decides what happens next, and the dialog does nothing while
 * no listener is set.
 */
package com.fentadex.logistics.pic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentadex.logistics.getpic.R;
import com.fentadex.ymm.widget.dialog.BaseDialog;

public class PicChooseDialog extends BaseDialog implements View.OnClickListener {

    private OnActionListener onActionListener;

    public PicChooseDialog(Context context) {
        super(context, R.style.NoAnimDialog);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_photo);
        TextView tvTakePhoto = (TextView) findViewById(R.id.btn_take_photo);
        TextView tvChooseFromAlbum = (TextView) findViewById(R.id.btn_choose_from_album);
        TextView tvCancel = (TextView) findViewById(R.id.btn_cancel);
        tvTakePhoto.setOnClickListener(this);
        tvChooseFromAlbum.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // The window is pinned to the bottom edge, spans the full width, and wraps its content in
        // height.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    /**
     * This replaces the window's enter and exit animations with the given style.
     */
    public void setAnimationStyle(@StyleRes int animRes) {
        Window window = getWindow();
        window.setWindowAnimations(animRes);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each id is checked on its own, but a view has only one id, so at most one callback runs
        // per click.
        if (onActionListener != null) {
            if (viewId == R.id.btn_take_photo)
                onActionListener.onTakePhoto(this);
            if (viewId == R.id.btn_choose_from_album)
                onActionListener.onChooseFromAlbum(this);
            if (viewId == R.id.btn_cancel)
                onActionListener.onCancel(this);
        }
    }

    /**
     * Each callback receives this dialog, so the listener can dismiss it or leave it showing.
     */
    public interface OnActionListener {
        void onTakePhoto(Dialog dialog);

        void onChooseFromAlbum(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
