/*
 * Runs one photo pick for a caller. onCreate reads a PickParam from the intent and then does one
 * of four things: it starts the camera, the album, or the vehicle license capture screen, or it
 * shows PicChooseDialog so the user can choose. Results arrive in onActivityResult, which may
 * first pass the image through CropImageActivity and then posts EventFromCamera, EventFromAlbum or
 * EventCancel on EventManager and finishes. The camera, the license capture and the crop all write
 * to one temp file from getOutputFile. That file's name is fixed in pickParam on first use, so
 * pickParam is kept across recreation through the saved state.
 */
package com.fentadex.logistics.pic;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.fentadex.logistics.getpic.R;
import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.view.AlbumChooserActivity;
import com.lorvonix.lib.album.view.AlbumSinglePickerActivity;
import com.lorvonix.lib.album.view.CommonAlbumActivity;
import com.lorvonix.lib.camera.PermissionHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.CaptureVehicleLicenseActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage.CropImageActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.event.EventManager;
import com.lorvonix.lib.util.logger.LogUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class PicChooseActivity extends YmmCompatActivity implements PicChooseDialog.OnActionListener {
    private static final String PARAM = "param";
    /**
     * The permission request code is 0x65 (101), which stays apart from the activity request codes
     * 0x20 to 0x23 (32 to 35) below.
     */
    private static final int PERMISSION_REQUEST = 0x65;
    public static final int PICK_FROM_FILE = 0x20;
    public static final int PICK_FROM_CAMERA = PICK_FROM_FILE + 1;
    public static final int PICK_FROM_CROP = PICK_FROM_FILE + 2;
    public static final int PICK_FROM_VEHICLE_LICENSE_CAMERA = PICK_FROM_FILE + 3;
    /**
     * Both permissions are requested together, and onRequestPermissionsResult starts the camera
     * only if every one of them is granted.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * This fallback name is computed once per instance as the current milliseconds plus ".jpg". A
     * recreated instance gets a different value, which is why getFileName writes the chosen name
     * into pickParam.
     */
    private String defaultFileName = System.currentTimeMillis() + ".jpg";
    private PicChooseDialog picChooseDialog;
    // 上个界面传下来的拉取照片参数
    private PickParam pickParam;

    /**
     * The PickParam travels as a Serializable extra under PARAM.
     */
    public static Intent intent(Context context, PickParam pickParam) {
        return new Intent(context, PicChooseActivity.class).putExtra(PARAM, pickParam);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start launches anything. After recreation, the child screen that was
        // already started still reports to onActivityResult.
        if (savedInstanceState == null) {
            pickParam = (PickParam) getIntent().getSerializableExtra(PARAM);
            // A missing param is reported as a cancel, so the waiting PickPic still gets a
            // callback and unregisters.
            if (null == pickParam) {
                EventManager.get().post(new Events.EventCancel());
                finish();
            } else if (pickParam.getFrom() == PickParam.FROM_CAMERA) {
                takePhoto();
            } else if (pickParam.getFrom() == PickParam.FROM_ALBUM) {
                openAlbum();
            } else if (pickParam.getFrom() == PickParam.FROM_VEHICLE_LICENSE_CAMERA) {
                // The capture screen gets the output file and the longer side of the requested
                // size; for example, width 800 and height 600 pass 800.
                startActivityForResult(CaptureVehicleLicenseActivity.buildIntent(this,
                        Uri.fromFile(getOutputFile()),
                        Math.max(pickParam.getWidth(), pickParam.getHeight())),
                        PICK_FROM_VEHICLE_LICENSE_CAMERA);
            } else {
                // Any other from value, including the 0 that an unset Builder leaves, shows the
                // chooser. The chooser is not cancelable, so it closes only through its buttons or
                // through back.
                picChooseDialog = new PicChooseDialog(this);
                picChooseDialog.setOnActionListener(this);
                picChooseDialog.setCancelable(false);
                picChooseDialog.setDialogName("picChooseDialog");
                picChooseDialog.show();
            }
        } else {
            pickParam = (PickParam) savedInstanceState.getSerializable("pickParam");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In the three direct modes, any non-OK result is a cancel, whatever the request code, and
        // that includes backing out of the crop. In dialog mode, a non-OK result posts nothing and
        // does not finish.
        if (((pickParam.getFrom() == PickParam.FROM_CAMERA)
                || (pickParam.getFrom() == PickParam.FROM_ALBUM)
                || (pickParam.getFrom() == PickParam.FROM_VEHICLE_LICENSE_CAMERA)) && (resultCode != RESULT_OK)) {
            // 这几种情况可能什么都没有发生就返回了，所以加上这个判断
            EventManager.get().post(new Events.EventCancel());
            finish();
            return;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_FROM_FILE: {
                    // The album screen returns its picks under "result_data". A null intent or an
                    // empty list is reported as a cancel.
                    List<AlbumHelper.AlbumFile> albumFiles = data == null ? null
                            : (List<AlbumHelper.AlbumFile>) data.getSerializableExtra("result_data");
                    if (CollectionUtil.isNotEmpty(albumFiles)) {
                        EventManager.get().post(new Events.EventFromAlbum(albumFiles));
                    } else {
                        // 没有选到图片，按取消告知调用方
                        EventManager.get().post(new Events.EventCancel());
                    }
                    finish();
                }
                break;
                case PICK_FROM_CAMERA: {
                    // The camera wrote its photo to the output file through EXTRA_OUTPUT. The crop
                    // reads that file and is told to write back to the same file.
                    if (pickParam.isCrop()) {
                        startActivityForResult(cameraCropIntent(Uri.fromFile(getOutputFile())),
                                PICK_FROM_CROP);
                    } else {
                        EventManager.get().post(new Events.EventFromCamera(Arrays.asList(getOutputFile())));
                        finish();
                    }
                }
                break;
                case PICK_FROM_VEHICLE_LICENSE_CAMERA: {
                    if (pickParam.isCrop()) {
                        startActivityForResult(cameraCropIntent(Uri.fromFile(getOutputFile())),
                                PICK_FROM_CROP);
                    } else {
                        EventManager.get().post(new Events.EventFromCamera(Arrays.asList(getOutputFile())));
                        finish();
                    }
                }
                break;
                // This case serves both camera crop and album crop, and the result intent is not
                // read. An album crop is therefore reported as EventFromCamera.
                case PICK_FROM_CROP: {
                    EventManager.get().post(new Events.EventFromCamera(Arrays.asList(getOutputFile())));
                    finish();
                }
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved pickParam includes the file name fixed in getFileName, so after recreation
        // getOutputFile names the same file.
        outState.putSerializable("pickParam", pickParam);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pickParam = (PickParam) savedInstanceState.getSerializable("pickParam");
    }

    /**
     * Repeated calls give equal paths for as long as the name stored in pickParam stays the same.
     */
    private File getOutputFile() {
        return new File(FileUtils.getTempPath(), getFileName());
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so that its window is not leaked when the
        // activity finishes while it is showing.
        dismissDialog();
        super.onDestroy();
    }

    private void dismissDialog() {
        if (null != picChooseDialog && picChooseDialog.isShowing()) {
            picChooseDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel in every mode.
        EventManager.get().post(new Events.EventCancel());
        finish();
    }

    @Override
    public void onTakePhoto(Dialog dialog) {
        takePhoto();
    }

    private void takePhoto() {
        // When pickParam is null, onCreate has already finished the activity, so nothing is
        // launched.
        if (pickParam != null) {
            if (PermissionHelper.hasCameraPermission(this)) {
                try {
                    // startActivityForResult throws when no app handles the capture intent, and
                    // that case shows the same hint toast.
                    startActivityForResult(cameraIntent(), PICK_FROM_CAMERA);
                } catch (Exception e) {
                    ToastUtil.showToast(this, R.string.hint_no_perm_4_capture);
                }
            } else {
                // Ask for it; a refusal (also one with "Don't ask again") comes back in
                // onRequestPermissionsResult, which shows the hint.
                ActivityCompat.requestPermissions(this, PERMISSIONS,
                        PERMISSION_REQUEST);
            }
        }
    }

    private String getFileName() {
        // The first call with an empty name stores defaultFileName into pickParam. Later calls and
        // the saved state then return that same name.
        String fileName = pickParam.getFileName();
        if (TextUtils.isEmpty(fileName)) pickParam.setFileName(fileName = defaultFileName);
        return fileName;
    }

    @Override
    public void onChooseFromAlbum(Dialog dialog) {
        openAlbum();
    }

    private void openAlbum() {
        // A count of 0 or 1 opens the single picker, and 0 is what an unset Builder gives.
        // Cropping is offered only on this branch, so multiple picks are never cropped.
        if (pickParam.getCount() <= 1) {
            if (pickParam.isCrop()) {
                // The single picker is given CropImageActivity as its next screen, together with
                // the crop bundle. The result comes back under PICK_FROM_CROP.
                startActivityForResult(albumCropIntent(), PICK_FROM_CROP);
            } else {
                startActivityForResult(albumSingleChoiceIntent(), PICK_FROM_FILE);
            }
        } else if (pickParam.getCount() > 1) {
            startActivityForResult(albumMultiChoiceIntent(), PICK_FROM_FILE);
        } else {
            LogUtils.e("pickParam.getCount()==" + pickParam.getCount());
        }
    }

    @Override
    public void onCancel(Dialog dialog) {
        EventManager.get().post(new Events.EventCancel());
        finish();
    }

    public Intent cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The full-size photo goes to the output file, and the "return-data" flag is set as well.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getOutputFile()));
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * This picker has no selection max; onActivityResult reads its result as a list.
     */
    public Intent albumSingleChoiceIntent() {
        return new CommonAlbumActivity.Builder()
                .context(this)
                .targetAlbumClass(AlbumSinglePickerActivity.class)
                .build();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                boolean granted = grantResults.length > 0;
                // A single denial blocks the camera; for example, CAMERA granted but storage
                // denied shows the hint.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    try {
                        startActivityForResult(cameraIntent(), PICK_FROM_CAMERA);
                    } catch (Exception e) {
                        ToastUtil.showToast(this, R.string.hint_no_perm_4_capture);
                    }
                } else {
                    ToastUtil.showToast(this, R.string.hint_no_perm_4_capture);
                }
                break;
            }
        }
    }

    public Intent albumMultiChoiceIntent() {
        return new CommonAlbumActivity.Builder()
                .context(this)
                .selectionMax(pickParam.getCount())
                .targetAlbumClass(AlbumChooserActivity.class)
                .build();
    }

    /**
     * The picker is handed CropImageActivity's class name as its next screen, with the crop bundle
     * as that screen's parameters.
     */
    private Intent albumCropIntent() {
        return new CommonAlbumActivity.Builder()
                .context(this)
                .targetAlbumClass(AlbumSinglePickerActivity.class)
                .className(CropImageActivity.class.getName())
                .nextIntentParameter(getCropBundle())
                .build();
    }

    private Intent cameraCropIntent(Uri fileUri) {
        Intent intent = new Intent(this, CropImageActivity.class);
        // The crop source is the photo file, passed as the intent data.
        intent.setData(fileUri);
        intent.putExtras(getCropBundle());
        return intent;
    }

    private Bundle getCropBundle() {
        Bundle params = new Bundle();
        // The output is the same temp file, so a camera crop replaces the original photo. Width
        // and height are 0 if the caller never set them.
        params.putParcelable(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getOutputFile()));
        params.putInt("output_w", pickParam.getWidth());
        params.putInt("output_h", pickParam.getHeight());
        return params;
    }

    @Override
    public void finish() {
        super.finish();
        // The finish transition is turned off, matching the start in PickPic.pick.
        overridePendingTransition(0, 0);
    }
}
