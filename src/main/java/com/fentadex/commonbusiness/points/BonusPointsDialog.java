/*
 * Shows the points just gained in a dialog and closes it after a delay. All settings come from a
 * Builder. onCreate shows the points line and hint only when points is positive and hides both
 * otherwise. show schedules the automatic dismiss, and the dismiss callback runs only when that
 * timer closes a dialog that is still showing.
 */
package com.fentadex.commonbusiness.points;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;

/**
 * 积分弹框
 */
public class BonusPointsDialog extends BaseDialog {

    /**
     * Turns the points into a signed label, e.g. 5 becomes "+5".
     */
    private static final String POINTS_STYLE = "+%d";
    private Builder builder;

    public BonusPointsDialog(Builder builder) {
        super(builder.context, R.style.NobackDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dg_bonus_points);

        // The back key cannot close the dialog, so the timer in show or an explicit dismiss are
        // the ways it closes.
        this.setCancelable(false);

        TextView pointsTv = (TextView) findViewById(R.id.tv_points);
        TextView pointsHint = (TextView) findViewById(R.id.tv_points_hint);

        if (builder.points > 0) {
            pointsTv.setVisibility(View.VISIBLE);
            pointsHint.setVisibility(View.VISIBLE);

            // The span covers only "+N", so the number gets text_size_30 while the appended "积分"
            // keeps the TextView's own size.
            SpannableString source = new SpannableString(String.format(POINTS_STYLE, builder.points));
            TextAppearanceSpan contentSpan = new TextAppearanceSpan(null, Typeface.NORMAL,
                    getContext().getResources().getDimensionPixelSize(R.dimen.text_size_30), null, null);
            source.setSpan(contentSpan, 0, source.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // append keeps any text already in the view rather than replacing it.
            pointsTv.append(source);
            pointsTv.append("积分");
            pointsHint.setText(builder.pointsHint);
        } else {
            pointsTv.setVisibility(View.GONE);
            pointsHint.setVisibility(View.GONE);
        }
        setDialogName(builder.dialogName);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // A zero dim amount leaves the screen behind the dialog undarkened.
        windowParams.dimAmount = 0.0f;
        getWindow().setAttributes(windowParams);
    }

    @Override
    public void show() {
        super.show();

        // The Handler is bound to the looper of the thread that calls show, so show must be called
        // on a thread that has one.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the dismiss and the callback if the dialog was already closed or the
                // builder's context is no longer active.
                if (isShowing() && LifecycleUtils.isActivate(builder.context)) {
                    dismiss();

                    if (builder != null && builder.callBack != null) {
                        builder.callBack.dismissCallBack();
                    }
                }
            }
        }, builder.interval > 0 ? builder.interval : 2000);
    }

    /**
     * Unset values default to 0 points, which hides the points text, and a 0 interval, which means
     * the 2000 ms default.
     */
    public static class Builder {
        private int points;
        private long interval;
        private String pointsHint;
        private String dialogName;
        private Context context;
        private DismissCallBack callBack;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPoints(int points) {
            this.points = points;
            return this;
        }

        public Builder setPointsHint(String pointsHint) {
            this.pointsHint = pointsHint;
            return this;
        }

        public Builder setDialogName(String dialogName) {
            this.dialogName = dialogName;
            return this;
        }

        public Builder setDismissInterval(long intervalMills) {
            this.interval = intervalMills;
            return this;
        }

        public Builder setDismissCallBack(DismissCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public BonusPointsDialog build() {
            return new BonusPointsDialog(this);
        }
    }

    /**
     * Called only after the timer in show has closed the dialog.
     */
    public interface DismissCallBack {
        void dismissCallBack();
    }

}
