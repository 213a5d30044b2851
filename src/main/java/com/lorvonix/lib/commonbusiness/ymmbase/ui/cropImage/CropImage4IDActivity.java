/*
 * Crops an ID photo to a square output by default and returns the destination URI. onCreate
 * resolves the source URI first, using the intent data or else the first "result_data" entry, and
 * then reads the destination from MediaStore.EXTRA_OUTPUT. If either URI is missing it finishes
 * immediately. Otherwise it configures the CropImageView and routes the rotate, cancel and confirm
 * buttons through clickL. A confirm tap starts shotCrop, and the crop reaches callback, which
 * saves it and ends the screen with RESULT_OK.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.fentadex.ymm.widget.CropImageView;
import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.BitmapUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.util.List;

/**
 * 身份证照片裁剪
 */
public class CropImage4IDActivity extends YmmCompatActivity {
    private static final String TAG = "CropImage";  // log标志

    /**
     * If these extras are absent, both dimensions default to 640, which gives a square crop.
     */
    public final static String PARAM_OUTPUT_W = "output_w";   // 输出图片的宽度
    public final static String PARAM_OUTPUT_H = "output_h";   // 输出图片的高度

    private CropImageView cropImage;
    private Uri dataUri;
    private Uri saveUri;   // 输出图片的路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {//入口函数
        super.onCreate(savedInstanceState);
        // This call must precede setContentView, so it runs before the layout is loaded.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        dataUri = intent.getData();

        // Only the first file of the list becomes the source. Any further entries are ignored.
        if (dataUri == null) {
            List<AlbumHelper.AlbumFile> files = (List<AlbumHelper.AlbumFile>) intent.getSerializableExtra("result_data");
            if (CollectionUtil.isNotEmpty(files)) {
                dataUri = Uri.fromFile(files.get(0));
            }
        }
        saveUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Finishing here skips all layout and listener setup. The caller then receives the default
        // canceled result, because no setResult call has been made.
        if (dataUri == null || saveUri == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_crop_image_4_id);

        // 加载Layout以及全局的Click Listener
        cropImage = findViewById(R.id.crop_image);
        // Example: output_w=480 with no output_h yields a 480x640 crop.
        cropImage.setCropSize(intent.getIntExtra(PARAM_OUTPUT_W, 640), intent.getIntExtra(PARAM_OUTPUT_H, 640));
        cropImage.setMaxScale(2.5F);
        cropImage.setCropConfig(Bitmap.Config.RGB_565);
        cropImage.setCropCallback(callback);
        cropImage.setForeground(new ColorDrawable(0x99000000));
        cropImage.setImageURI(dataUri);

        findViewById(R.id.btn_rotate).setOnClickListener(clickL);
        findViewById(R.id.btn_cancel).setOnClickListener(clickL);
        findViewById(R.id.btn_confirm).setOnClickListener(clickL);
    }

    // cropview 按钮处理
    private View.OnClickListener clickL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The branch is chosen by view id. Confirm only starts the crop, and the result comes
            // back asynchronously through callback rather than from this method.
            int viewId = v.getId();
            if (viewId == R.id.btn_confirm) {
                cropImage.shotCrop();
            } else if (viewId == R.id.btn_cancel) {
                finish();
            } else if (viewId == R.id.btn_rotate) {
                // Each tap rotates by -90 degrees; this screen has no button for the opposite
                // direction.
                cropImage.rotate(-90);
            }
        }
    };

    // 该函数供cropview回调
    private CropImageView.CropCallback callback = new CropImageView.CropCallback() {
        @Override
        public void onCropImage(Bitmap bitmap) {
            // On a failed crop the user sees a toast, and the activity stays open so they can
            // adjust and confirm again.
            if (bitmap == null) {
                ToastUtil.showToast(CropImage4IDActivity.this, "Fail to crop!");
            } else {
                // BitmapUtil.addExifInfo receives the cropped bitmap along with the source and
                // destination URIs. The caller reads the destination back from the result intent's
                // action string.
                BitmapUtil.addExifInfo(CropImage4IDActivity.this, bitmap, dataUri, saveUri);
                // save data
                setResult(RESULT_OK, new Intent(saveUri.toString()));
                finish();
            }
        }
    };

}
