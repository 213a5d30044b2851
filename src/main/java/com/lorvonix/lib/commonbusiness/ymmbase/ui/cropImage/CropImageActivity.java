/*
 * General-purpose cropper with a 300x300 default output and rotation buttons for both directions.
 * onCreate reads the source URI (from the intent data, or else the first "result_data" file) and
 * the destination from MediaStore.EXTRA_OUTPUT. If either is missing it finishes before inflating
 * anything. After setup, four buttons share clickL: two rotate, one discards, and one calls
 * shotCrop. The crop result then arrives in callback, which writes it through BitmapUtil and
 * returns the destination with RESULT_OK.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage;

import android.content.Intent;
import android.graphics.Bitmap;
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
 * 通用图片裁剪页面
 */
public class CropImageActivity extends YmmCompatActivity {

    /**
     * Callers that omit these extras get a 300x300 crop.
     */
    public final static String PARAM_OUTPUT_W = "output_w";   // 输出图片的宽度
    public final static String PARAM_OUTPUT_H = "output_h";   // 输出图片的高度

    private CropImageView cropImage; // 自定义的view
    private Uri dataUri;    // 来源图片的uri
    private Uri saveUri;   // 输出图片的路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity的title

        // 获取输入输出参数
        Intent intent = getIntent();
        dataUri = intent.getData();
        saveUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        // The source falls back to the album picker's list only when the intent carries no data
        // URI. Only element zero is used.
        if (dataUri == null) {
            List<AlbumHelper.AlbumFile> files = (List<AlbumHelper.AlbumFile>) intent.getSerializableExtra("result_data");
            if (CollectionUtil.isNotEmpty(files)) {
                dataUri = Uri.fromFile(files.get(0));
            }
        }

        // Both URIs are needed later by callback, so the screen closes here if either is missing.
        // At that point no result has been set.
        if (dataUri == null || saveUri == null) {
            finish();
            return;
        }

        setContentView(R.layout.activity_crop_image);
        // 加载Layout以及全局的Click Listener
        cropImage = findViewById(R.id.crop_image);
        // Example: output_w=600 and output_h=400 give a 600x400 crop. Missing values default to
        // 300 each.
        cropImage.setCropSize(intent.getIntExtra(PARAM_OUTPUT_W, 300), intent.getIntExtra(PARAM_OUTPUT_H, 300));
        cropImage.setMaxScale(2.5F);
        cropImage.setCropConfig(Bitmap.Config.RGB_565);
        cropImage.setCropCallback(callback);
        cropImage.setImageURI(dataUri);

        findViewById(R.id.btn_right).setOnClickListener(clickL);
        findViewById(R.id.btn_left).setOnClickListener(clickL);
        findViewById(R.id.btn_save).setOnClickListener(clickL);
        findViewById(R.id.btn_discard).setOnClickListener(clickL);
    }

    private View.OnClickListener clickL = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Left and right rotate by -90 and +90 degrees respectively, so one left tap followed
            // by one right tap cancels out.
            if (viewId == R.id.btn_left) {
                cropImage.rotate(-90);
            } else if (viewId == R.id.btn_right) {
                cropImage.rotate(90);
            } else if (viewId == R.id.btn_save) {//裁剪
                // 图片裁剪，<裁剪结束>后会执行回调
                cropImage.shotCrop();
            } else if (viewId == R.id.btn_discard) {
                // Discard finishes without calling setResult, so the caller sees a canceled
                // result.
                finish();
            }
        }
    };

    // 该函数供cropview回调
    private CropImageView.CropCallback callback = new CropImageView.CropCallback() {
        // Receives the outcome of shotCrop. A null bitmap shows a toast and keeps the screen open.
        // A real bitmap is handed with the source and destination to BitmapUtil.addExifInfo, and
        // the destination string becomes the result intent's action.
        @Override
        public void onCropImage(Bitmap bitmap) {
            // 裁剪后的图片在bitmap中
            if (bitmap == null) {
                ToastUtil.showToast(CropImageActivity.this, "Fail to crop!");
            } else {
                BitmapUtil.addExifInfo(CropImageActivity.this, bitmap, dataUri, saveUri);
                setResult(RESULT_OK, new Intent(saveUri.toString()));
                finish();
            }
        }
    };

}
