/*
 * Runs a camera through the camera2 API. It opens the device on a background handler thread,
 * streams frames into a TextureView, and for recording replaces the preview capture session with
 * one that feeds both the view and a MediaRecorder surface. startPreview reads the camera
 * characteristics, picks the record and preview sizes, and opens the camera either at once or when
 * the texture becomes available; device and session callbacks then carry the chain forward
 * asynchronously. Three semaphores pass ownership between the caller, the background thread and
 * the callbacks. Failures go to the oops listener, and recording progress goes to the record
 * callback on the main thread.
 */
package com.lorvonix.lib.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.lorvonix.lib.camera.error.FailReason;
import com.lorvonix.lib.camera.geometry.OrientHelper;
import com.lorvonix.lib.camera.geometry.OrientedSize;
import com.lorvonix.lib.camera.util.Logger;
import com.lorvonix.lib.camera.util.ParamUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Needs API 21 because every camera2 class used here first appears at that level.
 */
@RequiresApi(api = android.os.Build.VERSION_CODES.LOLLIPOP)
abstract class CameraHolder_21 extends CameraHolder {

    /**
     * Set only in createPreview, so startPreview depends on createPreview having run first.
     */
    private CameraManager manager;
    private CameraObj cameraObj;
    /**
     * Read from the characteristics on each startPreview; the sensor orientation converts sizes
     * between axes, and both values feed the recording orientation hint.
     */
    private int cameraOrient, cameraFacing;
    private Rect cameraRegion;
    private TextureView preview;

    /**
     * Window rotation as passed in by the caller; it is read only at the next startPreview or
     * startRecord.
     */
    private int displayOrient;

    private RecordTask recordTask;
    private RecordCallback recordCallback;
    /**
     * Stamped just before recorder.start in recordSessionCallback; stopRecord subtracts it to get
     * the real recorded length.
     */
    private long recordStartTime;
    private RecordResult recordResult;

    private OopsListener oopsListener;

    /**
     * Holds one permit. startPreviewInternal takes it before openCamera, and deviceCallback gives
     * it back, so the permit stays held across threads while an open is pending.
     * stopPreviewInternal and startRecord take it so they wait for that open to finish.
     */
    private Semaphore cameraOpenCloseLock = new Semaphore(1);
    /**
     * Taken before createCaptureSession and released by the matching session callback or by the
     * exception path. releasePreviewSession also takes it, so it can't close a session that is
     * still being configured.
     */
    private Semaphore previewOpenCloseLock = new Semaphore(1);
    /**
     * Taken in a session's onConfigured and released in onReady only once previewSessionOn is
     * false. releasePreviewSession blocks on it until the stopped session has drained.
     */
    private Semaphore previewSessionLock = new Semaphore(1);
    private boolean previewSessionOn = false;

    /**
     * A texture handed back by onSurfaceTextureDestroyed, which returns false and so leaves its
     * release to this class; stopPreviewInternal releases it.
     */
    private SurfaceTexture toDestroyTexture;

    /**
     * Bound to the main looper; background callbacks post listener notifications and stopPreview
     * through it.
     */
    private Handler foregroundHandler;
    private android.os.Handler backgroundHandler;
    /**
     * A new thread is created by each startPreview; camera and session callbacks run on its
     * looper, and stopPreviewInternal quits and joins it.
     */
    private HandlerThread backgroundThread;

    private CameraDevice cameraDevice;
    private CameraCaptureSession previewSession;
    /**
     * Shared by the preview and record paths; whichever request was built last is the one the next
     * onConfigured starts repeating.
     */
    private CaptureRequest.Builder previewBuilder;

    /**
     * Chosen from the SurfaceTexture output sizes; it also sets the default buffer size of the
     * texture before each session.
     */
    private OrientedSize previewSize;
    /**
     * Left null unless a record task existed at startPreview; startRecord reads it without a
     * check.
     */
    private OrientedSize recordSize;
    private OrientedSize displaySize;
    private boolean isPreviewStarted = false;
    private boolean isRecordStarted = false;

