/*
 * Unchecked exception that carries only a message string.
 */
package com.lorvonix.lib.loader;

/**
 * 图片加载配置异常
 */
public class ImageConfigException extends RuntimeException {

    public ImageConfigException(String exceptionMessage) {
        super(exceptionMessage);
    }
}
