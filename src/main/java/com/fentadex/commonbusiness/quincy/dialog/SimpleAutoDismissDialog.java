/*
 * Shows a single line of text without dimming the screen behind it and closes itself after a
 * delay, then calls an optional callback. Settings are collected in the nested Builder, which the
 * dialog keeps and reads in onCreate for the text and in show for the context, delay and callback.
 * show does nothing when the context is no longer active. The delayed task checks again before
 * dismissing, so the callback runs only if the context is still active when the timer fires.
 */
package com.fentadex.commonbusiness.quincy.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;

/**
 * 只带一个文本并且自动消失的对话框
 * 包含一个关闭回调来实现其他操作
 */
public class SimpleAutoDismissDialog extends BaseDialog {

    private Builder builder;

    public SimpleAutoDismissDialog(Builder builder) {
        super(builder.context, R.style.NobackDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_auto_dismiss_simple);
        // The dialog cannot be cancelled by the user, so closing is left to the timer.
        this.setCancelable(false);
        TextView tvPointText = (TextView) findViewById(R.id.tv_point_text);
        // Empty text means nothing to show, so the dialog dismisses itself at once. The timer
        // posted in show still runs afterwards and can still fire the callback.
        if (!TextUtils.isEmpty(builder.pointsText)) {
            tvPointText.setText(builder.pointsText);
            WindowManager.LayoutParams windowParams = getWindow().getAttributes();
            // 0为全透明...1为全黑
            windowParams.dimAmount = 0f;
            getWindow().setAttributes(windowParams);
        } else {
            SimpleAutoDismissDialog.this.dismiss();
        }
    }

    @Override
    public void show() {
        if (null == builder || !LifecycleUtils.isActivate(builder.context)) {
            return;
        }
        super.show();
        // The Handler binds to the calling thread's looper, so show must run on a thread with a
        // looper. A delay of zero or less becomes 2000 ms: setDismissInterval(0) gives 2 s, while
        // 3500 gives 3.5 s.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!LifecycleUtils.isActivate(builder.context)) {
                    return;
                }
                SimpleAutoDismissDialog.this.dismiss();
                if (null != builder && null != builder.callBack) {
                    builder.callBack.dismissCallBack();
                }
            }
        }, builder.interval > 0 ? builder.interval : 2000);
    }

    /**
     * Only the context is required. An unset interval stays 0, which selects the default delay,
     * and the callback is optional.
     */
    public static class Builder {
        private Context context;
        private String pointsText;
        private long interval;
        private DismissCallBack callBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPointsText(String pointsText) {
            this.pointsText = pointsText;
            return this;
        }

        public Builder setDismissInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public Builder setDismissCallBack(DismissCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public SimpleAutoDismissDialog build() {
            return new SimpleAutoDismissDialog(this);
        }
    }

    public interface DismissCallBack {
        void dismissCallBack();
    }
}
