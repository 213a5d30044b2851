/*
 * Shows the dialog_punctuality layout in a BaseDialog with the NobackDialog style and adds no
 * behaviour of its own.
 */
package com.ixdetor.lib_common.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.ixdetor.lib_common.R;

public class PunctualityDialog extends BaseDialog {


    public PunctualityDialog(@NonNull Context context) {
        super(context, R.style.NobackDialog);
        setContentView(R.layout.dialog_punctuality);
    }
}
