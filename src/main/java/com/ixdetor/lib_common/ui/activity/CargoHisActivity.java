/*
 * Cargo version of the history screen: it supplies HisActivity with the cargo call-history and
 * cargo browse-history fragments, and buildIntent gives an explicit intent to open it.
 */
package com.ixdetor.lib_common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixdetor.lib_common.ui.fragment.CargoBrowseHisFragment;
import com.ixdetor.lib_common.ui.fragment.CargoCallHisFragment;

public class CargoHisActivity extends HisActivity {

    public static final String PAGE_TAG = CargoHisActivity.class.getSimpleName();

    public static Intent buildIntent(Context context) {
        return new Intent(context, CargoHisActivity.class);
    }

    @Override
    protected Fragment getCallHisFragment() {
        return new CargoCallHisFragment();
    }

    @Override
    protected Fragment getBrowseHisFragment() {
        return new CargoBrowseHisFragment();
    }

}
