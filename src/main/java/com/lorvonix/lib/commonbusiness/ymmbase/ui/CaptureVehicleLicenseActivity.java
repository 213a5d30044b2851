/*
 * Captures a photo of a card through a CameraView, crops it to the on-screen card mask and scales
 * it down to a requested width. It then saves it as a JPEG to the URI from the intent or to a temp
 * file. startFunc checks for a camera, sets up the views and either starts the preview or asks for
 * camera and storage permission. The capture button calls takePhoto, whose onPhotoReady callback
 * runs saveImage on a worker thread. After a save the UI switches to a confirm state: confirm
 * returns the saved URI as result data, while cancel returns to the preview.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentadex.ymm.widget.CardLayout;
import com.lorvonix.lib.camera.CameraObj;
import com.lorvonix.lib.camera.CameraView;
import com.lorvonix.lib.camera.OopsListener;
import com.lorvonix.lib.camera.PermissionHelper;
import com.lorvonix.lib.camera.PhotoCallback;
import com.lorvonix.lib.camera.PhotoTask;
import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.GS_IO;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class CaptureVehicleLicenseActivity extends YmmActivity {
    /**
     * Extra holding the output width in pixels; the height is derived as 0.7 of it.
     */
    public static final String PARAM_OUTPUT_SIZE = "param_size";
    private static final int PERMISSION_REQUEST = 101;
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Output location. It stays null when the caller passes none, and saveImage then fills it with
     * a temp file URI.
     */
    private Uri saveUri = null;
    /**
     * True between a successful save and the next retake. It decides whether cancel goes back to
     * the preview or closes the screen.
     */
    private boolean imgSaved = false;

    private ImageView image;
    private CardLayout cardMask;

    private TextView hintHead;
    private TextView hintFoot;
    private View btnCapture;
    private View btnConfirm;
    private View btnCancel;
    private CameraView camera;

    private int sizeW;
    private int sizeH;

    /**
     * Callers pass the output URI under MediaStore.EXTRA_OUTPUT, plus the width. The result
     * Intent's data carries the URI the JPEG was written to.
     */
    public static Intent buildIntent(Context context, Uri output, int size) {
        return new Intent(context, CaptureVehicleLicenseActivity.class)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .putExtra(CaptureVehicleLicenseActivity.PARAM_OUTPUT_SIZE, size);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startFunc();
    }

    private PhotoCallback photoCallback = new PhotoCallback() {
        @Override
        public void onPhotoTaken(PhotoTask task) {
        }

        // Only the ready callback is used. It hands the raw photo bytes to saveImage, which
        // decodes them off the UI thread.
        @Override
        public void onPhotoReady(PhotoTask task, final byte[] data) {
            // 保存图片
            saveImage(data);
        }
    };
    private View.OnClickListener clickL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_confirm) {
                // saveUri is either the caller's URI or the temp URI saveImage chose. The confirm
                // button is only shown after a save.
                setResult(RESULT_OK, new Intent().setData(saveUri));
                finish();
            }
            if (id == R.id.btn_cancel) {
                // After a save, cancel acts as a retake: it clears the shown image, restarts the
                // preview and swaps the confirm button back for the capture button.
                if (imgSaved) {
                    imgSaved = false;
                    image.setImageURI(null);
                    camera.setVisibility(View.VISIBLE);
                    camera.startPreview();
                    btnConfirm.setVisibility(View.GONE);
                    btnCapture.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
            if (id == R.id.btn_capture) {
                camera.takePhoto(photoCallback);
                // Capture and cancel stay disabled until saveImage ends, whether it succeeds or
                // hits an IOException. This keeps a second shot or a retake from starting
                // mid-save.
                btnCapture.setEnabled(false);
                btnCancel.setEnabled(false);
            }
        }
    };

    private void startFunc() {
        List<CameraObj> cameraObjs = CameraObj.getAll(this);
        // With no camera at all the activity shows a toast and finishes before any layout is set.
        // Otherwise the first camera in the list is used.
        if (cameraObjs.size() <= 0) {
            ToastUtil.showToast(this, R.string.hint_camera_no_back);
            finish();
        } else {
            Intent data = getIntent();
            saveUri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            sizeW = data.getIntExtra(PARAM_OUTPUT_SIZE, 640);
            // The height keeps a fixed 10:7 ratio and is truncated: the default 640 gives 448, and
            // 500 gives 350.
            sizeH = (int) (sizeW * 0.7f);

            setContentView(R.layout.activity_capture_vehicle_license);
            this.image = (ImageView) findViewById(R.id.image);
            cardMask = (CardLayout) findViewById(R.id.card_mask);

            hintHead = (TextView) findViewById(R.id.hint_head);
            hintFoot = (TextView) findViewById(R.id.hint_foot);
            CharSequence tail = hintFoot.getText();
            if (tail != null) {
                // Only the first occurrence of "主页" in the footer hint is colored, and only if the
                // text contains it.
                int index = tail.toString().indexOf("主页");
                if (index >= 0) {
                    SpannableString sb = new SpannableString(tail);
                    sb.setSpan(new ForegroundColorSpan(0xfffa871e), index, index + "主页".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hintFoot.setText(sb);
                }
            }

            btnCapture = findViewById(R.id.btn_capture);
            btnConfirm = findViewById(R.id.btn_confirm);
            btnCancel = findViewById(R.id.btn_cancel);
            btnCapture.setOnClickListener(clickL);
            btnConfirm.setOnClickListener(clickL);
            btnCancel.setOnClickListener(clickL);
            // The confirm button stays hidden until a photo has been saved.
            btnConfirm.setVisibility(View.GONE);

            camera = (CameraView) findViewById(R.id.camera);
            camera.setOopsListener(oops);
            camera.setCamera(cameraObjs.get(0));
            camera.setPhotoTask(new PhotoTask.Builder().build());
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    camera.autoFocus();
                }
            });
            // If permission is already granted, the preview starts now, and a failure to open it
            // closes the activity. Otherwise onRequestPermissionsResult starts it later.
            if (PermissionHelper.hasCameraPermission(this)) {
                try {
                    camera.startPreview();
                } catch (Exception e) {
                    ToastUtil.showToast(this, R.string.hint_camera_open_error);
                    finish();
                }
            } else {
                ActivityCompat.requestPermissions(this, CaptureVehicleLicenseActivity.PERMISSIONS, CaptureVehicleLicenseActivity.PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Any error the CameraView reports ends the activity after a toast.
     */
    private OopsListener oops = new OopsListener() {
        @Override
        public void oops(Throwable e) {
            ToastUtil.showToast(CaptureVehicleLicenseActivity.this, R.string.hint_camera_device_error);
            finish();
        }
    };

    @Override
    @RequiresApi (Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST: {
                boolean granted = grantResults.length > 0;
                // Any denied permission, including storage, counts as a refusal, and so does an
                // empty (interrupted) grantResults array.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    camera.startPreview();
                } else {
                    ToastUtil.showToast(this, R.string.hint_no_perm_4_capture);
                    finish();
                }
                break;
            }
        }
    }

    private void saveImage(final byte[] data) {
        // Runs on a plain background thread, and every view change is posted back with
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                Rect rect = new Rect();
                // src is the card mask's bounds within its parent. getCameraRect fills dst from
                // it, and dst is rounded to whole pixels to give the crop rectangle.
                RectF src = new RectF(cardMask.getLeft(), cardMask.getTop(), cardMask.getRight(), cardMask.getBottom());
                RectF dst = new RectF();

                camera.getCameraRect(src, dst);

                dst.round(rect);
                bitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                // Only crops wider than sizeW are scaled, and always to exactly sizeW by sizeH
                // whatever their ratio. With the default width, a 1200x900 crop becomes 640x448;
                // narrower crops are kept as cut.
                if (bitmap.getWidth() > sizeW) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, sizeW, sizeH, false);
                }
                if (saveUri == null) {
                    // The file name is FileUtils.getTempFilePath() with the current time in
                    // milliseconds appended.
                    saveUri = Uri.fromFile(new File(FileUtils.getTempFilePath() + System.currentTimeMillis()));
                }
                OutputStream out = null;
                try {
                    out = getContentResolver().openOutputStream(saveUri);
                    if (null != out) {
                        // JPEG at quality 100, the highest level.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                } catch (IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btnCapture.setEnabled(true);
                            btnCancel.setEnabled(true);
                            ToastUtil.showToast(CaptureVehicleLicenseActivity.this, R.string.hint_camera_device_error);
                        }
                    });
                    // On a write failure the buttons are re-enabled and the success block below is
                    // skipped. The screen therefore never switches to the confirm state and
                    // another shot can be taken.
                    return;
                } finally {
                    GS_IO.close(out);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the saved state that cancel checks, shows the saved file in place
                        // of the camera, and stops the preview.
                        imgSaved = true;
                        btnCapture.setEnabled(true);
                        btnCancel.setEnabled(true);
                        image.setImageURI(saveUri);
                        camera.stopPreview();
                        camera.setVisibility(View.GONE);
                        btnConfirm.setVisibility(View.VISIBLE);
                        btnCapture.setVisibility(View.GONE);
                    }
                });
            }
        }.start();
    }
}
