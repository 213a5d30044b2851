/*
 * Crops one picture to a card-shaped output and hands the destination URI back to the caller.
 * onCreate finds the source (the intent data, else the first entry of the "result_data" list) and
 * the destination from MediaStore.EXTRA_OUTPUT, and closes at once if either is missing. It then
 * sets up the CropImageView and wires three buttons to one shared listener. Confirming calls
 * shotCrop, and the cropped bitmap arrives later in callback, which saves it and finishes with
 * RESULT_OK.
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
 * 卡片裁剪页面
 */
public class CropImage4CardActivity extends YmmCompatActivity {

    /**
     * Intent extra keys for the crop size; when they are absent the size falls back to 640 by 448.
     */
    public static final String PARAM_OUTPUT_W = "output_w";

    public static final String PARAM_OUTPUT_H = "output_h";

    private CropImageView cropImage;

    private Uri dataUri;

    private Uri saveUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why it comes ahead of
        // the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        dataUri = intent.getData();
        saveUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The "result_data" list is the fallback source. Only its first entry is used, and an
        // empty or missing list leaves dataUri null.
        if (dataUri == null) {
            List<AlbumHelper.AlbumFile> files = (List<AlbumHelper.AlbumFile>) intent.getSerializableExtra("result_data");
            if (CollectionUtil.isNotEmpty(files)) {
                dataUri = Uri.fromFile(files.get(0));
            }
        }

        // Without a source there is nothing to crop, and without a destination there is nowhere to
        // write. Either way the screen closes before any layout is inflated, and the caller gets
        // the default canceled result.
        if (dataUri == null || saveUri == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_crop_image_4_card);

        // 加载Layout以及全局的Click Listener
        cropImage = findViewById(R.id.crop_image);

        // With no extras the crop is 640x448; passing only output_w=800 gives 800x448.
        cropImage.setCropSize(intent.getIntExtra(PARAM_OUTPUT_W, 640), intent.getIntExtra(PARAM_OUTPUT_H, 448));
        cropImage.setMaxScale(2f);
        cropImage.setCropConfig(Bitmap.Config.RGB_565);
        cropImage.setCropCallback(callback);
        cropImage.setForeground(new ColorDrawable(0x99000000));
        cropImage.setImageURI(dataUri);
        findViewById(R.id.btn_rotate).setOnClickListener(clickL);
        findViewById(R.id.btn_cancel).setOnClickListener(clickL);
        findViewById(R.id.btn_confirm).setOnClickListener(clickL);
    }

    private View.OnClickListener clickL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.btn_confirm) {
                cropImage.shotCrop();
            } else if (viewId == R.id.btn_cancel) {
                finish();
            } else if (viewId == R.id.btn_rotate) {
                cropImage.rotate(-90);
            }
        }
    };

    /**
     * Receives the bitmap produced by shotCrop. A null bitmap only shows a toast and leaves the
     * screen open for another try. Otherwise the bitmap is passed with both URIs to
     * BitmapUtil.addExifInfo, and the result intent carries the destination URI as its action
     * string.
     */
    private CropImageView.CropCallback callback = new CropImageView.CropCallback() {
        @Override
        public void onCropImage(Bitmap bitmap) {
            if (bitmap == null) {
                ToastUtil.showToast(CropImage4CardActivity.this, "Fail to crop!");
            } else {
                BitmapUtil.addExifInfo(CropImage4CardActivity.this, bitmap, dataUri, saveUri);
                setResult(RESULT_OK, new Intent(saveUri.toString()));
                finish();
            }
        }
    };
}
