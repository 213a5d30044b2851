/*
 * Supplies one picture's local Uri, remote URL, name and int type for display.
 */
package com.fentadex.commonbusiness.usercenter;

import android.net.Uri;

/**
 * PictureDisplayBlock 显示的一张图片：本地 Uri 优先，否则用网络地址
 */
public interface IPictureModel {

    Uri getPictureUri();

    String getPictureUrl();

    String getPictureName();

    int getPicType();
}
