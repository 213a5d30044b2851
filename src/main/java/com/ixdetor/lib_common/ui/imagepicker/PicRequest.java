/*
 * Plain holder of image-pick options, with a getter and setter for each field: count, crop flag,
 * from, maxBytes and size. Nothing is validated, so zero or negative ints are stored as given, and
 * the meaning of each from value is not defined here.
 */
package com.ixdetor.lib_common.ui.imagepicker;

/**
 * H5 选图参数：张数、是否裁剪、来源(相册/拍照)、最大字节数、图片边长
 */
public class PicRequest {

    private int count;
    private boolean crop;
    private int from;
    private int maxBytes;
    private int size;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getMaxBytes() {
        return maxBytes;
    }

    public void setMaxBytes(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
