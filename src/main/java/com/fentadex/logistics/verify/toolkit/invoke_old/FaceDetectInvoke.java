/*
 * Launches the face detection screen with a fresh temp output address and returns an address only
 * for RESULT_OK.
 */
package com.fentadex.logistics.verify.toolkit.invoke_old;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;

import com.fentadex.logistics.verify.detect.DetectFaceActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

/**
 * 活体检测拍摄头像，结果为保存的图片地址
 */
public class FaceDetectInvoke extends ActivityInvoke<Uri> {

    private Uri output;

    @Override
    public Intent getRequest() {
        // output is kept on the instance so getResult can fall back to it when the returned Intent
        // carries no data, which requires getRequest to run before getResult.
        output = newTempOutput("face_");
        return new Intent(ContextUtil.get(), DetectFaceActivity.class)
                .putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    @Override
    public Uri getResult(Pair<Integer, Intent> result) {
        if (result == null || result.first == null || result.first != Activity.RESULT_OK) {
            return null;
        }
        Uri data = result.second == null ? null : result.second.getData();
        return data != null ? data : output;
    }
}
