/*
 * Collects accelerometer samples during a bounded scout window, which ends when a time limit
 * passes or a sample cap is reached. startScout stores the scout's id and cap, schedules a
 * one-shot Timer task that calls stopScout after the scout's duration, and registers this object
 * as an accelerometer listener. While the timer is set, onSensorChanged appends each x, y, z
 * reading with a wall-clock timestamp. stopScout unregisters the listener, cancels and clears the
 * timer, and drains the buffered samples. Every entry point is synchronized on the instance
 * because both the timer thread and the sensor callback reach stopScout.
 */
package com.fentadex.commonbusiness.defense.scouts;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScoutAccelerationReporter implements SensorEventListener {
    private static final String PAGE_NAME = "scout";
    private static final String ELEMENT_ID = "default";
    private static final String EVENT_TYPE = "tap";

    private static final String TAG = "scout";

    private static final boolean DEBUG = false;

    private long mId;

    private int mMaxSize;

    private Timer mTimer;

    private SensorManager mSensorManager;

    private Sensor mSensor;

    private Gson gson = new Gson();
    private List<ScoutReport> mAccelerationList = new ArrayList<>();

    public ScoutAccelerationReporter() {
        // The sensor lookup happens once, here; if the manager is null, every later startScout
        // skips scouting and stopScout does nothing.
        mSensorManager = (SensorManager) ContextUtil.get().getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }

    public synchronized void startScout(final Scout scout) {
        if (mSensorManager == null) {
            reportUnsupportedScout();
            return;
        }
        // Starting while a scout is active ends the previous one first, so its timer is cancelled
        // and its samples are drained before mId and mMaxSize are overwritten.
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
        mMaxSize = scout.getMaximum();

        mTimer = new Timer();
        // The task fires once, after getDurationMillis, on the Timer's own thread and calls
        // stopScout there.
        mTimer.schedule(task, scout.getDurationMillis());
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public synchronized void stopScout() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            if (mTimer != null) {
                mTimer.cancel();
                // Clearing mTimer is what makes isScouting false, so sensor events arriving later
                // are dropped.
                mTimer = null;
            }
            reportScout();
        }
    }

    /**
     * A scout is active exactly while mTimer is non-null.
     */
    private boolean isScouting() {
        return mTimer != null;
    }

    private void reportScout() {
        if (mAccelerationList.size() == 0) {
            return;
        }
        // Copying before clearing leaves the buffer empty for the next scout.
        ArrayList<ScoutReport> accelerations = new ArrayList<>();
        accelerations.addAll(mAccelerationList);
        mAccelerationList.clear();
    }

    private void reportUnsupportedScout() {
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        if (isScouting()) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            mAccelerationList.add(new ScoutReport(x, y, z));
            // With a cap of 50, the 50th sample makes the size 50 >= 50 and stops the scout; a cap
            // of 0 or less stops it after the first sample.
            if (mAccelerationList.size() >= mMaxSize) {
                stopScout();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * One accelerometer reading; the Gson names x, y, z and t keep the serialized form short, and
     * t is wall-clock time at construction, not the sensor event's own timestamp.
     */
    private static class ScoutReport {
        @SerializedName("x")
        private float x;
        @SerializedName("y")
        private float y;
        @SerializedName("z")
        private float z;
        @SerializedName("t")
        private long timeMillis;

        ScoutReport(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
            timeMillis = System.currentTimeMillis();
        }

        @Override
        public String toString() {
            return "x: " + x +
                    " y: " + y +
                    "z: " + z +
                    " t: " + timeMillis;
        }
    }
}
