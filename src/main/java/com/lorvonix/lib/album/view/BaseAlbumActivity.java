/*
 * Base for album screens that links the view side to a BaseAlbumPresenter. It owns the photo
 * RecyclerView and its adapter, shows and hides a progress dialog, and shows a cancel confirmation
 * dialog. Photo clicks and the dialog's confirm button are forwarded to the presenter. Subclasses
 * must assign photoList before the presenter calls setAlbumFileData.
 */
package com.lorvonix.lib.album.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.lorvonix.lib.album.AlbumHelper;
import com.lorvonix.lib.album.R;
import com.lorvonix.lib.album.Selectable;
import com.lorvonix.lib.album.presenter.BaseAlbumPresenter;
import com.lorvonix.lib.album.util.Util;
import com.lorvonix.lib.app.framework.mvp.base.BaseMvpActivity;
import com.lorvonix.lib.util.ui.XWAlertDialog;

import java.util.List;

public abstract class BaseAlbumActivity<P extends BaseAlbumPresenter> extends BaseMvpActivity<P>
        implements BaseAlbumView, IAlbumCommonConstants {
    protected RecyclerView photoList;
    protected AlbumGridAdapter albumGridAdapter;

    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showLoading() {
        // Each call builds a new dialog and replaces the field, and hideLoading dismisses
        // whichever dialog the field holds at that time.
        dialog = Util.createSimpleProgressDialog(this, R.string.loading, false);
        dialog.show();
    }

    @Override
    public void setAlbumFileData(List<Selectable<AlbumHelper.AlbumFile>> data) {
        // On the first call it creates the adapter, sets the click listener before attaching the
        // adapter and binds it to photoList. Later calls reuse the adapter and refresh the whole
        // list.
        if (albumGridAdapter == null) {
            albumGridAdapter = new AlbumGridAdapter(data);
            albumGridAdapter.setOnPhotoItemClickListener(new OnPhotoClickListener());
            photoList.setAdapter(albumGridAdapter);
        } else {
            albumGridAdapter.setData(data);
            albumGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void back() {
        // Calls the framework back action directly, because subclasses override onBackPressed to
        // call presenter.onBack, and calling that override here would send control back to the
        // presenter.
        super.onBackPressed();
    }

    @Override
    public void showCancelDialog() {
        // Confirming hands the decision to presenter.onDialogConfirmClicked, while cancelling only
        // closes the dialog.
        XWAlertDialog.Builder builder = new XWAlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.msg_cancel_dialog))
                .setPositiveButton(getResources().getString(R.string.msg_ok), new XWAlertDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (presenter != null) {
                            presenter.onDialogConfirmClicked();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.msg_cancel), new XWAlertDialog.OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                });
        builder.show();
    }

    /**
     * Turns adapter click callbacks into presenter calls and ignores them if no presenter is
     * present.
     */
    private class OnPhotoClickListener implements AlbumViewHolder.OnPhotoItemClickListener {

        @Override
        public void onPhotoItemClicked(Selectable<AlbumHelper.AlbumFile> albumFile, int position) {
            if (presenter != null) {
                presenter.onItemClicked(albumFile, position);
            }
        }
    }
}
