package com.lorvonix.lib.camera;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lorvonix.lib.camera.geometry.OrientedSize;

import java.util.ArrayList;
import java.util.List;

/**
 * Used below SDK 11. Every operation does nothing: nothing is ever started, the camera list is
 * empty and there is no preview size.
 */
public class CameraHolder_MOCK extends CameraHolder {

    @NonNull
    public static List<CameraObj> getCameraList() {
        return new ArrayList<>();
    }

    @NonNull
    @Override
    public View createPreview(Context context) {
        // A blank View is returned so that layout code always has a non-null view to add.
        return new View(context);
    }

    @Override
    public void setCameraObj(CameraObj camera) {
        // ignore
    }

    @Override
    public void startPreview() {
        // ignore
    }

    @Override
    public void stopPreview() {
        // ignore
    }

    @Override
    public boolean isPreviewStarted() {
        return false;
    }

    @Override
    public void setDisplayOrientation(int orient) {
        // ignore
    }

    @Override
    public void setDisplaySize(OrientedSize size) {
        // ignore
    }

    @Override
    public void setRecordTask(@NonNull RecordTask task) {
        // ignore
    }

    @Override
    public void setPhotoTask(@NonNull PhotoTask task) {
        // ignore
    }

    @Override
    public OrientedSize getPreviewSize() {
        return null;
    }

    @Override
    public void setPreviewCallback(PreviewCallback previewCallback) {
        // ignore
    }

    @Override
    public void takePhoto(PhotoCallback photoCallback) {
        // ignore
    }

    @Override
    public void startRecord(RecordCallback recordCallback) {
        // ignore
    }

    @Override
    public void stopRecord() {
        // ignore
    }

    @Override
    public boolean isRecordStarted() {
        return false;
    }

    @Override
    public void autoFocus() {
        // ignore
    }
}
