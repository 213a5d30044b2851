/*
 * Runs a face liveness check on the camera at index 1 and returns one captured face image to the
 * caller. Preview frames are rotated and passed to the `Detector`, and its listener
 * `DetectHandler` first checks for occlusion and face quality. The first acceptable frame moves
 * the screen from `STEP_DETECT` to `STEP_ACTION`, which asks for one randomly chosen action. When
 * the action succeeds, the earliest acceptable frame is written to `MediaStore.EXTRA_OUTPUT` in
 * the background and the activity finishes with the result. A failure returns to `STEP_DETECT`,
 * and a timeout does so only after the user confirms a dialog. `currentStep` is shared by `goStep`
 * and the handler, and the detector's native resources are released in `onDestroy`.
 */
package com.fentadex.logistics.verify.detect;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.megvii.livenessdetection.DetectionConfig;
import com.megvii.livenessdetection.DetectionFrame;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.FaceQualityManager;
import com.megvii.livenessdetection.bean.FaceInfo;
import com.lorvonix.lib.camera.CameraObj;
import com.lorvonix.lib.camera.CameraView;
import com.lorvonix.lib.camera.OopsListener;
import com.lorvonix.lib.camera.PermissionHelper;
import com.lorvonix.lib.camera.geometry.OrientHelper;
import com.lorvonix.lib.camera.geometry.OrientedSize;
import com.lorvonix.lib.capture.R;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.GS_IO;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Random;

/**
 * 人脸检测
 */
public class DetectFaceActivity extends YmmActivity {

    /**
     * Intent extra for the size passed to `getImageData`; a value of 0 or less skips writing the
     * image, but the result is still `RESULT_OK`.
     */
    public static final String PARAM_OUTPUT_SIZE = "output_size";
    public static final int DEF_OUTPUT_SIZE = 640;

    /**
     * Request code matched in `onRequestPermissionsResult`.
     */
    private static final int PERMISSION_REQUEST = 101;
    private static final String[] PERMISSIONS = {
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    // - 检测人脸
    private static final int STEP_DETECT = 0;
    // - 随机动作检测
    private static final int STEP_ACTION = 1;
    // - 检测完成
    private static final int STEP_OK = 2;

    /**
     * Lint-only constraint (source retention) that limits `currentStep` values to the three step
     * constants.
     */
    @IntDef({STEP_DETECT, STEP_ACTION, STEP_OK})
    @Retention(RetentionPolicy.SOURCE)
    private @interface StepValue {
    }

    /**
     * `DETECT_TYPES` and `TYPE_HINTS` are parallel arrays: one random index picks an action and
     * its hint text, so both must keep the same length and order.
     */
    private static final Detector.DetectionType[] DETECT_TYPES = {
        Detector.DetectionType.BLINK,
        Detector.DetectionType.MOUTH,
        Detector.DetectionType.POS_PITCH
    };
    private static final int[] TYPE_HINTS = {
        R.string.hint_blink,
        R.string.hint_mouth,
        R.string.hint_pitch
    };

    private CameraView camera;
    private TextView hintToast;
    private TextView hintHead;
    private ImageView hintStep;
    private ImageView faceMask;
    private Detector mDetector;
    /**
     * Chooses the action for each `STEP_ACTION` round.
     */
    private Random random = new Random(System.nanoTime());

    /**
     * Starts at `STEP_DETECT`, so an early `goStep(STEP_DETECT)` call changes nothing.
     */
    private @StepValue int currentStep = STEP_DETECT;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the permission flag, `startFunc` is deferred until `FaceDetectPermManager`
        // reports back.
        if (FaceDetectPermManager.hasPerm()) {
            startFunc();
        } else {
            FaceDetectPermManager.checkPerm(new FaceDetectPermManager.Callback() {
                @Override
                public void onPerm(boolean perm) {
                    // Skips setup if the user already left while the check was pending. The `perm`
                    // value is not consulted here.
                    if (!isFinishing()) {
                        startFunc();
                    }
                }
            });
        }
    }

