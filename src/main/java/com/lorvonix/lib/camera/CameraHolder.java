/*
 * Common interface of the camera back ends, plus a factory and null-safe callback helpers they
 * share. create picks a back end once; the caller then places the view from createPreview, sets
 * the camera, display size, orientation and a photo or record task, and only then calls
 * startPreview, since CameraHolder_11 ignores task changes while preview is requested and sizes
 * the preview when it opens the camera. takePhoto and startRecord act only once preview is
 * running.
 */
package com.lorvonix.lib.camera;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;

import com.lorvonix.lib.camera.error.FailReason;
import com.lorvonix.lib.camera.geometry.OrientedSize;
import com.lorvonix.lib.camera.util.Logger;

public abstract class CameraHolder {

    @NonNull
    public static CameraHolder create() {
        Logger.i("choose version ## " + Build.VERSION.SDK_INT);
        // SDK 14 and up gets the TextureView version, SDK 11 to 13 the SurfaceView one, and
        // anything older a mock that does nothing; a picture set for the stand-in camera wins.
        return CameraHolder_MOCK.hasPicture() ? new CameraHolder_MOCK() :
                Build.VERSION.SDK_INT >= 14 ? new CameraHolder_14() :
                        Build.VERSION.SDK_INT >= 11 ? new CameraHolder_11() : new CameraHolder_MOCK();
    }

    /**
     * The notify helpers skip a null callback, so back ends may pass on whatever callback they
     * were given.
     */
    public static void notifyStart(RecordCallback recordCallback, RecordTask recordTask) {
        if (recordCallback != null) recordCallback.onStart(recordTask);
    }

    public static void notifyFinish(RecordCallback recordCallback, RecordResult recordResult) {
        if (recordCallback != null) recordCallback.onFinish(recordResult);
    }

    public static void notifyError(RecordCallback recordCallback, RecordTask recordTask,
                                   FailReason reason) {
        if (recordCallback != null) recordCallback.onError(recordTask, reason);
    }

    /**
     * Prints the stack trace even when no listener is set; throwable must be non-null.
     */
    public static void oops(OopsListener listener, Throwable throwable) {
        throwable.printStackTrace();
        if (listener != null) listener.oops(throwable);
    }

    public abstract void setCameraObj(CameraObj camera);

    @NonNull
    public abstract View createPreview(Context context);

    public abstract void startPreview();

    public abstract void stopPreview();

    public abstract boolean isPreviewStarted();

    public abstract void setDisplayOrientation(int orient);

    public abstract void setDisplaySize(OrientedSize size);

    public abstract void setRecordTask(@NonNull RecordTask task);

    public abstract void setPhotoTask(@NonNull PhotoTask task);

    public abstract OrientedSize getPreviewSize();

    public abstract void setPreviewCallback(PreviewCallback previewCallback);

    public abstract void takePhoto(PhotoCallback photoCallback);

    public abstract void startRecord(RecordCallback recordCallback);

    public abstract void stopRecord();

    public abstract boolean isRecordStarted();

    public abstract void autoFocus();
}
