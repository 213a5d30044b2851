/*
 * Holds the settings for one pick. Callers fill a Builder, and the result then travels as a
 * Serializable through an Intent extra and through the activity's saved state. Only fileName
 * changes after construction: PicChooseActivity sets it when the caller gave none, so that the
 * chosen name survives recreation.
 */
package com.fentadex.logistics.pic;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class PickParam implements Serializable {
    /**
     * The three sources open the camera, the album or the license capture directly. Any other
     * value, such as 0, makes PicChooseActivity show its chooser dialog instead.
     */
    public static final int FROM_ALBUM = 0x01;
    public static final int FROM_CAMERA = 0x02;
    public static final int FROM_VEHICLE_LICENSE_CAMERA = 0x03;
    /**
     * A count of 1 or less means a single pick. A larger count is the maximum number of images for
     * a multiple pick.
     */
    private int count;
    private int from;
    private String fileName;
    /**
     * Width and height give the crop output size. The license capture is passed the larger of the
     * two.
     */
    private int width;
    private int height;
    private boolean isCrop;
    private int topSizeInByte;

    /**
     * The constructor is package-private, so code outside the package creates instances through
     * Builder.
     */
    PickParam(int count, int from, String fileName, int width, int height, boolean isCrop, int topSizeInByte) {
        this.count = count;
        this.from = from;
        this.fileName = fileName;
        this.width = width;
        this.height = height;
        this.isCrop = isCrop;
        this.topSizeInByte = topSizeInByte;
    }

    public int getCount() {
        return count;
    }

    public int getFrom() {
        return from;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isCrop() {
        return isCrop;
    }

    public int getTopSizeInByte() {
        return topSizeInByte;
    }

    /**
     * Unset fields keep Java defaults of 0, null and false, which means dialog mode, a single
     * pick, the default file name and no crop.
     */
    public static class Builder {
        private int count;
        private int from;
        private String fileName;
        private int width;
        private int height;
        private boolean isCrop;
        private int topSizeInByte;

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setFrom(int from) {
            this.from = from;
            return this;
        }

        /**
         * NonNull is only an annotation. An empty name still leads PicChooseActivity to use its
         * time-based name.
         */
        public Builder setFileName(@NonNull String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setIsCrop(boolean isCrop) {
            this.isCrop = isCrop;
            return this;
        }

        public Builder setTopSizeInByte(int topSizeInByte) {
            this.topSizeInByte = topSizeInByte;
            return this;
        }

        /**
         * Each call builds a new PickParam, so one Builder can produce several.
         */
        public PickParam createPickParam() {
            return new PickParam(count, from, fileName, width, height, isCrop, topSizeInByte);
        }
    }
}
