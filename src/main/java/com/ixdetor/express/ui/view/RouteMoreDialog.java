/*
 * Shows a bottom dialog with edit, delete and cancel actions and forwards each tap to a listener.
 * onCreate sets the layout, wires the three buttons and stretches the window across the full width
 * at the bottom of the screen. The dialog never dismisses itself on a tap; each listener method
 * receives the dialog, so the caller decides whether to close it.
 */
package com.ixdetor.express.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.ixdetor.express.R;

public class RouteMoreDialog extends BaseDialog implements View.OnClickListener {

    private OnActionListener onActionListener;

    public RouteMoreDialog(@NonNull Context context) {
        super(context, R.style.NoAnimDialog);

    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_route_more);

        TextView editTv = (TextView) findViewById(R.id.tv_dialog_edit);
        TextView deleteTv = (TextView) findViewById(R.id.tv_dialog_delete);
        TextView cancelTv = (TextView) findViewById(R.id.tv_dialog_cancel);

        editTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

        // Window settings are applied after setContentView; they dock the dialog to the bottom at
        // full width and only as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped while no listener is set, so setOnActionListener must be called before
        // the dialog is shown.
        if (view == null || onActionListener == null) {
            return;
        }

        int id = view.getId();
        // The three ids are distinct, so each tap reaches at most one listener method.
        if (id == R.id.tv_dialog_edit) {
            onActionListener.onEdit(this);
        }
        if (id == R.id.tv_dialog_delete) {
            onActionListener.onDelete(this);
        }
        if (id == R.id.tv_dialog_cancel) {
            onActionListener.onCancel(this);
        }
    }


    public interface OnActionListener {
        void onEdit(Dialog dialog);

        void onDelete(Dialog dialog);

        void onCancel(Dialog dialog);
    }
}
