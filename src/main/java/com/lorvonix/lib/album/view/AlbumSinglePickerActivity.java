/*
 * Album screen for choosing one photo. It reuses the shared grid and back handling but hides the
 * confirm button, so picking is left to item clicks handled by the presenter.
 */
package com.lorvonix.lib.album.view;

import android.os.Bundle;
import android.view.View;

import com.lorvonix.lib.album.R;
import com.lorvonix.lib.album.presenter.AlbumSinglePickerPresenter;

public class AlbumSinglePickerActivity extends CommonAlbumActivity<AlbumSinglePickerPresenter>
        implements ISinglePickerView, IAlbumCommonConstants {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // INVISIBLE rather than GONE keeps the button's space, so the header layout does not
        // shift.
        findViewById(R.id.btn_confirm).setVisibility(View.INVISIBLE);
    }


    @Override
    protected AlbumSinglePickerPresenter createPresenter() {
        return new AlbumSinglePickerPresenter();
    }
}
