/*
 * Shows a splash ad page with a tappable countdown label and tells a listener, once, when the ad
 * should close. onViewCreated starts a chain of runnables that count down from 3, one step per
 * second. Either the countdown reaching zero or a tap on the label calls finish, which fires the
 * listener at most once. mPendingTick holds the tick currently queued, so onDestroyView can cancel
 * it.
 */
package com.ixdetor.express.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdetor.express.R;

public class SplashAdFragment extends Fragment {
    private TextView mTvCount;
    private Runnable mPendingTick;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ad_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvCount = (TextView) view.findViewById(R.id.tv_count);
        mTvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Posting defers the first tick until the view's message queue runs it; the label then
        // shows 跳过 3, 2 and 1, and finish runs one second after 1, about three seconds in total.
        mPendingTick = new CountDownRunnable(mTvCount, 3);
        mTvCount.post(mPendingTick);
    }

    @Override
    public void onDestroyView() {
        if (mPendingTick != null) {
            // Removing the queued tick stops it from updating the label or calling finish after
            // the view is gone.
            mTvCount.removeCallbacks(mPendingTick);
            mPendingTick = null;
        }
        super.onDestroyView();
    }

    private class CountDownRunnable implements Runnable {
        private TextView view;
        private int count;

        public CountDownRunnable(TextView view, int count) {
            this.view = view;
            this.count = count;
        }

        @Override
        public void run() {
            if (count == 0) {
                finish();
            } else {
                view.setText(String.format("跳过 %s", count));
                // Each tick creates a fresh runnable with a count one lower and stores it, so
                // mPendingTick always refers to the one actually queued.
                mPendingTick = new CountDownRunnable(view, count - 1);
                view.postDelayed(mPendingTick, 1000);
            }
        }
    }

    private boolean isFinished = false;
    private FinishListener listener;

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    private void finish() {
        // The flag lets a tap during the countdown and the countdown's end together fire the
        // listener only once; it is set even when no listener is attached.
        if (!isFinished) {
            isFinished = true;
            if (listener != null) {
                listener.onFinish();
            }
        }
    }

    public interface FinishListener {
        void onFinish();
    }
}
