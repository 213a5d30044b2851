/*
 * View contract shared by the album screens: context, a loading indicator, the file list, a
 * discard prompt, going back and delivering the chosen files.
 */
package com.lorvonix.lib.album.view;

import android.content.Context;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.Selectable;

import java.util.List;

/**
 * 相册页面公共视图接口
 */
public interface BaseAlbumView {

    Context getContext();

    void showLoading();

    void hideLoading();

    void setAlbumFileData(List<Selectable<AlbumHelper.AlbumFile>> data);

    /**
     * 已有选择时返回，确认是否放弃
     */
    void showCancelDialog();

    void back();

    /**
     * 选择完成
     */
    void onFileSelected(List<AlbumHelper.AlbumFile> files);
}
