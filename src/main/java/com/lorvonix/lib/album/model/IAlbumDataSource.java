/*
 * Supplies album files, each wrapped in Selectable, for the picker.
 */
package com.lorvonix.lib.album.model;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.Selectable;

import java.util.List;

/**
 * 相册数据源，在工作线程调用
 */
public interface IAlbumDataSource {

    List<Selectable<AlbumHelper.AlbumFile>> getAlbumFiles();
}
