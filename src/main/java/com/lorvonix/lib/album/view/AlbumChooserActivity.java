/*
 * Screen for picking several album photos, with a confirm button whose label shows a count. Clicks
 * on the button and on photos go to the presenter, and the presenter calls back into this view to
 * show toasts, append the count to the label or refresh one grid cell.
 */
package com.lorvonix.lib.album.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvonix.lib.album.R;
import com.lorvonix.lib.album.presenter.AlbumChooserPresenter;
import com.lorvonix.lib.album.util.Util;
import com.lorvonix.lib.util.UiTools;

public class AlbumChooserActivity extends CommonAlbumActivity<AlbumChooserPresenter> implements IAlbumView, IAlbumCommonConstants {
    protected TextView btnConfirm;

    /**
     * Puts the limit under "KEY_ALBUM_MAX", the key that CommonAlbumActivity.initView reads and
     * passes to presenter.onViewCreated.
     */
    public static Intent buildIntent(Context context, int max) {
        Intent intent = new Intent(context, AlbumChooserActivity.class);
        intent.putExtra("KEY_ALBUM_MAX", max);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onConfirm();
            }
        });

    }

    @Override
    protected AlbumChooserPresenter createPresenter() {
        return new AlbumChooserPresenter();
    }

    @Override
    public void showPicMaxToast() {
        UiTools.showToast(this, R.string.pic_arrive_max);
    }

    @Override
    public void showRemind() {
        UiTools.showToast(this, "请选择图片");
    }

    @Override
    public void setConfirmEnable(boolean enable) {

    }

    @Override
    public void notifyItemChange(int position) {
        // The adapter only exists after setAlbumFileData has run once, so a change reported before
        // the first data load is dropped.
        if (albumGridAdapter != null) {
            albumGridAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void appendConfirmBtn(String count) {
        // The count string is added straight after the label text with no separator, so the
        // presenter must supply any spacing or brackets.
        String textConfirm = Util.getStringRes(this, R.string.btn_ok);
        btnConfirm.setText(textConfirm + count);
    }
}
