/*
 * Buffers touch-down and touch-up positions during a timed scout window. startScout sets the scout
 * id and schedules a one-shot Timer task that calls stopScout after the scout's duration.
 * recordTouchEvent receives MotionEvents from its caller and keeps only ACTION_DOWN and ACTION_UP
 * while the timer is set. stopScout cancels and clears the timer and drains the buffer; each
 * public method is synchronized because the timer thread also calls stopScout.
 */
package com.fentadex.commonbusiness.defense.scouts;

import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScoutTouchEventReporter {
    private static final boolean DEBUG = false;
    private static final String PAGE_NAME = "scout";
    private static final String ELEMENT_ID = "default";
    private static final String EVENT_TYPE = "tap";
    private static final String TAG = "scout";

    private long mId;

    private Timer mTimer;

    private Gson gson = new Gson();
    private List<ScoutReport> mTouchEventList = new ArrayList<>();

    public synchronized void recordTouchEvent(MotionEvent ev) {
        if (isScouting()) {
            // getActionMasked strips the pointer-index bits, so a second finger's
            // ACTION_POINTER_DOWN does not equal ACTION_DOWN and is skipped; only the first finger
            // down and the last finger up are kept.
            int action = MotionEventCompat.getActionMasked(ev);
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                // The action index selects the pointer that triggered the action, so x and y are
                // that pointer's position.
                int pointerIndex = MotionEventCompat.getActionIndex(ev);
                float x = ev.getX(pointerIndex);
                float y = ev.getY(pointerIndex);
                mTouchEventList.add(new ScoutReport(action, x, y));
            }
        }
    }

    public synchronized void startScout(final Scout scout) {
        // Restarting ends the prior window first, so its samples are drained before mId is
        // replaced.
        if (isScouting()) {
            stopScout();
        }

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                stopScout();
            }
        };

        mId = scout.getId();

        mTimer = new Timer();
        mTimer.schedule(task, scout.getDurationMillis());
    }

    public synchronized void stopScout() {
        if (mTimer != null) {
            mTimer.cancel();
            // Nulling mTimer ends the window; recordTouchEvent then ignores events until the next
            // startScout.
            mTimer = null;
        }
        reportScout();
    }

    private boolean isScouting() {
        return mTimer != null;
    }

    private void reportScout() {
        if (mTouchEventList.size() == 0) {
            return;
        }
        // Copying and then clearing leaves the buffer empty for the next window.
        ArrayList<ScoutReport> touchEvents = new ArrayList<>();
        touchEvents.addAll(mTouchEventList);
        mTouchEventList.clear();
    }

    /**
     * One touch record; action holds the masked action code (0 for down, 1 for up), and t is
     * wall-clock time at construction, not the event's time.
     */
    private static class ScoutReport {
        @SerializedName("a")
        private int action;
        @SerializedName("x")
        private float x;
        @SerializedName("y")
        private float y;
        @SerializedName("t")
        private long timeMillis;

        ScoutReport(int action, float x, float y) {
            this.action = action;
            this.x = x;
            this.y = y;
            timeMillis = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return "action: " + action +
                    " x: " + x +
                    " y: " + y +
                    " t: " + timeMillis;
        }
    }
}
