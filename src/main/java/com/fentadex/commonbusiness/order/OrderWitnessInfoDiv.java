/*
 * Row showing a protocol's title, status and description from any Data implementation, such as
 * ProtocolInfo.
 */
package com.fentadex.commonbusiness.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;

public class OrderWitnessInfoDiv extends FrameLayout {

    private TextView tvTitle;
    private TextView tvStatus;
    private TextView tvDesc;

    public OrderWitnessInfoDiv(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.div_order_witness_info, this);
        tvTitle = (TextView) findViewById(R.id.tv_witness_title);
        tvStatus = (TextView) findViewById(R.id.tv_witness_status);
        tvDesc = (TextView) findViewById(R.id.tv_witness_desc);
    }

    /**
     * Source of the row's texts and a link; fill reads only the three texts.
     */
    public interface Data {
        String getWitnessTitle();
        String getWitnessStatus();
        String getWitnessDesc();
        String getWitnessUrlLink();
    }

    /**
     * Overwrites all three texts on each call so a reused row shows no stale values; data must not
     * be null.
     */
    public void fill(final Data data) {
        tvTitle.setText(data.getWitnessTitle());
        tvStatus.setText(data.getWitnessStatus());
        tvDesc.setText(data.getWitnessDesc());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

}
