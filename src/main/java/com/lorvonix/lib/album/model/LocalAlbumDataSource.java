/*
 * Album data source that loads device files through AlbumHelper and wraps them with
 * Selectable.selectableList.
 */
package com.lorvonix.lib.album.model;

import android.content.Context;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.Selectable;

import java.util.List;

/**
 * 本机媒体库中的图片，按拍摄时间倒序
 */
public class LocalAlbumDataSource implements IAlbumDataSource {

    private final Context context;

    public LocalAlbumDataSource(Context context) {
        // Keeps the application context, so the source does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public List<Selectable<AlbumHelper.AlbumFile>> getAlbumFiles() {
        return Selectable.selectableList(AlbumHelper.getAlbumFiles(context, null));
    }
}
