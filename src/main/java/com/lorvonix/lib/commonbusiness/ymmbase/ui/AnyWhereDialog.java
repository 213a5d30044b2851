/*
 * Shows a dim-backed dialog view directly in the WindowManager from any Context, without an
 * Activity. Title, message and confirm button are set through setters and read only when show
 * inflates the layout. The added view is tracked in a static queue shared by all instances, which
 * show and dismiss use to remove it.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvonix.lib.commonbusiness.ymmbase.R;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 在window中显示的全局对话框，可在任意位置弹出提醒
 */
public class AnyWhereDialog {

    private Context mContext;
    private WindowManager wm;
    private WindowManager.LayoutParams lp;
    private String positiveButtonText;
    public EditText mEditText;
    private View.OnClickListener onPositiveClickListener, onCancleClickListener;
    private String mTitle, mMessage;
    /**
     * 保存已添加到window上的view，再次show时先移除旧的view，dismiss时移除
     */
    private static Queue<View> sViewQueue = new LinkedList<View>();

    public AnyWhereDialog(Context context) {
        mContext = context;
        wm = (WindowManager) (mContext.getSystemService(Context.WINDOW_SERVICE));
        lp = new WindowManager.LayoutParams();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        lp.format = PixelFormat.RGBA_8888;
        lp.dimAmount = 0.5f;
        // TYPE_SYSTEM_ALERT is a system overlay window type, so addView needs the app to hold the
        // system-alert-window permission.
        lp.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

    }


    /**
     * Each show polls one view and adds one, and dismiss polls one, so the queue holds at most one
     * view. A second show replaces the previous dialog even when another instance added it.
     */
    public void show() {

        View oldView = sViewQueue.poll();

        if (oldView != null)
            wm.removeView(oldView);

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_anywhere_dialog, null);

        // mEditText points at the field in the newest inflated view and stays null until the first
        // show.
        mEditText = (EditText) view.findViewById(R.id.tv_dialog_edit);

        TextView title = (TextView) view.findViewById(R.id.tv_dialog_title);
        title.setText(mTitle);

        TextView tvMsg = (TextView) view.findViewById(R.id.tv_dialog_message);
        tvMsg.setText(this.mMessage);


        TextView cancleTv = (TextView) view.findViewById(R.id.tv_cancle);

        TextView confirmTv = (TextView) view.findViewById(R.id.tv_confirm);
        confirmTv.setText(positiveButtonText);
        // Confirm only forwards to the listener and does not dismiss. The listener has to call
        // dismiss to close the dialog.
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPositiveClickListener != null) {
                    onPositiveClickListener.onClick(v);
                }
            }
        });
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        wm.addView(view, lp);
        // Recorded once it is added, so that dismiss() can find and remove it.
        sViewQueue.add(view);

    }

    /**
     * Removes whatever view is queued, whichever instance showed it. With nothing queued it does
     * nothing.
     */
    public void dismiss() {
        View view = sViewQueue.poll();
        if (view != null)
            wm.removeView(view);
    }

    public void setPositiveButton(String btnText, View.OnClickListener onclik) {
        this.positiveButtonText = btnText;
        this.onPositiveClickListener = onclik;
    }

    public void setNettiveButton(String btnText, View.OnClickListener onclick) {
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setMessage(String msg) {
        mMessage = msg;
    }
}
