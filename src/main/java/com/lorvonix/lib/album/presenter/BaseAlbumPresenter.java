/*
 * Shared presenter base for the album screens. onViewCreated creates the local data source from
 * the view's context, shows loading, applies the selection cap, and starts an AsyncTask that reads
 * files off the main thread and hands them to the view. Back handling asks for confirmation when
 * anything is selected, and subclasses decide what a click does.
 */
package com.lorvonix.lib.album.presenter;

import android.os.AsyncTask;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.Selectable;
import com.lorvonix.lib.album.Selector;
import com.lorvonix.lib.album.model.IAlbumDataSource;
import com.lorvonix.lib.album.model.LocalAlbumDataSource;
import com.lorvonix.lib.album.view.BaseAlbumView;
import com.lorvonix.lib.album.view.IAlbumCommonConstants;
import com.lorvonix.lib.app.framework.mvp.base.CommonBasePresenter;

import java.util.List;

public abstract class BaseAlbumPresenter<V extends BaseAlbumView> extends CommonBasePresenter<V> implements IAlbumCommonConstants {
    public static final int DEFAULT_ALBUM_MAX = 9;

    protected IAlbumDataSource dataSource;
    protected Selector<AlbumHelper.AlbumFile> selector = new Selector<>();
    protected int selectionMax;

    /**
     * max goes to the selector, so 0 or less allows unlimited picks. This must run before any
     * click, since onItemClicked reads selectionMax and the selector's cap.
     */
    public void onViewCreated(int max) {
        dataSource = new LocalAlbumDataSource(getView().getContext());

        getView().showLoading();

        selectionMax = max;
        selector.setSelectionMax(max);

        readAlbum();
    }

    protected void readAlbum() {
        new ReadTask().execute();
    }

    private class ReadTask extends AsyncTask<Void, Void, List<Selectable<AlbumHelper.AlbumFile>>> {
        @Override
        protected List<Selectable<AlbumHelper.AlbumFile>> doInBackground(Void... params) {
            return dataSource.getAlbumFiles();
        }

        @Override
        protected void onPostExecute(List<Selectable<AlbumHelper.AlbumFile>> albumFiles) {
            // The result is dropped if the view detached during the read.
            if (isViewAttached()) {
                getView().hideLoading();
                getView().setAlbumFileData(albumFiles);
            }
        }
    }

    public void onBack() {
        // Any selection triggers the cancel dialog, and confirming it reaches back() through
        // onDialogConfirmClicked.
        if (selector.getSelectionCount() > 0) {
            getView().showCancelDialog();
        } else {
            getView().back();
        }
    }


    public abstract void onItemClicked(Selectable<AlbumHelper.AlbumFile> file, int position);

    public void onDialogConfirmClicked() {
        getView().back();
    }
}
