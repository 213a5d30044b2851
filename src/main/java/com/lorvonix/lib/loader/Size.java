/*
 * Immutable width and height pair in pixels; the values are not validated.
 */
package com.lorvonix.lib.loader;

/**
 * 图片尺寸，单位px
 */
public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