    private void startFunc() {
        // - 检查相机
        List<CameraObj> cameras = CameraObj.getAll(this);
        // At least two cameras are required because index 1 is used as the front camera.
        if (cameras.size() <= 1) {
            // 没有前置相机，不能人脸检测
            ToastUtil.showToast(this, R.string.hint_camera_no_front);
            // 提示错误并退出
            finish();
        } else {
            // - 检测配置
            DetectionConfig mConfig = new DetectionConfig.Builder().build();
            // - 新建Detector
            mDetector = new Detector(this, mConfig);
            // - 初始化 Detector
            byte[] model = GS_IO.readRawRes(this, R.raw.livenessmodel);
            // Loads the raw model bytes into the detector; a false return ends the activity before
            // any layout is set.
            boolean result = mDetector.init(this, model, "");
            if (!result) {
                // - 初始化失败
                ToastUtil.showToast(this, R.string.hint_detect_init_fail);
                finish();
            } else {
                // - 自定义人脸质量检测管理器
                FaceQualityManager mFaceQualityManager = new FaceQualityManager(0.5f, 0.5f);
                // 最大人脸尺寸占屏幕宽或高的比例阈值
                mFaceQualityManager.faceMaxSizeRatioThreshold = 0.5f;
                // - 配置检测回调
                mDetector.setDetectionListener(new DetectHandler(mFaceQualityManager));

                // - 界面
                setContentView(R.layout.detect_activity_detect_face);
                faceMask = (ImageView) findViewById(R.id.face_mask);
                hintStep = (ImageView) findViewById(R.id.hint_step);
                hintToast = (TextView) findViewById(R.id.hint_toast);
                hintHead = (TextView) findViewById(R.id.hint_head);
                findViewById(R.id.btn_close).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    }
                );

                // - 预览
                camera = (CameraView) findViewById(R.id.camera);
                camera.setOopsListener(oops);
                camera.setPreviewCallback(
                    new CameraView.PreviewCallback() {
                        @Override
                        public void onPreviewFrame(byte[] data, OrientedSize orientedSize, int screenOrient) {
                            // 若Detector未创建，接收帧作废
                            if (mDetector != null) {
                                // The detector receives 360 minus the helper's orientation.
                                // Example: 90 becomes 270, and 0 becomes 360.
                                int orient = 360 - OrientHelper.getCameraPreviewOrient(orientedSize.orient, screenOrient, true);
                                // 得到帧图像的时候，调用doDetection检测
                                mDetector.doDetection(data, orientedSize.width, orientedSize.height, orient);
                            }
                        }
                    }
                );
                // - 选取前置相机
                camera.setCamera(cameras.get(1));
                // - 检查权限
                if (PermissionHelper.hasCameraPermission(this)) {
                    // With permission, preview starts here. Without it, the permissions are
                    // requested.
                    try {
                        // - 有权限，开启预览
                        camera.startPreview();
                    } catch (Exception ex) {
                        // - 提示异常
                        ToastUtil.showToast(this, R.string.hint_camera_open_error);
                        finish();
                    }
                } else {
                    // - 没有权限，申请权限
                    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQUEST);
                }
            }
        }
    }

    private OopsListener oops = new OopsListener() {
        @Override
        public void oops(Throwable throwable) {
            // - 提示异常
            ToastUtil.showToast(DetectFaceActivity.this, R.string.hint_camera_device_error);
            // - 强退
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // The null check covers runs where `startFunc` ended early, before the detector was
        // created.
        super.onDestroy();
        // 释放Detector的底层资源
        if (mDetector != null) {
            mDetector.release();
        }
    }

    @RequiresApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST:
                // An empty grantResults array counts as denied; any single denial ends the
                // activity.
                boolean hasPerm = grantResults.length > 0;
                // - 确认已获得权限
                for (int grantResult : grantResults) {
                    // Each result overwrites `hasPerm` and the loop stops at the first denial, so
                    // any denied permission gives false.
                    hasPerm = grantResult == PackageManager.PERMISSION_GRANTED;
                    if (!hasPerm) {
                        break;
                    }
                }
                if (hasPerm) {
                    try {
                        // - 有权限，开启预览
                        camera.startPreview();
                    } catch (Exception ex) {
                        // - 提示异常
                        ToastUtil.showToast(this, R.string.hint_camera_open_error);
                        finish();
                    }
                } else {
                    // - 提示异常
                    ToastUtil.showToast(this, R.string.hint_camera_open_error);
                    finish();
                }
                break;
            default:break;
        }
    }

    /**
     * Does nothing when already in `step`. Every good frame calls `goStep(STEP_ACTION)`, and this
     * guard stops it from resetting the detector or picking a new action on each frame.
     */
    private void goStep(int step) {
        if (currentStep != step) {
            currentStep = step;
            switch (step) {
                case STEP_DETECT:
                    hintStep.setImageResource(R.drawable.detect_pic_face_step_0);
                    hintHead.setText(R.string.hint_look);
                    // Reset clears the detector state before the user repositions.
                    mDetector.reset();
                    hintToast.setVisibility(View.VISIBLE);
                    break;
                case STEP_ACTION:
                    hintStep.setImageResource(R.drawable.detect_pic_face_step_1);
                    mDetector.reset();
                    // Example: index 1 selects `MOUTH` with `R.string.hint_mouth`.
                    int index = random.nextInt(DETECT_TYPES.length);
                    mDetector.changeDetectionType(DETECT_TYPES[index]);
                    hintHead.setText(TYPE_HINTS[index]);
                    hintToast.setVisibility(View.GONE);
                    break;
                case STEP_OK:
                    // `STEP_OK` only changes the step image; `saveImage` then finishes the
                    // activity.
                    hintStep.setImageResource(R.drawable.detect_pic_face_step_2);
                    break;
                default:break;
            }
        }
    }

    /**
     * Receives detector results, keeps hint texts throttled, and keeps the frame that will become
     * the output image.
     */
    private class DetectHandler implements Detector.DetectionListener {

        private FaceQualityManager qualityManager;

        /**
         * Frames counted since the last hint update; the hint text changes only after more than 10
         * frames, which keeps it from flickering.
         */
        private int frameCount = 0;
        /**
         * Earliest frame that passed both the occlusion and quality checks; it is saved on success
         * and cleared on failure.
         */
        private DetectionFrame saveFrame;

        public DetectHandler(FaceQualityManager qualityManager) {
            this.qualityManager = qualityManager;
        }

        @Override
        public void onFrameDetected(long frameId, DetectionFrame frame) {
            faceOcclusion(frame);

            if (frame.hasFace()) {
                // The mask image shows whether the current frame has a face: orange with a face,
                // white without one.
                faceMask.setImageResource(R.drawable.detect_pic_face_orange);
            } else {
                faceMask.setImageResource(R.drawable.detect_pic_face_white);
            }
        }

        private void faceOcclusion(DetectionFrame frame) {
            if (frame != null) {
                frameCount++;
                FaceInfo faceInfo = frame.getFaceInfo();
                if (faceInfo != null) {
                    // Any occlusion score above 0.5 stops this frame from reaching the quality
                    // check or the step change. Example: the 11th such frame sets the text and
                    // resets the count to 0.
                    if (faceInfo.eyeLeftOcclusion > 0.5 || faceInfo.eyeRightOcclusion > 0.5 || faceInfo.mouthOcclusion > 0.5) {
                        if (frameCount > 10) {
                            frameCount = 0;
                            hintToast.setText(R.string.face_occlusion);
                        }

                        return;
                    }
                }
                List<FaceQualityManager.FaceQualityErrorType> errorTypeList = qualityManager.feedFrame(frame);
                // A null or empty error list means the frame is acceptable.
                if (errorTypeList != null && errorTypeList.size() != 0) {
                    if (frameCount > 10) {
                        frameCount = 0;
                        notifyErrorHint(errorTypeList);
                    }
                } else {
                    if (saveFrame == null) {
                        // Only the first good frame is kept; later good frames do not replace it.
                        saveFrame = frame;
                    }
                    // 用户符合活体的要求之后，开始做活体检测
                    if (currentStep != STEP_OK) {
                        goStep(STEP_ACTION);
                    }
                }
            }
        }


        public void notifyErrorHint(List<FaceQualityManager.FaceQualityErrorType> errorTypeList) {
            // Only the first error is shown. Not-found, deviated and non-integrity errors all show
            // the same not-found text, and unlisted types leave the text unchanged.
            FaceQualityManager.FaceQualityErrorType errorType = errorTypeList.get(0);
            if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_NOT_FOUND) {
                hintToast.setText(R.string.face_not_found);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_POS_DEVIATED) {
                hintToast.setText(R.string.face_not_found);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_NONINTEGRITY) {
                hintToast.setText(R.string.face_not_found);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_DARK) {
                hintToast.setText(R.string.face_too_dark);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_BRIGHT) {
                hintToast.setText(R.string.face_too_bright);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_SMALL) {
                hintToast.setText(R.string.face_too_small);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_LARGE) {
                hintToast.setText(R.string.face_too_large);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_TOO_BLURRY) {
                hintToast.setText(R.string.face_too_blurry);
            } else if (errorType == FaceQualityManager.FaceQualityErrorType.FACE_OUT_OF_RECT) {
                hintToast.setText(R.string.face_out_of_rect);
            }
        }

        @Override
        public Detector.DetectionType onDetectionSuccess(DetectionFrame frame) {
            // Saves the earlier good-quality frame, not the success frame. Returning `DONE` tells
            // the detector no further action is needed.
            saveImage(saveFrame);
            goStep(STEP_OK);
            return Detector.DetectionType.DONE;
        }

        @Override
        public void onDetectionFailed(Detector.DetectionFailedType errorType) {
            // 重置状态
            saveFrame = null;
            if (errorType == Detector.DetectionFailedType.TIMEOUT) {
                // - 活体检测超时，提示动作失败，并且重置
                if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                    || !isDestroyed())) {
                    // The dialog cannot be cancelled, so its confirm button is the only way back
                    // to `STEP_DETECT`.
                    new XWAlertDialog.Builder(DetectFaceActivity.this)
                        .setTitle(getString(R.string.hint_face_timeout))
                        .setDialogName("detectFaceTimeoutDialog")
                        .setTitleGravity(Gravity.CENTER)
                        .setPositiveButton(
                            getString(R.string.confirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // - 回到活体检测开始阶段
                                    goStep(STEP_DETECT);
                                }
                            }
                        )
                        .setCancelable(false)
                        .show();
                }
            } else {
                // - 检测失败，回到开始阶段
                goStep(STEP_DETECT);
            }
        }

    }

    /**
     * Runs on a worker thread, then sets the result and finishes on the UI thread.
     */
    private void saveImage(final DetectionFrame frame) {

        ExecutorUtils.cachedThreadExecutor().execute(
            new Runnable() {
                @Override
                public void run() {
                    Uri outUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    int size = getIntent().getIntExtra(PARAM_OUTPUT_SIZE, DEF_OUTPUT_SIZE);
                    int resultCode = RESULT_OK;

                    // With no output Uri or a non-positive size, nothing is written and the result
                    // is still `RESULT_OK`, with data that may be null.
                    if (outUri != null && size > 0) {

                        // The requested size from the intent is passed through to `getImageData`.
                        byte[] data = frame.getImageData(null, false, 100, size, false, false, 0);

                        // - 保存照片
                        OutputStream output = null;
                        try {
                            output = getContentResolver().openOutputStream(outUri);
                            // If no stream can be opened, nothing is written, yet the result stays
                            // `RESULT_OK`.
                            if (output != null) {
                                output.write(data);
                            }
                        } catch (IOException e) {
                            // - 存储异常
                            resultCode = RESULT_CANCELED;
                        } finally {
                            GS_IO.close(output);
                        }
                    }

                    // An IOException during the write returns RESULT_CANCELED instead of RESULT_OK.
                    final Intent intent = new Intent().setData(outUri);
                    final int code = resultCode;

                    runOnUiThread(

                        new Runnable() {
                            @Override
                            public void run() {
                                // The caller receives the output Uri as the Intent data in both
                                // the success and the cancelled case.
                                setResult(code, intent);
                                finish();
                            }
                        }

                    );

                }
            }
        );

    }

}
