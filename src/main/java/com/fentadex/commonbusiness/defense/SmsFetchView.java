/*
 * Text view for requesting an SMS code. It disables itself on click and shows a countdown before
 * enabling itself again. Its own click handler always runs first and then forwards to the listener
 * stored by setOnClickListener. A Timer posts one message per second to a Handler that holds the
 * view weakly. The handler updates the text and, once the count reaches 0, stops the timer and
 * restores the button. Detaching from the window cancels the timer, the task and any pending
 * messages.
 */
package com.fentadex.commonbusiness.defense;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class SmsFetchView extends AppCompatTextView implements View.OnClickListener {

    private DelayEnableHandler mHandler;
    private TimerTask mTimerTask;
    private Timer mTimer;
    private OnClickListener mOnClickListener;

    public SmsFetchView(Context context) {
        super(context);
        init();
    }

    public SmsFetchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmsFetchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // This calls super because the overridden setOnClickListener only stores an outside
        // listener. Going through it would leave the countdown handler unregistered.
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        mOnClickListener = l;
    }

    @Override
    public void onClick(View v) {
        // Each click replaces the earlier handler, task and timer, so only one countdown runs at a
        // time.
        setEnabled(false);
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
        // The no-argument Handler binds to the thread that calls onClick, so the timer thread's
        // messages are handled there.
        mHandler = new DelayEnableHandler(this);
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        };
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // The first tick fires at once, then one tick per second.
        mTimer.schedule(mTimerTask, 0, 1000);

        if (mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }

    private static class DelayEnableHandler extends Handler {

        private WeakReference<SmsFetchView> mViewRef;
        private int mInterval;

        DelayEnableHandler(SmsFetchView view) {
            mViewRef = new WeakReference<>(view);
            // MAX_VALUE marks the first tick, which sets the count to 60.
            mInterval = Integer.MAX_VALUE;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mViewRef != null && mViewRef.get() != null) {
                // The first tick shows 60, and each later tick shows one less. At about 60 seconds
                // the count hits 0, and the view is enabled again and gets its original text back.
                if (mInterval > 60) {
                    mInterval = 60;
                } else {
                    mInterval--;
                }
                if (mInterval > 0) {
                    mViewRef.get().setText(ContextUtil.get().getResources().getString(R.string.button_dialog_sms_verify_get_code_unable, mInterval));
                } else {
                    mViewRef.get().cancelTimer();
                    mViewRef.get().setEnabled(true);
                    mViewRef.get().setText(R.string.button_dialog_sms_verify_get_code);
                }
            }
        }
    }
}
