/*
 * Uploads a PictureInfo_Ref through ImageUploader while a modal progress dialog is shown, and on
 * success shows the returned picture URL in a toast. On failure it offers a retry dialog whose
 * retry button calls uploadFile again with the info from the failed attempt, and this repeats
 * until the upload succeeds or the user aborts.
 */
package com.ixdetor.lib_common.utils;

import android.app.Dialog;
import android.content.Context;

import com.fentadex.logistics.verify.ImageUploader;
import com.fentadex.logistics.verify.data.PictureInfo_Ref;
import com.lorvonix.lib.album.R;
import com.lorvonix.lib.album.util.Util;
import com.lorvonix.lib.commonbusiness.ymmbase.ui.widget.XWAlertDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

public class UploadUtil {
    public static void uploadFile(Context context, PictureInfo_Ref info) {
        // A null info is replaced with a new PictureInfo_Ref, so the upload still runs.
        if (info == null) {
            info = new PictureInfo_Ref(199);
        }
        // The URL is overwritten with a fixed local file path on every call, retries included, so
        // a URL set by the caller is never the one uploaded.
        info.setUrl("file:///storage/emulated/0/YDD/uploads/ceshi.txt");
        Dialog dialog = Util.createSimpleProgressDialog(context, R.string.loading, false);
        dialog.show();
        ImageUploader.upload(info, (success, info1) -> {
            dialog.dismiss();
            if (success) {
                if(info1 != null){
                    ToastUtil.showToast(context,info1.getPicUrl());
                }
            } else {
                showRetryUploadDialog(context, info1);
            }
        });
    }

    public static void showRetryUploadDialog(Context context, PictureInfo_Ref info) {
        new XWAlertDialog.Builder(context).setMessage(context.getResources().getString(com.ixdetor.lib_common.R.string.hint_retry_upload_file))
                .setCancelable(false)
                .setDialogName("RetryUploadDialog")
                .setNegativeButton(context.getResources().getString(com.ixdetor.lib_common.R.string.abort), (dialog, which) -> {

                })
                .setPositiveButton(context.getResources().getString(com.ixdetor.lib_common.R.string.verify_btn_retry_upload), (dialog, which) -> {
                    dialog.dismiss();
                    uploadFile(context, info);
                })
                .show();
    }
}
