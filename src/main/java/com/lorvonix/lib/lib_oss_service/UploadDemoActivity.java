/*
 * Demo screen for the uploader. A tap on the image view starts a picture pick through PickPic, and
 * the picked files come back through onDataReceived. Each file is wrapped as a BizFile with
 * business type "dev-test" and no id, and the list is uploaded in one call. The callback toasts
 * either the success and failure counts or the batch failure message.
 */
package com.lorvonix.lib.lib_oss_service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.fentadex.logistics.pic.IPicDataReceiver;
import com.fentadex.logistics.pic.PickParam;
import com.fentadex.logistics.pic.PickPic;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadDemoActivity extends YmmCompatActivity implements View.OnClickListener, IPicDataReceiver {
    private ImageView imageView;
    private PickPic pickPic;
    /**
     * Obtained once, when the activity object is constructed, and reused for every pick.
     */
    private IUploader fileUploader = UploaderFactory.getUploader();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        pickPic = new PickPic(this);
        imageView = (ImageView) findViewById(R.id.img_downloaded);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on the image opens the picker with count 2 and from 1.
        pickPic.pick(this, new PickParam.Builder()
                .setCount(2)
                .setFrom(1)
                .createPickParam());
    }

    @Override
    public void onCanceled() {

    }

    @Override
    public void onDataReceived(int from, List<? extends File> picData) {
        // A null or empty pick result uploads nothing and shows nothing.
        if (CollectionUtil.isNotEmpty(picData)) {
            List<IUploader.BizFile> bizFileList = new ArrayList<>();
            for (File file : picData) {
                // Built directly rather than through a factory, so fileId and filePath stay null.
                IUploader.BizFile bizFile = new IUploader.BizFile();
                bizFile.file = file;
                bizFile.bizType = "dev-test";
                bizFileList.add(bizFile);
            }
            fileUploader.upload(bizFileList, new IUploader.UploadCallback() {
                @Override
                public void onResult(List<IUploader.SuccessFile> successList, List<IUploader.FailedFile> failedList) {
                    // Reads both list sizes, so it relies on the uploader passing non-null lists.
                    ToastUtil.showToast(UploadDemoActivity.this, "上传结果---成功:" + successList.size() + ",失败:" + failedList.size());
                }

                @Override
                public void onFailed(String message) {
                    ToastUtil.showToast(UploadDemoActivity.this, message);
                }
            });
        }
    }
}
