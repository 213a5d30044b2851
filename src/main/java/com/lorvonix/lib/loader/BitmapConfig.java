/*
 * Decode pixel formats: ARGB_8888 keeps alpha at 4 bytes per pixel, while RGB_565 drops alpha and
 * uses 2.
 */
package com.lorvonix.lib.loader;

/**
 * 图片解码格式
 */
public class BitmapConfig {

    public enum Config {
        ARGB_8888, RGB_565
    }
}
