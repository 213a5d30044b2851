package com.lorvonix.lib.album.view;

/**
 * 单选相册视图
 */
public interface ISinglePickerView extends BaseAlbumView {
}
