/*
 * Base activity that swallows any exception thrown by the default back-press handling and sets the
 * activity's class loader on every intent started for a result.
 */
package com.lorvonix.lib.commonbusiness.ymmbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class YmmActivity extends Activity implements YmmIntentConst {

    private ReferData refer;

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            // do nothing.
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public ReferData getRefer() {
        return refer;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Lets Parcelable extras of app classes be unmarshalled with the app's class loader. A
        // null intent throws here.
        intent.setExtrasClassLoader(getClassLoader());
        super.startActivityForResult(intent, requestCode, options);
    }
}
