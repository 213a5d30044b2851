/*
 * AppCompat base activity that, unless told otherwise, switches the status bar to dark icons
 * whenever a layout resource is set. It also ignores back-press exceptions and sets a class loader
 * on outgoing intents.
 */
package com.lorvonix.lib.commonbusiness.ymmbase;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.lorvonix.lib.commonbusiness.ymmbase.util.StatusBarUtil;

public class YmmCompatActivity extends AppCompatActivity implements YmmIntentConst {

    private ReferData refer;
    /**
     * Read only inside setContentView(int). Content set through the View overloads never changes
     * the status bar.
     */
    private boolean isDark = true;

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        if (isDark) {
            StatusBarUtil.setCompactStatusBarFontIconDark(this, true);
        }
    }

    /**
     * Has an effect only if called before setContentView. Once dark icons are applied, this flag
     * does not undo them.
     */
    public void setClearFlagLightStatusBar() {
        isDark = false;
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
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {
            // do nothing.
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Uses the class loader of the concrete subclass, not getClassLoader() as YmmActivity
        // does.
        intent.setExtrasClassLoader(this.getClass().getClassLoader());
        super.startActivityForResult(intent, requestCode, options);
    }
}
