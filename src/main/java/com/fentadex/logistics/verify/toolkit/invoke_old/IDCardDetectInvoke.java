/*
 * Launches the card capture screen with a temp output and a front or back hint chosen by side; any
 * side other than 0 is treated as the back.
 */
package com.fentadex.logistics.verify.toolkit.invoke_old;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;

import com.fentadex.logistics.verify.detect.CaptureCardActivity;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

/**
 * 拍摄身份证，side为0拍正面，为1拍背面，结果为裁剪后的图片地址
 */
public class IDCardDetectInvoke extends ActivityInvoke<Uri> {

    private static final String HINT_FRONT = "请将身份证正面置于框内";
    private static final String HINT_BACK = "请将身份证背面置于框内";

    private final int side;
    private Uri output;

    public IDCardDetectInvoke(int side) {
        this.side = side;
    }

    @Override
    public Intent getRequest() {
        output = newTempOutput(side == 0 ? "idcard_front_" : "idcard_back_");
        return new Intent(ContextUtil.get(), CaptureCardActivity.class)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .putExtra(CaptureCardActivity.PARAM_HINT, side == 0 ? HINT_FRONT : HINT_BACK);
    }

    @Override
    public Uri getResult(Pair<Integer, Intent> result) {
        // result.first is an Integer, so the null check comes first to avoid unboxing null. A
        // non-OK code yields null; otherwise the returned data address takes precedence over the
        // stored output.
        if (result == null || result.first == null || result.first != Activity.RESULT_OK) {
            return null;
        }
        Uri data = result.second == null ? null : result.second.getData();
        return data != null ? data : output;
    }
}
