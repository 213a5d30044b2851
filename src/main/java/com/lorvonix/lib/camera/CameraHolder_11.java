/*
 * Runs one android.hardware.Camera for preview, photos and MediaRecorder video, previewing on a
 * SurfaceView. startPreview only records that preview is wanted; the camera is opened in
 * startPreviewInternal once the surface exists and closed when it is destroyed, so startPreview
 * and surface creation may come in either order. The preview size is fixed when the camera opens,
 * from the layout size and the photo or record task, so tasks and display size must be set first.
 * Recording unlocks the open camera for a MediaRecorder and reconnects it afterwards, and auto
 * focus re-runs on a Handler every two seconds while the camera is open.
 */
package com.lorvonix.lib.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lorvonix.lib.camera.error.FailReason;
import com.lorvonix.lib.camera.geometry.OrientHelper;
import com.lorvonix.lib.camera.geometry.OrientedSize;
import com.lorvonix.lib.camera.util.Logger;
import com.lorvonix.lib.camera.util.ParamUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
class CameraHolder_11 extends CameraHolder {

    /**
     * Filled from Camera.getCameraInfo when the camera opens; its orientation and facing feed
     * every preview and record orientation computation.
     */
    private Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private boolean autoFocus = true;
    /**
     * Last value from setDisplayOrientation; combined with the sensor orientation to rotate
     * preview and recordings.
     */
    private int windowOrient;

    private CameraObj cameraObj;
    private SurfaceView preview;
    private Camera camera;
    private Camera.Parameters cameraPara;
    private MediaRecorder recorder;
    private PhotoTask photoTask;
    private RecordTask recordTask;

    private Camera.PreviewCallback previewCallback;
    private RecordCallback recordCallback;
    private RecordResult recordResult;

    /**
     * What the caller asked for, not whether the camera runs (camera != null tells that); surface
     * callbacks read it to decide whether to open the camera.
     */
    private boolean isPreviewStarted = false;
    private boolean isRecordStarted = false;
    /**
     * True while a focus request is outstanding, so the timeout in requestAutoFocus cancels only a
     * focus that never reported back.
     */
    private boolean isAutoFocusing = false;
    /**
     * Pauses the focus loop from takePhoto until the JPEG arrives.
     */
    private boolean isTakingPicture = false;

    /**
     * Set by setDisplaySize; must be set before the camera opens, as startPreviewInternal and
     * startRecord read its size and orient.
     */
    private OrientedSize layoutSize;
    private OrientedSize previewSize;
    /**
     * Taken just before recorder.start so stopRecord can measure how long the recording really
     * ran.
     */
    private long recordStartTime;

    private SurfaceHolder surfaceHolder;
    private InternalFocusCallback autoFocusCallback = new InternalFocusCallback();
    /**
     * Uses the creating thread's looper, or the main one when that thread has none; all focus
     * timeouts and retries run here.
     */
    private Handler handler = new Handler(
            Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
    private OopsListener oopsListener;

    @NonNull
    public static List<CameraObj> getCameraList() {
        // Camera ids run from 0 to count-1, one CameraObj each; the list is empty on a device
        // without cameras.
        int number = Camera.getNumberOfCameras();
        List<CameraObj> list = new ArrayList<>();
        for (int i = 0; i < number; i++) {
            list.add(new CameraObj(i));
        }
        return list;
    }

    /**
     * Tags every size with the sensor orientation so it can be compared with a target in the same
     * orientation; a null list gives null.
     */
    private static List<OrientedSize> getCameraSizeList(List<Camera.Size> list, int cameraOrient) {
        List<OrientedSize> sizeList = null;
        if (list != null) {
            sizeList = new ArrayList<>();
            for (Camera.Size size : list) {
                sizeList.add(new OrientedSize(size.width, size.height, cameraOrient));
            }
        }
        return sizeList;
    }

    /**
     * Keeps, in listA's order, each element equal to some element of listB, duplicates in listA
     * included; e.g. A=[1920x1080, 1280x720], B=[1280x720, 640x480] gives [1280x720].
     */
    private static <T> List<T> getIntersectedList(List<T> listA, List<T> listB) {
        List<T> list = new ArrayList<>(listA.size() + listB.size());
        for (T a : listA) {
            for (T b : listB) {
                if (a == null ? b == null : a.equals(b)) {
                    list.add(a);
                    break;
                }
            }
        }
        return list;
    }

    public void setOopsListener(OopsListener oopsListener) {
        this.oopsListener = oopsListener;
    }

    @NonNull
    @Override
    public View createPreview(Context context) {
        // One view per holder; later calls return it and ignore the new context.
        if (preview == null) {
            preview = new SurfaceView(context);
            preview.getHolder().addCallback(surfaceCallback);
        }

        return preview;
    }

    @Override
    public void setCameraObj(CameraObj cameraObj) {
        this.cameraObj = cameraObj;
    }

    @Override
    public void startPreview() {
        Logger.i("## camera ## start preview ## " + camera + "/" + cameraObj);
        // Without a chosen camera nothing happens and the flag stays false.
        if (cameraObj != null) {
            isPreviewStarted = true;
            // If the surface is not there yet, surfaceCreated opens the camera later because the
            // flag is now set.
            if (isPreviewTargetReady()) {
                tryStartPreview();
            }
        }
    }

    @Override
    public void stopPreview() {
        // Cleared first so a surface created afterwards does not reopen the camera.
        isPreviewStarted = false;
        Logger.i("## camera ## stop preview ## " + camera);
        tryStopPreview();
    }

    @Override
    public boolean isPreviewStarted() {
        return isPreviewStarted;
    }

    /**
     * Base readiness is a live SurfaceHolder; CameraHolder_14 replaces it with its texture flag.
     */
    protected boolean isPreviewTargetReady() {
        return surfaceHolder != null;
    }

    protected void setUpPreviewTarget(Camera camera) {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            // The failure is reported, and startPreviewInternal still goes on to call
            // camera.startPreview.
            oops(oopsListener, e);
        }
    }

