/*
 * A bottom-anchored, full-width dialog offers three text buttons: take a photo, choose from the
 * album, or cancel. The caller registers an OnActionListener, and each click is forwarded to the
 * matching listener method together with this dialog. Button wiring and window sizing happen in
 * onCreate. The window attributes are adjusted after setContentView so that they apply to the
 * inflated content. setAnimationStyle lets the caller swap in a window animation resource.
 */
package com.fentadex.commonbusiness.choosephoto;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.dialog.BaseDialog;

public class ChoosePhotoDialog extends BaseDialog
        implements View.OnClickListener {

    /**
     * Optional listener. While it is null, button clicks do nothing at all, and the dialog is not
     * dismissed either.
     */
    private OnActionListener onActionListener;

    public ChoosePhotoDialog(Context context) {
        super(context, R.style.NobackDialog);
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_photo);
        TextView btnTakePhoto = (TextView) findViewById(R.id.btn_take_photo);
        TextView btnChooseFromAlbum = (TextView) findViewById(R.id.btn_choose_from_album);
        TextView btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnTakePhoto.setOnClickListener(this);
        btnChooseFromAlbum.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // The dialog is pinned to the bottom edge and spans the full screen width. Its height
        // follows the content, so the three buttons sit in a sheet at the bottom.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    /**
     * This replaces the window animations straight away through getWindow. It works whether the
     * call comes before or after the dialog is shown.
     */
    public void setAnimationStyle(@StyleRes int anim) {
        Window window = getWindow();
        window.setWindowAnimations(anim);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (onActionListener != null) {
            // The dialog is dismissed before the callback runs, so every listener method receives
            // a dialog that is already closed. Clicks on views with other ids still dismiss it,
            // but they notify nobody.
            dismiss();
            if (id == R.id.btn_take_photo) {
                onActionListener.onTakePhoto(this);
            }
            if (id == R.id.btn_choose_from_album) {
                onActionListener.onChooseFromAlbum(this);
            }
            if (id == R.id.btn_cancel) {
                onActionListener.onCancel(this);
            }
        }
    }

    /**
     * Each method receives the dialog that was clicked, so one listener can serve several dialogs.
     */
    public interface OnActionListener {
        void onTakePhoto(Dialog dialog);

        void onChooseFromAlbum(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
