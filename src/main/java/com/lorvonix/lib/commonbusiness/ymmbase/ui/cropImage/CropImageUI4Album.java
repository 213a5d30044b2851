/*
 * Crops the first file of an album selection, using a CropScaleImageView. onCreate takes the
 * source from the "result_data" File list and the size from "outputX"/"outputY", and builds the UI
 * in initCropView. Only after that does it read the destination from MediaStore.EXTRA_OUTPUT.
 * initCropView decodes the picture, shows it, and wires the save, discard and rotate buttons. A
 * save tap crops on a pooled background thread and passes the bitmap to saveOutput. saveOutput
 * writes it through BitmapUtil, sets the result, frees the bitmap and finishes.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.ui.cropImage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;

import com.lorvonix.lib.commonbusiness.ymmbase.R;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.BitmapUtil;
import com.lorvonix.lib.util.thread.ExecutorUtils;

import java.io.File;
import java.util.List;

/**
 * 图片裁剪
 */
public class CropImageUI4Album extends YmmCompatActivity {

    private static final String TAG = "CropImage";
    Uri imgUri;
    Uri mSaveUri;

    /**
     * Defaults that stand until onCreate overwrites the size from the intent extras.
     */
    private Bitmap.CompressFormat mOutputFormat = Bitmap.CompressFormat.JPEG;
    private int outputWidth = 300;
    private int outputHeight = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final Intent intent = getIntent();

        List<File> fileList = (List<File>) intent.getSerializableExtra("result_data");
        // 没有传入图片时直接关闭
        if (null == fileList || fileList.size() == 0) {
            this.finish();
        } else {
            imgUri = Uri.fromFile(fileList.get(0));
            // Missing extras leave both sides at 300. For example, outputX=500 alone gives 500
            // wide by 300 high.
            outputHeight = intent.getIntExtra("outputY", 300);//和输入有关
            outputWidth = intent.getIntExtra("outputX", 300);//和输入有关
            // initCropView runs before mSaveUri is read. That is fine because mSaveUri is only used
            // after a save tap.
            initCropView();
            // getExtras is non-null on this path, because "result_data" was itself read from the
            // extras. A missing EXTRA_OUTPUT just leaves mSaveUri null.
            mSaveUri = intent.getExtras().getParcelable(MediaStore.EXTRA_OUTPUT);//和输入有关
        }
    }

    private void initCropView() {

        this.setContentView(R.layout.activity_crop_image_common);

        final CropScaleImageView mCropImage = (CropScaleImageView) this.findViewById(R.id.image_common);
        Bitmap mbitmap = null;
        try {
            // The decode is capped at 400. A source that cannot be read or decoded closes the
            // screen with RESULT_CANCELED.
            mbitmap = BitmapUtil.decodeWithMaxSize(this, imgUri, 400);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (mbitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The decoded bitmap is wrapped as a drawable and given to the view together with the
        // requested output size.
        Drawable dbAfterCut = new BitmapDrawable(getResources(), mbitmap);
        mCropImage.setDrawable(dbAfterCut, outputWidth, outputHeight);

        this.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop and the save both run off the main thread, and each tap submits a new
                // task to the cached executor.
                ExecutorUtils.cachedThreadExecutor().execute(new Runnable() {

                    @Override
                    public void run() {
                        saveOutput(mCropImage.getCropImage());
                    }
                });
            }
        });

        this.findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        this.findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After rotating, invalidate forces the view to redraw so the turn becomes
                // visible.
                mCropImage.RotateView(-90);
                mCropImage.invalidate();
            }
        });

        this.findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCropImage.RotateView(90);
                mCropImage.invalidate();
            }
        });
    }

    /**
     * Receives the bitmap from getCropImage.
     */
    private void saveOutput(Bitmap croppedImage) {
        //把裁剪后的图片存起来
        if (mSaveUri != null) {
            BitmapUtil.addExifInfo(this, croppedImage, imgUri, mSaveUri);

            Bundle extras = new Bundle();
            // The destination URI travels as the intent's action string, and an empty Bundle is
            // attached as extras.
            setResult(RESULT_OK, new Intent(mSaveUri.toString()).putExtras(extras));
        }

        // Recycling must come after addExifInfo has used the bitmap. Nothing may touch
        // croppedImage after this line.
        croppedImage.recycle();
        finish();
    }
}