    /**
     * Hook called during startRecord; empty here and in CameraHolder_14.
     */
    protected void setUpPreviewTarget(MediaRecorder recorder) {
    }

    protected void tryStartPreview() {
        // Any failure, from Camera.open on, is reported through oops instead of escaping into the
        // surface callback that called this.
        try {
            startPreviewInternal();
        } catch (Throwable throwable) {
            oops(oopsListener, throwable);
        }
    }

    protected void tryStopPreview() {
        try {
            stopPreviewInternal();
        } catch (Throwable throwable) {
            oops(oopsListener, throwable);
        }
    }

    private void startPreviewInternal() throws Throwable {
        // Runs only when no camera is open, so repeated calls while previewing do nothing.
        if (camera == null) {
            Camera.getCameraInfo(cameraObj.getCameraId(), cameraInfo);
            camera = Camera.open(cameraObj.getCameraId());

            cameraPara = camera.getParameters();
            List<String> focusModes = cameraPara.getSupportedFocusModes();
            // Auto mode is set only if enabled and supported; requestAutoFocus later checks for
            // this mode and does nothing otherwise.
            if (autoFocus && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                cameraPara.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }

            Logger.i("## camera ## start preview internal ## " + camera + "->" + surfaceHolder);

            // 为了适配不同的任务，需要综合 预览尺寸、任务尺寸、相机整体尺寸，三者结合
            // 最终得到一个合适的相机提供的分辨率
            OrientedSize destSize = layoutSize;
            List<Camera.Size> sizeL = cameraPara.getSupportedPreviewSizes();
            // A photo needs a size that is both a preview and a picture size, because the picture
            // size is later set equal to the preview size.
            if (photoTask != null) {
                Logger.i("## camera ## pick up preview size ## 4 photo ## " + photoTask);
                sizeL = getIntersectedList(sizeL, cameraPara.getSupportedPictureSizes());
                destSize = new OrientedSize(photoTask.getWidth(), photoTask.getHeight(),
                        layoutSize.orient);
            }
            if (recordTask != null) {
                Logger.i("## camera ## pick up preview size ## 4 record ## " + recordTask);
                List<Camera.Size> videoSizeL = cameraPara.getSupportedVideoSizes();
                // Video sizes narrow the list only when the device reports a separate list.
                if (videoSizeL != null) {
                    sizeL = getIntersectedList(sizeL, cameraPara.getSupportedVideoSizes());
                }
                destSize = new OrientedSize(recordTask.getWidth(), recordTask.getHeight(),
                        layoutSize.orient);
            }

            // A task with a zero or negative side falls back to the layout size, e.g. a 0x0 photo
            // task is sized to the view.
            if (!(destSize.width > 0 && destSize.height > 0)) {
                destSize = layoutSize;
            }

            // If no size survives the intersection, any preview size is allowed again.
            if (sizeL.size() == 0) {
                sizeL = cameraPara.getSupportedPreviewSizes();
            }

            List<OrientedSize> sizeList = getCameraSizeList(sizeL, cameraInfo.orientation);

            Logger.i("## camera ## pick up preview size ## " + destSize + " # " + sizeList);
            // The target passes through onOrient with the sensor orientation, the same orientation
            // the candidates were tagged with.
            previewSize = ParamUtil.pickUpSize(sizeList, destSize.onOrient(cameraInfo.orientation));
            Logger.i("## camera ## pick up preview size ## " + previewSize);

            // When no size is picked the camera keeps its default preview size and previewSize
            // stays null.
            if (previewSize != null) {
                cameraPara.setPreviewSize(previewSize.width, previewSize.height);
                if (photoTask != null) {
                    cameraPara.setPictureSize(previewSize.width, previewSize.height);
                    cameraPara.setPictureFormat(ImageFormat.JPEG);
                }
            }

            camera.setParameters(cameraPara);

            // Preview rotation depends on sensor orientation, window orientation and whether the
            // camera faces the front.
            int orient = OrientHelper.getCameraPreviewOrient(cameraInfo.orientation, windowOrient,
                    cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
            Logger.i("## camera ## start preview internal ## " + orient +
                    " <- " + cameraInfo.orientation + "/" + windowOrient);
            camera.setDisplayOrientation(orient);

            // The frame callback and display target are installed before startPreview, and focus
            // is requested only after it.
            camera.setPreviewCallback(previewCallback);
            setUpPreviewTarget(camera);
            camera.startPreview();
            Logger.i("## camera ## start preview internal ## ");
            requestAutoFocus();
        }
    }

    private void stopPreviewInternal() throws Throwable {
        Logger.i("## camera ## stop preview internal ## " + camera);
        if (camera != null) {
            // Focus and frame callbacks are detached before stopping and releasing, so none is
            // delivered for a released camera; pending focus retries on the handler find camera
            // null and stop.
            camera.cancelAutoFocus();
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            // Parameters and size are dropped so the next open re-reads and re-picks them;
            // getPreviewSize returns null until then.
            cameraPara = null;
            previewSize = null;
            Logger.i("## camera ## stop preview internal ## ");
        }
    }

    @Override
    public void setDisplayOrientation(int orient) {
        // Only a change does any work; a running preview is stopped, rotated and restarted.
        if (orient != windowOrient) {
            windowOrient = orient;
            if (recorder != null) {
            }
            if (camera != null) {
                camera.stopPreview();
                int ort = OrientHelper.getCameraPreviewOrient(cameraInfo.orientation, windowOrient,
                        cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
                camera.setDisplayOrientation(ort);
                camera.startPreview();
            }
        }
    }

    @Override
    public void setDisplaySize(OrientedSize size) {
        layoutSize = size;
    }

    @Override
    public void setRecordTask(@NonNull RecordTask task) {
        // Ignored once preview is requested, because sizes are picked when the camera opens;
        // setting one task clears the other.
        if (!isPreviewStarted) {
            this.recordTask = task;
            this.photoTask = null;
        }
    }

    @Override
    public void setPhotoTask(@NonNull PhotoTask task) {
        if (!isPreviewStarted) {
            this.photoTask = task;
            this.recordTask = null;
        }
    }

    @Override
    public OrientedSize getPreviewSize() {
        return previewSize;
    }

    @Override
    public void setPreviewCallback(final PreviewCallback previewCallback) {
        // Wrapped so each frame comes with the current previewSize; it is installed only when the
        // camera opens, so a callback set later takes effect at the next open.
        this.previewCallback = previewCallback == null ? null : new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                previewCallback.onPreviewFrame(data, previewSize);
            }
        };
    }

