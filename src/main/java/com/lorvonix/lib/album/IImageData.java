/*
 * Image entry that gives separate thumbnail and full-size urls.
 */
package com.lorvonix.lib.album;

/**
 * 可显示的图片数据：缩略图地址与原图地址
 */
public interface IImageData {

    String getThumbUrl();

    String getImageUrl();
}
