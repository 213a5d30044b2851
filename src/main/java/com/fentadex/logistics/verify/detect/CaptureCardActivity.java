/*
 * Takes a photo with the first camera in the `CameraObj` list and lets the user crop it, returning
 * the crop as a `RESULT_OK` Intent whose data is the saved file's Uri. Tapping capture sends the
 * photo bytes to `saveImage`, which writes them to a timestamped temp file on a worker thread and
 * then, on the UI thread, loads that file into the crop view. `dataUri` is the shared state:
 * non-null means a photo is loaded and the screen is in crop mode, null means capture mode.
 * Confirming runs the crop; `callback` then writes the cropped bitmap with the original photo's
 * Exif data to `saveUri` and finishes. Preview starts only after camera permission is confirmed,
 * either directly in `startFunc` or in `onRequestPermissionsResult`.
 */
package com.fentadex.logistics.verify.detect;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.fentadex.ymm.widget.CardLayout;
import com.fentadex.ymm.widget.CropImageView;
import com.lorvonix.lib.camera.CameraObj;
import com.lorvonix.lib.camera.CameraView;
import com.lorvonix.lib.camera.OopsListener;
import com.lorvonix.lib.camera.PermissionHelper;
import com.lorvonix.lib.camera.PhotoCallback;
import com.lorvonix.lib.camera.PhotoTask;
import com.lorvonix.lib.capture.R;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.BitmapUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.GS_IO;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 抓拍卡片
 */
public class CaptureCardActivity extends YmmActivity {

    /**
     * Intent extra holding the crop width in pixels (default 640); the crop height is derived from
     * it as 70 percent.
     */
    public static final String PARAM_OUTPUT_SIZE = "param_size";
    /**
     * Intent extra holding the text shown in the footer hint; a missing extra leaves the footer
     * text empty.
     */
    public static final String PARAM_HINT = "param_hint";

    /**
     * Requested together; `onRequestPermissionsResult` starts the preview only if every one of
     * them is granted.
     */
    private static final String[] PERMISSIONS = {
        Manifest.permission.CAMERA,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request code that `onRequestPermissionsResult` matches; any other code is ignored there.
     */
    private static final int PERMISSION_REQUEST = 101;

    private TextView hintHead;
    private TextView hintFoot;
    private CardLayout cardMask;

    private CameraView camera;
    private CropImageView cropImage;
    private View btnCapture;
    private View btnConfirm;
    private View btnCancel;

    /**
     * Uri of the uncropped photo file. It is set on the worker thread in `saveImage`, and cleared
     * on the UI thread by cancel or by a failed write.
     */
    private Uri dataUri = null;
    /**
     * Output target taken from `MediaStore.EXTRA_OUTPUT`; if the caller gave none, `callback`
     * fills it with a temp file Uri at crop time.
     */
    private Uri saveUri = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startFunc();
    }