    @Override
    public void takePhoto(PhotoCallback photoCallback) {
        // Only while preview runs and no recording is in progress.
        if (isPreviewStarted && !isRecordStarted && camera != null) {
            InternalPhotoCallback receiver = new InternalPhotoCallback(photoCallback);
            Logger.i("## start take picture ## ");
            isTakingPicture = true;
            // One receiver serves as shutter and JPEG callback, and raw data is not requested;
            // isTakingPicture pauses focus retries until the JPEG comes back.
            camera.takePicture(receiver, null, receiver);
        }
    }

    @Override
    public void startRecord(RecordCallback recordCallback) {
        // Failures before recording starts are reported through the callback, not thrown: camera
        // not open, or a recorder already exists.
        if (camera == null) {
            notifyError(recordCallback, recordTask, new FailReason());
            return;
        }

        if (recorder != null) {
            notifyError(recordCallback, recordTask, new FailReason());
            return;
        }

        isRecordStarted = true;
        this.recordCallback = recordCallback;
        // recordTask must have been set before this; the result, frame rate and output all read
        // it.
        recordResult = new RecordResult(recordTask);

        int orient = OrientHelper.getCameraRecordOrient(cameraInfo.orientation, windowOrient,
                cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        Logger.i("## camera ## start record ## " + orient + " <- " + cameraInfo.orientation +
                "/" + windowOrient);

        // 录制尺寸沿用预览尺寸
        OrientedSize recordSize = new OrientedSize(previewSize);
        // The result reports width and height as seen in the layout's orientation.
        recordResult.setSize(recordSize.getWidthOn(layoutSize.orient),
                recordSize.getHeightOn(layoutSize.orient));

        List<Integer> frList = cameraPara.getSupportedPreviewFrameRates();
        // A task frame rate of zero or less means the camera's current preview rate; either way
        // pickFrameRate matches it against the supported rates.
        int fr = recordTask.getFrameRate() <= 0 ?
                ParamUtil.pickFrameRate(frList, cameraPara.getPreviewFrameRate()) :
                ParamUtil.pickFrameRate(frList, recordTask.getFrameRate());
        recordResult.setFrameRate(fr);

        // 录制文件的位置，默认输出到外部SD卡里面
        if (recordTask.getOutput() == null) {
            // The default file is named after the current time in milliseconds with an .mp4
            // extension.
            recordResult.setOutput(new File(Environment.getExternalStorageDirectory(),
                    System.currentTimeMillis() + ".mp4"));
        }

        try {
            // The preview is stopped and resized to the record size, then the camera is unlocked
            // so MediaRecorder can take it over.
            camera.stopPreview();
            cameraPara.setPreviewSize(recordSize.width, recordSize.height);
            camera.setParameters(cameraPara);
            camera.unlock();

            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            setUpPreviewTarget(recorder);

            // MediaRecorder needs sources before the output format and encoders and settings after
            // it; audio is set up only when the result asks for it.
            if (recordResult.isHasAudio()) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }

            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

            if (recordResult.isHasAudio()) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }

            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoFrameRate(recordResult.getFrameRate());
            recorder.setVideoEncodingBitRate(recordResult.getBitRate());
            recorder.setMaxDuration(recordResult.getDuration());
            recorder.setVideoSize(recordSize.width, recordSize.height);
            recorder.setOrientationHint(orient);
            recorder.setOutputFile(recordResult.getOutput().getAbsolutePath());

            recorder.setOnInfoListener(recordInfoL);
            recorder.setOnErrorListener(recordErrorL);

            // A failed prepare releases the recorder and reports an error without oops; any other
            // failure in this block also goes to oops.
            try {
                recorder.prepare();
            } catch (IOException e) {
                releaseRecorder();
                notifyError(recordCallback, recordTask, new FailReason());
                return;
            }

            recordStartTime = System.currentTimeMillis();
            recorder.start();

            Logger.i("## record start ##");
            notifyStart(recordCallback, recordTask);
        } catch (Throwable throwable) {
            releaseRecorder();
            notifyError(recordCallback, recordTask, new FailReason());
            oops(oopsListener, throwable);
        }
    }

    @Override
    public void stopRecord() {
        // Does nothing once the recorder is gone, so repeated calls (surface destroyed, max
        // duration reached) finish at most once.
        if (recorder != null) {
            releaseRecorder();
            long duration = System.currentTimeMillis() - recordStartTime;
            // The shorter real duration replaces the limit; e.g. a 15000 ms limit stopped after
            // 4200 ms reports 4200.
            if (duration < recordResult.getDuration()) {
                recordResult.setDuration((int) duration);
            }
            notifyFinish(recordCallback, recordResult);
        }
    }

    @Override
    public boolean isRecordStarted() {
        return isRecordStarted;
    }

    @Override
    public void autoFocus() {
        // Enables the focus loop; acts now only if a camera is open and supports auto mode.
        autoFocus = true;
        if (camera != null) {
            if (cameraPara.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                camera.cancelAutoFocus();
                // Pending timeouts and retries are removed so only one focus loop runs after the
                // restart.
                handler.removeCallbacksAndMessages(null);
                cameraPara.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(cameraPara);
                requestAutoFocus();
            }
        }
    }

    private void releaseRecorder() {
        // Cleared first so isRecordStarted is false even if stopping fails.
        isRecordStarted = false;
        if (recorder != null) {
            try {
                // stop can throw when nothing valid was recorded; reset and release still run.
                recorder.stop();
            } catch (RuntimeException ignore) {
                // stop 失败时忽略
            }
            recorder.reset();
            recorder.release();
            recorder = null;
            try {
                // Reconnect takes the camera back from MediaRecorder after camera.unlock in
                // startRecord.
                camera.reconnect();
            } catch (IOException ignore) {
                // 重连接失败不处理
            }
        }
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.i("## camera ## surface create ## " + holder);
            // Storing the holder makes isPreviewTargetReady true, so a requested preview can open
            // now.
            surfaceHolder = holder;
            if (isPreviewStarted()) {
                tryStartPreview();
            }

            preview.requestLayout();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger.i("## camera ## surface changed ## " + holder + ":" + width + "x" + height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.i("## camera ## surface destroy ## " + holder);
            // The holder is cleared first, and recording stops before the camera closes because
            // the recorder uses it.
            surfaceHolder = null;
            stopRecord();
            tryStopPreview();
        }
    };

    /**
     * Reaching the max duration ends recording through stopRecord, so onFinish is delivered as for
     * a manual stop.
     */
    private MediaRecorder.OnInfoListener recordInfoL = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                // 录制结束了
                stopRecord();
            }
        }
    };

    private MediaRecorder.OnErrorListener recordErrorL = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            Logger.i("## " + mr + " ## " + what + " ## " + extra);
            // Errors while recording release the recorder and report the task; recordResult is
            // null only if no recording was ever set up.
            releaseRecorder();
            if (recordResult != null) {
                notifyError(recordCallback, recordResult.getTask(), new FailReason());
            }
        }
    };

    private class InternalPhotoCallback implements Camera.ShutterCallback, Camera.PictureCallback {
        private PhotoCallback callback;
        private PhotoTask task;

        public InternalPhotoCallback(PhotoCallback callback) {
            this.callback = callback;
            // The photo task current at takePhoto is passed back with both callbacks.
            this.task = photoTask;
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Logger.i("## onPictureTaken ## " + data.length + " # " + camera + "#" +
                    isPreviewStarted);

            // The caller gets the data before the flag clears and focus may resume; the camera
            // halts preview to take a picture, which is why preview is restarted below.
            if (callback != null) callback.onPhotoReady(task, data);
            isTakingPicture = false;

            // 预览已停止时不再重启预览
            if (isPreviewStarted) {
                camera.startPreview();
                requestAutoFocus();
            }
        }

        @Override
        public void onShutter() {
            Logger.i("## onShutter ## ");

            // The shutter callback comes first, so onPhotoTaken precedes onPhotoReady.
            if (callback != null) callback.onPhotoTaken(task);
        }
    }

    private class InternalFocusCallback implements Camera.AutoFocusCallback {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // 成功或者不成功，都意味着这次对焦已经完结，那么就过一会儿再去动一下
            isAutoFocusing = false;
            // Each finished focus schedules exactly one retry two seconds later; the loop ends
            // when requestAutoFocus finds the camera closed or not in auto mode.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestAutoFocus();
                }
            }, 2000);
        }
    }

    private void requestAutoFocus() {
        // No focus while a picture is being taken or when the camera is not in auto focus mode.
        if (autoFocus && !isTakingPicture) {
            if (camera != null && Camera.Parameters.FOCUS_MODE_AUTO.equals(
                    cameraPara.getFocusMode())) {
                isAutoFocusing = true;
                try {
                    // A failed request is ignored; the timeout below still leads to a retry.
                    camera.autoFocus(autoFocusCallback);
                } catch (Exception ignore) {
                    // ignore
                }
                // If no focus result came within 2000 ms, focus is cancelled and retried 2000 ms
                // later, so a stuck request is retried about every 4 seconds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 对焦超时则取消，稍后重新对焦
                        if (isAutoFocusing) {
                            isAutoFocusing = false;
                            if (camera != null) {
                                try {
                                    camera.cancelAutoFocus();
                                } catch (Exception ignore) {
                                    // ignore
                                }
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestAutoFocus();
                                    }
                                }, 2000);
                            }
                        }
                    }
                }, 2000);
            }
        }
    }
}
