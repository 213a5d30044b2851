package com.lorvonix.lib.album.view;

/**
 * 相册页面公共常量
 */
public interface IAlbumCommonConstants {
}
