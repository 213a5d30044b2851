/*
 * Same camera, recording and focus logic as CameraHolder_11, but previews into a TextureView:
 * createPreview is overridden, so the base class's SurfaceView and SurfaceHolder are never
 * created, readiness comes from a flag driven by the SurfaceTextureListener, and the camera is
 * pointed at the view's SurfaceTexture. The listener opens the camera when the texture appears and
 * preview was requested, and stops recording and closes the camera when it goes away.
 */
package com.lorvonix.lib.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.TextureView;
import android.view.View;

import com.lorvonix.lib.camera.util.Logger;

import java.io.IOException;

@RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CameraHolder_14 extends CameraHolder_11 {

    private boolean previewTargetReady = false;
    private TextureView preview;

    @NonNull
    @Override
    public View createPreview(Context context) {
        if (preview == null) {
            preview = new TextureView(context);
            preview.setSurfaceTextureListener(textureListener);
        }

        return preview;
    }

    @Override
    protected boolean isPreviewTargetReady() {
        return previewTargetReady;
    }

    @Override
    protected void setUpPreviewTarget(Camera camera) {
        try {
            // An IOException becomes a RuntimeException, which tryStartPreview catches and reports
            // through oops, so camera.startPreview is not reached; the SurfaceView version instead
            // reports and carries on.
            camera.setPreviewTexture(preview.getSurfaceTexture());
        } catch (IOException e) {
            throw new RuntimeException("setPreviewTexture failed", e);
        }
    }

    @Override
    protected void setUpPreviewTarget(MediaRecorder recorder) {
        //ignore
    }

    private TextureView.SurfaceTextureListener textureListener = new TextureView
            .SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Logger.i("## surface ## available ## " + width + "x" + height + " # " + surface);
            previewTargetReady = true;
            if (isPreviewStarted()) {
                tryStartPreview();
            }
            preview.requestLayout();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Logger.i("## surface ## destroyed ## " + surface);
            previewTargetReady = false;
            stopRecord();
            tryStopPreview();
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };
}