    private void startFunc() {
        // - 检查相机
        List<CameraObj> cameras = CameraObj.getAll(this);
        // An empty camera list ends the activity before any layout is set, so the view fields stay
        // null.
        if (cameras.size() <= 0) {
            // 没有后置相机，不能抓拍卡片
            ToastUtil.showToast(this, R.string.hint_camera_no_back);
            // 提示错误并退出
            finish();
        } else {
            // - 获取参数
            saveUri = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            int capSize = getIntent().getIntExtra(PARAM_OUTPUT_SIZE, 640);
            // Example: the default 640 gives a 640 x 448 crop (640 * 0.7 = 448.0, truncated by the
            // int cast); 1000 would give 1000 x 700.
            int cropSize = (int) (capSize * 0.7f);

            // - 界面
            setContentView(R.layout.capture_activity_capture_card);
            // - 裁剪控件
            cropImage = (CropImageView) findViewById(R.id.crop_image);
            cropImage.setCropSize(capSize, cropSize);
            cropImage.setMaxScale(4.0f);
            cropImage.setCoverView(true);
            // `RGB_565` stores 2 bytes per pixel and has no alpha channel.
            cropImage.setCropConfig(Bitmap.Config.RGB_565);
            cropImage.setCropCallback(callback);
            // - 提示文字
            cardMask = (CardLayout) findViewById(R.id.card_mask);
            hintHead = (TextView) findViewById(R.id.hint_head);
            hintFoot = (TextView) findViewById(R.id.hint_foot);
            hintFoot.setText(getIntent().getStringExtra(PARAM_HINT));
            // - 按钮控件
            btnCapture = findViewById(R.id.btn_capture);
            btnConfirm = findViewById(R.id.btn_confirm);
            btnCancel = findViewById(R.id.btn_cancel);
            btnCapture.setOnClickListener(clickL);
            btnConfirm.setOnClickListener(clickL);
            btnCancel.setOnClickListener(clickL);
            // Confirm stays hidden until a photo has been written; the UI step in `saveImage`
            // shows it and hides capture.
            btnConfirm.setVisibility(View.GONE);

            // - 预览
            camera = (CameraView) findViewById(R.id.camera);
            camera.setOopsListener(oops);
            camera.setCamera(cameras.get(0));
            camera.setPhotoTask(new PhotoTask.Builder().build());
            // Tapping the preview asks the camera to refocus.
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    camera.autoFocus();
                }
            });
            // - 检查权限
            if (PermissionHelper.hasCameraPermission(this)) {
                // With permission, preview starts here. Without it, permission is requested and a
                // denial ends the activity in onRequestPermissionsResult.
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

    @RequiresApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST:
                // An empty grantResults array counts as a denial; any single denial ends the
                // activity.
                boolean hasPerm = grantResults.length > 0;
                // - 确认已获得权限
                for (int grantResult : grantResults) {
                    // Each result overwrites `hasPerm` and the loop stops at the first denial, so
                    // it ends true only if every entry was granted. Example: {granted, denied}
                    // gives false.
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
                    // - 没有权限，提示异常
                    ToastUtil.showToast(this, R.string.hint_no_perm_4_capture);
                    finish();
                }
                break;
            default:break;
        }
    }

    /**
     * Only the finished photo bytes are used; the `onPhotoTaken` notification is ignored.
     */
    private PhotoCallback photoCallback = new PhotoCallback() {
        @Override
        public void onPhotoTaken(PhotoTask task) {
        }

        @Override
        public void onPhotoReady(PhotoTask task, byte[] data) {
            saveImage(data);
        }
    };

    /**
     * One listener serves all three buttons; each id check is independent, and at most one of them
     * matches a click.
     */
    private View.OnClickListener clickL = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();

            // - 确认按钮
            if (id == R.id.btn_confirm) {
                // The cropped bitmap is handled by `callback`, which was registered as the crop
                // callback in `startFunc`.
                cropImage.shotCrop();
            }
            // - 取消按钮
            if (id == R.id.btn_cancel) {
                // - 若已拍摄，重新拍照
                if (dataUri != null) {
                    // With a photo loaded, cancel discards it and returns to capture mode. The
                    // temp file is left on disk.
                    dataUri = null;
                    cropImage.setImageURI(null);
                    btnConfirm.setVisibility(View.GONE);
                    btnCapture.setVisibility(View.VISIBLE);
                } else {
                    // With no photo, cancel leaves without calling `setResult`, so the caller sees
                    // Android's default `RESULT_CANCELED`.
                    finish();
                }
            }
            // - 拍摄按钮
            if (id == R.id.btn_capture) {
                camera.takePhoto(photoCallback);
                // Capture and cancel stay disabled until `saveImage` re-enables them on the UI
                // thread. This blocks a second capture, or a cancel, while the write is running.
                btnCapture.setEnabled(false);
                btnCancel.setEnabled(false);
            }
        }
    };

    /**
     * Any camera device error reported by the view shows a toast and ends the activity.
     */
    private OopsListener oops = new OopsListener() {
        @Override
        public void oops(Throwable throwable) {
            // - 提示异常
            ToastUtil.showToast(CaptureCardActivity.this, R.string.hint_camera_device_error);
            finish();
        }
    };

    private CropImageView.CropCallback callback = new CropImageView.CropCallback() {
        @Override
        public void onCropImage(Bitmap image) {
            if (image == null) {
                // On a null crop the activity stays in crop mode, so the user can confirm again or
                // cancel.
                ToastUtil.showToast(CaptureCardActivity.this, "Fail to crop!");
            } else {
                if (saveUri == null) {
                    // The temp file name is the temp path plus the current millisecond time, with
                    // no extension.
                    saveUri = Uri.fromFile(new File(FileUtils.getTempFilePath()
                        + System.currentTimeMillis()));
                }
                // - 保存裁剪图，并附带上原图的Exif信息
                BitmapUtil.addExifInfo(CaptureCardActivity.this, image, dataUri, saveUri);
                // The caller reads the result file from the Intent's data Uri.
                setResult(RESULT_OK, new Intent().setData(saveUri));
                finish();
            }
        }
    };

    private void saveImage(final byte[] data) {
        ExecutorUtils.cachedThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // A fresh timestamped temp Uri is created for each capture; `dataUri` is written
                // here on the worker thread.
                dataUri = Uri.fromFile(new File(FileUtils.getTempFilePath()
                    + System.currentTimeMillis()));
                OutputStream output = null;
                boolean written = false;
                try {
                    output = getContentResolver().openOutputStream(dataUri);
                    if (output != null) {
                        // - 保存照片
                        output.write(data);
                        // This flag is set only when a stream was opened and the whole byte array
                        // was written without an `IOException`.
                        written = true;
                    }
                } catch (IOException e) {
                    // - 存储异常
                } finally {
                    // The stream is closed whether or not the write succeeded.
                    GS_IO.close(output);
                }
                // The flag is copied into a final local so the UI-thread Runnable can read it.
                final boolean saved = written;

                // The UI switches to crop mode only if the write succeeded; otherwise it stays in
                // capture mode and shows an error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnCapture.setEnabled(true);
                        btnCancel.setEnabled(true);
                        if (!saved) {
                            dataUri = null;
                            ToastUtil.showToast(CaptureCardActivity.this, R.string.hint_camera_device_error);
                            return;
                        }
                        cropImage.setImageURI(dataUri);
                        btnConfirm.setVisibility(View.VISIBLE);
                        btnCapture.setVisibility(View.GONE);
                    }
                });
            }
        });
    }
}
