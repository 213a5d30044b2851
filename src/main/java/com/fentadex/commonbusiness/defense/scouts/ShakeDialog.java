/*
 * Shows a non-cancelable message dialog that closes once the user shakes the phone hard enough.
 * show builds the dialog through Builder, which copies the scout id into the instance. onCreate
 * registers the dialog as an accelerometer listener, onSensorChanged compares each reading with a
 * stored baseline and dismisses on a large enough change, and onDetachedFromWindow unregisters the
 * listener. When no accelerometer is available, the dialog is made cancelable instead so the back
 * key can still close it.
 */
package com.fentadex.commonbusiness.defense.scouts;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;

import com.fentadex.ymm.widget.dialog.XWBaseDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LogUtil;

public class ShakeDialog extends XWBaseDialog implements SensorEventListener {
    private static final String PAGE_NAME = "scout";
    private static final String ELEMENT_ID = "default";
    private static final String EVENT_TYPE = "tap";

    /**
     * This threshold applies to the summed absolute change of the three axes between consecutive
     * samples, in the accelerometer's units of m/s².
     */
    private static final int SHAKE_THRESHOLD = 15;
    private static final boolean DEBUG = true;
    private static final String TAG = "scout 102";
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private float[] mLastEvent;

    private long mId;

    protected ShakeDialog(Builder builder) {
        super(builder);
    }

    public static void show(Context context, long scoutId) {
        String message = "行为异常，请摇动手机解锁。";
        new Builder(context)
                .setMessage(message)
                .setDialogName("actionExceptionDialog")
                .setScoutId(scoutId)
                .create()
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        // Without a sensor manager or an accelerometer no listener is registered, so shake
        // detection never runs for this dialog and it is made cancelable instead.
        if (mSensorManager == null || mSensor == null) {
            reportNoSensorManager();
            setCancelable(true);
        } else {
            // The listener stays registered until the dialog leaves the window, which a dismiss
            // from onSensorChanged also leads to.
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // This pairs with the registration in onCreate; without it the listener would keep
        // receiving sensor events after the dialog is gone.
        super.onDetachedFromWindow();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float XCoord = event.values[0];
        float YCoord = event.values[1];
        float ZCoord = event.values[2];
        // The first reading only sets the baseline, so a shake can be detected from the second
        // reading on.
        if (mLastEvent == null) {
            mLastEvent = new float[]{XCoord, YCoord, ZCoord};
        } else {
            float deltaX = Math.abs(XCoord - mLastEvent[0]);
            float deltaY = Math.abs(YCoord - mLastEvent[1]);
            float deltaZ = Math.abs(ZCoord - mLastEvent[2]);
            // Example: a baseline of (0, 9.8, 0) and a reading of (6, 2, 4) give 6 + 7.8 + 4 =
            // 17.8 > 15, so the dialog is dismissed; a sum of exactly 15 does not count.
            float sum = deltaX + deltaY + deltaZ;
            if (sum > SHAKE_THRESHOLD) {
                // 晃动幅度超过阈值，解锁并关闭弹窗
                if (DEBUG) {
                    LogUtil.d(TAG, "onSensorChanged: " + "dx:" + deltaX + " dy: " + deltaY + " dz: " + deltaZ + " sum: " + sum);
                }
                reportSuccess();
                dismiss();
            } else {
                // 未达到阈值，记录本次数值作为下次比较的基准
                if (DEBUG) {
                    LogUtil.d(TAG, "onSensorChanged: " + "dx:" + deltaX + " dy: " + deltaY + " dz: " + deltaZ + " sum: " + sum);
                }
                // The baseline moves to every sub-threshold reading, so slow drift never adds up:
                // only the change between two consecutive samples must exceed the threshold.
                mLastEvent[0] = XCoord;
                mLastEvent[1] = YCoord;
                mLastEvent[2] = ZCoord;
            }
        }
    }

    private void reportSuccess() {
    }

    private void reportNoSensorManager() {
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Called by Builder.create; mId holds the scout id only.
     */
    public void setScoutId(long scoutId) {
        mId = scoutId;
    }

    public static class Builder extends XWBaseDialog.Builder<ShakeDialog, Builder> {

        private long mScoutId;

        /**
         * The defaults hide the close button and disable cancel; onCreate re-enables cancel only
         * when no accelerometer is found.
         */
        public Builder(Context context) {
            super(context);
            setMessageGravity(Gravity.CENTER)
                    .setPositiveTextColor(0xffec7d59)
                    .setShowCloseBtn(false)
                    .setCancelable(false);
        }

        public Builder setScoutId(long scoutId) {
            mScoutId = scoutId;
            return this;
        }

        @Override
        public ShakeDialog create() {
            // The id is kept on the builder and copied after construction, because the ShakeDialog
            // constructor only passes the builder to its superclass.
            ShakeDialog shakeDialog = new ShakeDialog(this);
            shakeDialog.setScoutId(mScoutId);
            return shakeDialog;
        }
    }
}
