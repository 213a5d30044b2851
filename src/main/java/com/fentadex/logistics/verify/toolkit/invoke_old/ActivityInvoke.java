/*
 * Pairs the Intent to launch with a parser for its (resultCode, data) reply. newTempOutput gives
 * subclasses a .jpg path under the temp directory, named from the prefix and the current time in
 * milliseconds.
 */
package com.fentadex.logistics.verify.toolkit.invoke_old;

import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import com.lorvonix.lib.commonbusiness.ymmbase.util.FileUtils;

import java.io.File;

/**
 * 通过startActivityForResult获取结果的调用：
 * getRequest得到要启动的Intent，getResult把(resultCode, data)转为结果
 */
public abstract class ActivityInvoke<T> {

    public abstract Intent getRequest();

    /**
     * @param result first为resultCode，second为返回的Intent
     * @return 未成功时返回null
     */
    public abstract T getResult(Pair<Integer, Intent> result);

    /**
     * 在临时目录下新建一个输出文件地址
     */
    protected static Uri newTempOutput(String prefix) {
        return Uri.fromFile(new File(FileUtils.getTempFilePath() + prefix + System.currentTimeMillis() + ".jpg"));
    }
}
