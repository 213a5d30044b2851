/*
 * Shows a fixed layout in which two price texts are drawn struck through, and any tap on the root
 * layout dismisses the dialog. All setup happens in the constructor.
 */
package com.ixdetor.lib_common.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.ixdetor.lib_common.R;

/**
 *长文弹框
 */

public class PunctualityListDialog extends BaseDialog {

    private TextView mTvHeavyPrice;
    private TextView mTvLightPrice;
    private LinearLayout mlayoutAll;

    public PunctualityListDialog(@NonNull Context context) {
        super(context, R.style.NobackDialog);
        setContentView(R.layout.dialog_list_punctuality);

        mTvHeavyPrice = (TextView) findViewById(R.id.tv_heavy_price);
        mTvLightPrice = (TextView) findViewById(R.id.tv_light_price);
        // setFlags replaces the paint's whole flag set, so anti-aliasing is given again next to
        // strike-through. Any other flags the paint had are dropped.
        mTvHeavyPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvLightPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mlayoutAll = (LinearLayout) findViewById(R.id.layout_all);
        // Taps that reach layout_all close the dialog.
        mlayoutAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
