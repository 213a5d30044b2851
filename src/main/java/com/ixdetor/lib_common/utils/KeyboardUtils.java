/*
 * Hides the soft keyboard for the window that holds the given view, using the input method service
 * of the app-wide context.
 */
package com.ixdetor.lib_common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;

public class KeyboardUtils {

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) ContextUtil.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
