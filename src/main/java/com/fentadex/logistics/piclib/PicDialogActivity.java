/*
 * Host activity that shows the picture-source dialog on first creation only. It closes the dialog
 * and forwards every activity result, whatever the request or result code, to the PictureHelper
 * singleton.
 */
package com.fentadex.logistics.piclib;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;

/**
 * 图片来源选择的宿主页面：显示{@link PicChooseDialog}，
 * 拍照/相册/裁剪的结果交给{@link PictureHelper}处理，结果图片保存在SimpCache中。
 */
public class PicDialogActivity extends YmmCompatActivity {

    private PicChooseDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时相机或相册页面已打开，只等待结果
        if (savedInstanceState == null) {
            dialog = new PicChooseDialog(this);
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissDialog();
        PictureHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog window from leaking when the activity
        // finishes with it open.
        dismissDialog();
        super.onDestroy();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so later calls do
        // nothing.
        dialog = null;
    }
}
