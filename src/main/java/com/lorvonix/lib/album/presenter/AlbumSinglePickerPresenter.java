/*
 * Single-pick presenter: a click asks the selector to toggle the file and, if the selector
 * accepts, hands just that file to the view at once.
 */
package com.lorvonix.lib.album.presenter;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.Selectable;
import com.lorvonix.lib.album.view.ISinglePickerView;

import java.util.ArrayList;
import java.util.List;

public class AlbumSinglePickerPresenter extends BaseAlbumPresenter<ISinglePickerView> {
    @Override
    public void onItemClicked(Selectable<AlbumHelper.AlbumFile> file, int position) {
        // file.isSelected() is never changed here, so it stays false and every click asks the
        // selector to add.
        boolean isSuccess = selector.setSelection(file.getData(), !file.isSelected());
        if (isSuccess) {
            List<AlbumHelper.AlbumFile> fileList = new ArrayList<>();
            fileList.add(file.getData());
            getView().onFileSelected(fileList);
        }
    }
}