    /**
     * Non-null only from startRecord's setup until releaseRecorder. stopRecord and
     * stopPreviewInternal take non-null to mean a recording must be finished and reported.
     */
    private MediaRecorder recorder;

    /**
     * Wraps each camera id in a CameraObj. If the id list can't be read, the access error is
     * swallowed and an empty list comes back, never null.
     */
    @NonNull
    public static List<CameraObj> getCameraList(Context context) {
        List<CameraObj> result = new ArrayList<>();
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIds = cameraManager.getCameraIdList();
            for (String cameraId : cameraIds) {
                result.add(new CameraObj(cameraId));
            }
        } catch (CameraAccessException ignored) {
        }
        return result;
    }

    /**
     * Tags every Size with the given orientation. A null array yields null rather than an empty
     * list, and that null is passed on to ParamUtil.pickUpSize.
     */
    private static List<OrientedSize> getCameraSizeList(Size[] sizeList, int orient) {
        List<OrientedSize> result;
        if (null == sizeList) {
            result = null;
        } else {
            result = new ArrayList<>();
            for (Size one : sizeList) {
                OrientedSize orientedSize = new OrientedSize(one.getWidth(), one.getHeight(), orient);
                result.add(orientedSize);
            }
        }
        return result;
    }

    public void setOopsListener(OopsListener oopsListener) {
        this.oopsListener = oopsListener;
    }

    /**
     * Builds the view only on the first call; later calls return the same TextureView. The camera
     * manager and main-thread handler are set up here as well.
     */
    @Override
    @NonNull
    public View createPreview(Context context) {
        Logger.d("create preview ## ");
        if (preview == null) {
            manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            foregroundHandler = new Handler(Looper.getMainLooper());
            preview = new TextureView(context);
            preview.setSurfaceTextureListener(surfaceTextureListener);
        }
        return preview;
    }

    @Override
    public void setCameraObj(CameraObj cameraObj) {
        this.cameraObj = cameraObj;
    }

    @Override
    public void setDisplayOrientation(int orientation) {
        Logger.d("window orientation ## " + orientation);
        if (orientation != displayOrient) {
            this.displayOrient = orientation;
        }
    }

    @Override
    public void setRecordTask(@NonNull RecordTask task) {
        this.recordTask = task;
    }

    /**
     * Stores the size and recomputes the transform, which does nothing until a preview size has
     * been picked.
     */
    @Override
    public void setDisplaySize(OrientedSize size) {
        this.displaySize = size;
        this.updatePreviewTransform();
    }

    @Override
    public OrientedSize getPreviewSize() {
        return previewSize;
    }

    /**
     * Does nothing when no CameraObj has been set. The size selection, the thread start and the
     * open all happen on the calling thread, apart from the open itself, which is asynchronous.
     */
    @Override
    public void startPreview() {
        Logger.d("start preview ## " + preview.isAvailable());
        if (cameraObj != null) {
            CameraCharacteristics c;
            try {
                c = manager.getCameraCharacteristics(cameraObj.getCameraId_v2());
            } catch (CameraAccessException e) {
                oops(oopsListener, e);
                return;
            }
            StreamConfigurationMap streamConfigMap = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // These characteristics are auto-unboxed, so a device that reports none of them would
            // throw here.
            cameraOrient = c.get(CameraCharacteristics.SENSOR_ORIENTATION);
            cameraFacing = c.get(CameraCharacteristics.LENS_FACING);
            cameraRegion = c.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);

            int type = c.get(CameraCharacteristics.SCALER_CROPPING_TYPE);
            Logger.d("camera region ## " + cameraRegion + " # " + type);

            OrientedSize desired;
            // The record size is picked first because the preview size then aims to match it. The
            // requested width and height are given in display orientation and are converted to
            // sensor orientation with onOrient before matching.
            if (recordTask != null) {
                desired = new OrientedSize(recordTask.getWidth(), recordTask.getHeight(), displayOrient);
                List<OrientedSize> list = getCameraSizeList(streamConfigMap.getOutputSizes(MediaRecorder.class), cameraOrient);
                Logger.d("pick record size ## " + list);
                recordSize = ParamUtil.pickUpSize(list, desired.onOrient(cameraOrient));
                Logger.d("pick record size ## " + recordSize + " <- " + desired);
            }

            // Without a picked record size the preview targets the display size, so setDisplaySize
            // must already have been called in that case.
            desired = recordSize == null ? displaySize : recordSize;
            List<OrientedSize> list = getCameraSizeList(streamConfigMap.getOutputSizes(SurfaceTexture.class), cameraOrient);
            Logger.d("pick preview size ## " + list);
            previewSize = ParamUtil.pickUpSize(list, desired.onOrient(cameraOrient));
            Logger.d("pick preview size ## " + previewSize + " <- " + desired);

            // Set before the thread starts so that onSurfaceTextureAvailable, if the texture
            // arrives later, goes on to open the camera.
            isPreviewStarted = true;

            backgroundThread = new HandlerThread("CameraBackground");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
            // When the texture isn't ready yet, opening is left to onSurfaceTextureAvailable.
            if (preview.isAvailable()) {
                startPreviewInternal();
            }
        }
    }

    /**
     * Waits up to 2500 ms for the open permit; on timeout the failure goes to oops, and on
     * interrupt it returns silently. On success the permit is not released here: deviceCallback
     * gives it back once the open resolves.
     */
    private void startPreviewInternal() {
        Logger.d("start preview ## internal # " + cameraObj.getCameraId_v2());
        try {
            Logger.d("camera open lock ## acquire ## start preview ## internal ");
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                oops(oopsListener, new RuntimeException("Time out waiting to lock camera opening."));
                return;
            }
            Logger.d("camera open lock ## acquire ## start preview ## internal ");
        } catch (InterruptedException e) {
            return;
        }
        try {
            manager.openCamera(cameraObj.getCameraId_v2(), deviceCallback, backgroundHandler);
        } catch (CameraAccessException | SecurityException e) {
            oops(oopsListener, e);
        }
    }

    /**
     * Does nothing without an open device. The preview permit taken here is released by
     * previewSessionCallback, or right here if the request can't be built.
     */
    private void startPreviewSession() {
        Logger.d("start preview ## stream");
        if (cameraDevice != null) {
            Logger.d("preview open lock ## acquire ## start preview ## stream ");
            try {
                previewOpenCloseLock.acquire();
            } catch (InterruptedException e) {
                // ignore
            }
            Logger.d("preview open lock ## acquire ## start preview ## stream ");
            try {
                SurfaceTexture texture = preview.getSurfaceTexture();
                // The buffer is sized to the picked preview size so the camera streams at that
                // resolution and not at the view's pixel size.
                texture.setDefaultBufferSize(previewSize.width, previewSize.height);
                Surface previewSurface = new Surface(texture);

                // A preview template with automatic 3A control. The session later repeats this
                // builder's request, targeting the single texture surface.
                previewBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                previewBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
                previewBuilder.addTarget(previewSurface);

                cameraDevice.createCaptureSession(Collections.singletonList(previewSurface),
                        previewSessionCallback, backgroundHandler);
            } catch (CameraAccessException e) {
                previewOpenCloseLock.release();
                Logger.d("preview open lock ## release ## start preview ## stream ## " + e);
                oops(oopsListener, e);
            }
        }
    }

    /**
     * The flag is cleared first so a texture that becomes available afterwards does not reopen the
     * camera; any throwable from the teardown is routed to oops.
     */
    @Override
    public void stopPreview() {
        this.isPreviewStarted = false;
        Logger.d("camera ## stop preview ## ");
        try {
            stopPreviewInternal();
        } catch (Throwable e) {
            oops(oopsListener, e);
        }
    }

    /**
     * Teardown order: the session is closed first, then the device under the open permit, which
     * waits for any pending open. Next, a live recording is finished, then the held texture is
     * released, and last the background thread is stopped.
     */
    private void stopPreviewInternal() {
        Logger.d("camera ## stop preview ## internal ## ");
        releasePreviewSession();
        try {
            Logger.d("camera open lock ## acquire ## camera ## stop preview ## internal ");
            cameraOpenCloseLock.acquire();
            Logger.d("camera open lock ## acquire ## camera ## stop preview ## internal ");
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
            // A recording still running when the preview stops is reported through notifyFinish,
            // not as an error.
            if (null != recorder) {
                releaseRecorder();
                notifyFinish(recordCallback, recordResult);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.");
        } finally {
            cameraOpenCloseLock.release();
            Logger.d("camera open lock ## release ## camera ## stop preview ## internal ");
        }

        if (toDestroyTexture != null) {
            toDestroyTexture.release();
            toDestroyTexture = null;
        }

        // quitSafely lets callbacks already queued on the looper run, and join waits for them
        // before the handler references are cleared.
        if (backgroundThread != null) {
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler = null;
            } catch (InterruptedException ignored) {
                // ignore
            }
        }
    }

    @Override
    public boolean isPreviewStarted() {
        return isPreviewStarted;
    }

    /**
     * Returns without notice when there is no record task. The open permit is held through the
     * whole setup so the device can't be closed midway; its finally block releases it on every
     * return path.
     */
    @Override
    public void startRecord(RecordCallback callback) {
        Logger.d("camera ## start record ## " + isRecordStarted);
        if (recordTask == null) {
            return;
        }
        try {
            Logger.d("camera open lock ## acquire ## camera ## start record ");
            cameraOpenCloseLock.acquire();
            Logger.d("camera open lock ## acquire ## camera ## start record ");
            // Recording needs an open device and no recording already in progress; either failure
            // is reported as an error.
            if (cameraDevice == null) {
                notifyError(callback, recordTask, new FailReason());
                return;
            }

            if (isRecordStarted) {
                notifyError(callback, recordTask, new FailReason());
                return;
            } else {
                isRecordStarted = true;
            }

            this.recordCallback = callback;
            recordResult = new RecordResult(recordTask);
            // Without an output file from the task, it writes to the public Movies folder, named
            // by the current millisecond time with an .mp4 suffix.
            if (recordResult.getOutput() == null) {
                File movieDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                movieDir.mkdirs();
                recordResult.setOutput(new File(movieDir, System.currentTimeMillis() + ".mp4"));
            }

            // The running preview session is stopped and closed before the combined preview and
            // recorder session is created.
            releasePreviewSession();

            // Combines the sensor orientation, display orientation and lens facing into the
            // rotation written into the file as its orientation hint.
            int orient = OrientHelper.getCameraRecordOrient(cameraOrient, displayOrient,
                    cameraFacing == CameraCharacteristics.LENS_FACING_FRONT);
            Logger.d("camera ## start record ## " + recordSize + " # " + orient);
            // The result size is reported in display orientation, while the encoder below gets the
            // size in sensor orientation.
            recordResult.setSize(recordSize.getWidthOn(displaySize.orient), recordSize.getHeightOn(displaySize.orient));

            // MediaRecorder enforces this order: sources first, then output format, then file and
            // encoding settings, then encoders, then prepare.
            recorder = new MediaRecorder();
            if (recordTask.isHasAudio()) {
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setOutputFile(recordResult.getOutput().getAbsolutePath());
            recorder.setVideoEncodingBitRate(recordResult.getBitRate());
            recorder.setVideoFrameRate(recordResult.getFrameRate());
            // When this limit is reached, recordInfoL calls stopRecord.
            recorder.setMaxDuration(recordResult.getDuration());
            recorder.setVideoSize(recordSize.width, recordSize.height);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (recordTask.isHasAudio()) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            recorder.setOrientationHint(orient);
            recorder.setOnInfoListener(recordInfoL);
            recorder.setOnErrorListener(recordErrorL);

            // If prepare fails, the recorder is released and the preview session restarted before
            // the error is reported, so the view keeps streaming.
            try {
                recorder.prepare();
            } catch (IOException e) {
                Logger.d("camera ## start record ## " + e);
                releaseRecorder();
                startPreviewSession();
                notifyError(callback, recordTask, new FailReason());
                return;
            }

            // A second Surface on the same texture; the request targets both it and the recorder's
            // input surface, so the preview keeps showing while encoding.
            SurfaceTexture texture = preview.getSurfaceTexture();
            texture.setDefaultBufferSize(previewSize.width, previewSize.height);
            Surface previewSurface = new Surface(texture);
            Surface recorderSurface = recorder.getSurface();

            // This permit is released by recordSessionCallback once configuration resolves, or
            // below on an access error.
            Logger.d("preview open lock ## acquire ## camera ## start record ");
            try {
                previewOpenCloseLock.acquire();
            } catch (InterruptedException e) {
                // ignore
            }
            Logger.d("preview open lock ## acquire ## camera ## start record ");

            try {
                previewBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
                previewBuilder.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO);
                previewBuilder.addTarget(recorderSurface);
                previewBuilder.addTarget(previewSurface);

                cameraDevice.createCaptureSession(Arrays.asList(previewSurface, recorderSurface),
                        recordSessionCallback, backgroundHandler);
            } catch (CameraAccessException e) {
                previewOpenCloseLock.release();
                Logger.d("preview open lock ## release ## camera ## start record ## " + e);
                notifyError(callback, recordTask, new FailReason());
            }
        } catch (InterruptedException e) {
            // ignore
        } finally {
            cameraOpenCloseLock.release();
            Logger.d("camera open lock ## release ## camera ## start record ");
        }
    }

    /**
     * Session first, then recorder, then a new preview session. The reported duration becomes the
     * elapsed time when that is shorter than the configured maximum; for example, a 10000 ms limit
     * stopped after 4200 ms reports 4200.
     */
    @Override
    public void stopRecord() {
        Logger.d("camera ## stop record ## " + isRecordStarted);
        isRecordStarted = false;
        if (recorder != null) {
            releasePreviewSession();
            releaseRecorder();
            startPreviewSession();
            long duration = System.currentTimeMillis() - recordStartTime;
            if (duration < recordResult.getDuration()){
                recordResult.setDuration((int) duration);
            }
            notifyFinish(recordCallback, recordResult);
        }
    }

    /**
     * Listeners are detached before stopping so no info or error callback fires during teardown.
     * stop throws a RuntimeException when nothing valid was recorded; that is ignored so reset and
     * release still run.
     */
    private void releaseRecorder() {
        isRecordStarted = false;
        if (recorder != null) {
            Logger.d("camera ## stop recorder ## ");
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // ignore
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public boolean isRecordStarted() {
        return isRecordStarted;
    }

    /**
     * Centres a rect of the preview size, in display orientation, on the view rect and fits it
     * with CENTER scaling, then halves the result about the centre. For example, a 1000x2000 view
     * and a 500x1000 buffer give a fit scale of 2 and a net scale of 1.
     */
    private void updatePreviewTransform() {
        if (displaySize == null || previewSize == null) {
            return;
        }

        Matrix transform = new Matrix();
        RectF viewRect = new RectF(0, 0, displaySize.width, displaySize.height);
        RectF bufferRect = new RectF(0, 0, previewSize.getWidthOn(displaySize.orient),
                previewSize.getHeightOn(displaySize.orient));
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();

        bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
        transform.setRectToRect(bufferRect, viewRect, Matrix.ScaleToFit.CENTER);
        Logger.d("pick transform matrix ## " + transform);

        transform.postScale(0.5f, 0.5f, centerX, centerY);
    }

    /**
     * The preview permit keeps this from racing a session that is still configuring; with no
     * session it is simply handed back. Otherwise the flag is cleared and capture is stopped, then
     * it blocks on the session lock until onReady shows the session idle, and only then closes it.
     */
    private void releasePreviewSession() {
        Logger.d("preview open lock ## acquire ## release preview session");
        try {
            previewOpenCloseLock.acquire();
        } catch (InterruptedException e) {
            // ignore
        }
        Logger.d("preview open lock ## acquire ## release preview session");

        Logger.d("release preview session ## " + previewSession);
        if (previewSession == null) {
            previewOpenCloseLock.release();
            Logger.d("preview open lock ## release ## release preview session");
        } else {
            previewSessionOn = false;
            try {
                // An access failure while stopping capture is only logged, and the close below
                // still happens.
                previewSession.stopRepeating();
                previewSession.abortCaptures();
            } catch (CameraAccessException e) {
                Logger.d("release preview session ## " + e);
            }

            try {
                Logger.d("preview session lock ## acquire ## release preview session ");
                previewSessionLock.acquire();
                Logger.d("preview session lock ## acquire ## release preview session ");

                previewSession.close();
                previewSession = null;

            } catch (InterruptedException e) {
                // ignore
            } finally {
                previewSessionLock.release();
                Logger.d("preview session lock ## release ## release preview session ");
            }

            previewOpenCloseLock.release();
            Logger.d("preview open lock ## release ## release preview session");
        }
    }

    /**
     * Reaching the maximum duration ends the recording through the normal stop path, so the
     * preview restarts and a finish is reported.
     */
    private MediaRecorder.OnInfoListener recordInfoL = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            Logger.d("recorder info ## " + mr + " ## " + what + " ## " + extra);
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                stopRecord();
            }
        }
    };

    /**
     * Tears down like stopRecord but reports an error instead of a finish; with no record result,
     * nothing is reported.
     */
    private MediaRecorder.OnErrorListener recordErrorL = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            Logger.d("recorder error ## " + mr + " ## " + what + " ## " + extra);
            releasePreviewSession();
            releaseRecorder();
            startPreviewSession();
            if (recordResult != null) {
                notifyError(recordCallback, recordResult.getTask(), new FailReason());
            }
        }
    };

    /**
     * Runs on the background thread that openCamera was given.
     */
    private CameraDevice.StateCallback deviceCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(CameraDevice camera) {
            Logger.d("device ## onOpened ## ");
            // The permit is released only after session creation has started, so code waiting on
            // it sees a device that already has a session on the way.
            cameraDevice = camera;
            startPreviewSession();

            cameraOpenCloseLock.release();
            Logger.d("camera open lock ## release ## device ## onOpened ");
        }

        // If cameraDevice is still null, the open never completed and its permit is still held, so
        // it is released here; after a successful open, onOpened already gave it back.
        @Override
        public void onDisconnected(CameraDevice camera) {
            Logger.d("device ## onDisconnected ");
            boolean opened = cameraDevice != null;
            camera.close();
            cameraDevice = null;
            if (!opened) {
                cameraOpenCloseLock.release();
                Logger.d("camera open lock ## release ## device ## onDisconnected ");
            }
        }

        // The same rule applies for the permit. stopPreview is posted to the main thread because
        // it joins the background thread this callback runs on, and calling it here would wait on
        // itself.
        @Override
        public void onError(@NonNull CameraDevice camera, final int error) {
            Logger.d("device ## onError ## " + error);
            if (cameraDevice == null) {
                cameraOpenCloseLock.release();
                Logger.d("camera open lock ## release ## device ## onError ");
            }

            foregroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopPreview();
                }
            });

            oops(oopsListener, new RuntimeException("Open camera error:" + error));
        }
    };

    /**
     * The texture may arrive before or after startPreview; the camera opens at whichever of the
     * two comes last.
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            Logger.d("surface ## onSurfaceTextureAvailable # " + width + "x" + height + " # " + isPreviewStarted);
            // Opens only when startPreview has already been requested.
            if (isPreviewStarted) {
                try {
                    startPreviewInternal();
                } catch (Throwable e) {
                    oops(oopsListener, e);
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            Logger.d("surface ## onSurfaceTextureSizeChanged # " + width + "x" + height);
        }

        // Returning false keeps the texture alive, and this class then owns its release through
        // toDestroyTexture.
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            Logger.d("surface ## onSurfaceTextureDestroyed");
            stopPreview();
            toDestroyTexture = texture;
            return false;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            // do nothing
        }
    };

    /**
     * For the plain preview session, the session lock taken in onConfigured stays held while
     * frames stream and is returned in onReady after releasePreviewSession clears the flag.
     */
    private CameraCaptureSession.StateCallback previewSessionCallback = new CameraCaptureSession.StateCallback() {

        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            Logger.d("preview state ## onConfigured ");
            try {
                Logger.d("preview session lock ## acquire ## preview state ## onConfigured ");
                previewSessionLock.acquire();
                Logger.d("preview session lock ## acquire ## preview state ## onConfigured ");
            } catch (InterruptedException e) {
                // ignore
            }

            previewSession = session;
            previewSessionOn = true;
            try {
                // A failure to start repeating is reported on the main thread. The preview permit
                // from startPreviewSession is released either way.
                previewSession.setRepeatingRequest(previewBuilder.build(), null, backgroundHandler);
            } catch (CameraAccessException e) {
                foregroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CameraHolder.oops(oopsListener, new RuntimeException("Fail to preview", e));
                    }
                });
            }

            previewOpenCloseLock.release();
            Logger.d("preview open lock ## release ## preview state ## onConfigured ");
        }

        // The session lock was never taken on this path, so only the preview permit is released.
        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            Logger.d("preview state ## onConfigureFailed ");
            foregroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    oops(oopsListener, new RuntimeException("Fail to preview"));
                }
            });
            previewOpenCloseLock.release();
            Logger.d("preview open lock ## release ## preview state ## onConfigureFailed ");
        }

        // Also fires while the session is live and idle, but releases the lock only after teardown
        // has cleared the flag, which keeps acquire and release paired.
        @Override
        public void onReady(@NonNull CameraCaptureSession session) {
            Logger.d("preview state ## onReady ## " + previewSessionOn);
            if (!previewSessionOn) {
                previewSessionLock.release();
                Logger.d("preview session lock ## release ## preview state ## onConfigured ");
            }
        }

        @Override
        public void onClosed(@NonNull CameraCaptureSession session) {
            Logger.d("preview state ## onClose ## " + previewSessionOn);
            super.onClosed(session);
        }
    };

    /**
     * Same lock protocol as the preview session, but a successful configure also starts the
     * recorder and posts notifyStart.
     */
    private CameraCaptureSession.StateCallback recordSessionCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            Logger.d("record state ## onConfigured ## " + session);
            try {
                Logger.d("preview session lock ## acquire ## record state ## onConfigured ");
                previewSessionLock.acquire();
                Logger.d("preview session lock ## acquire ## record state ## onConfigured ");
            } catch (InterruptedException e) {
                // ignore
            }

            previewSession = session;
            previewSessionOn = true;
            // If the repeating request fails, the recorder is released and an error posted, and
            // the permit is still returned before exiting.
            try {
                previewSession.setRepeatingRequest(previewBuilder.build(), null, backgroundHandler);
            } catch (CameraAccessException e) {
                foregroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyError(recordCallback, recordTask, new FailReason("Configure failed"));
                    }
                });
                releaseRecorder();
                previewOpenCloseLock.release();
                Logger.d("preview open lock ## release ## record state ## onConfigured ");
                return;
            }

            // The start time is stamped right before recorder.start so that stopRecord's elapsed
            // time covers only the encoded span.
            recordStartTime = System.currentTimeMillis();
            recorder.start();
            Logger.d("record state ## recorder start ");

            previewOpenCloseLock.release();
            Logger.d("preview open lock ## release ## record state ## onConfigured ");
            foregroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyStart(recordCallback, recordTask);
                }
            });
        }

        // Reports the failure on the main thread and returns the preview permit taken in
        // startRecord.
        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            Logger.d("record state ## onConfigureFailed ## " + session);
            foregroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyError(recordCallback, recordTask, new FailReason("Configure failed"));
                }
            });
            previewOpenCloseLock.release();
            Logger.d("preview open lock ## release ## record state ## onConfigureFailed ");
        }

        // Releases the session lock only once releasePreviewSession has cleared the flag, as in
        // the preview callback.
        @Override
        public void onReady(@NonNull CameraCaptureSession session) {
            Logger.d("record state ## onReady ## " + session + " ## " + previewSessionOn);
            if (!previewSessionOn) {
                previewSessionLock.release();
                Logger.d("preview session lock ## release ## record state ## onReady ");
            }
        }

        @Override
        public void onClosed(@NonNull CameraCaptureSession session) {
            Logger.d("record state ## onClose ## " + session);
            super.onClosed(session);
        }
    };
}
