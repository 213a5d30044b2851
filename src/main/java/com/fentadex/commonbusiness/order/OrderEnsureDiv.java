/*
 * Shows an assurance entry with a title and a status description, filled by fillData from an
 * EnsureInfo. When the info carries a link, the description gets a right arrow and the view gets a
 * click listener. Without a link, both are cleared, so reused views do not keep them from earlier
 * data.
 */
package com.fentadex.commonbusiness.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;

public class OrderEnsureDiv extends RelativeLayout {
    private TextView tvEnsureTitle, tvEnsureStatusDesc;

    public OrderEnsureDiv(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.div_order_ensure, this);
        tvEnsureTitle = findViewById(R.id.tv_ensure_title);
        tvEnsureStatusDesc = findViewById(R.id.tv_ensure_status_desc);
    }

    public void fillData(EnsureInfo ensureInfo) {
        // A null ensureInfo hides the div. Non-null data makes it visible again.
        if (null == ensureInfo) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        tvEnsureTitle.setText(ensureInfo.title);
        tvEnsureStatusDesc.setText(ensureInfo.desc);
        Drawable rightDr = ContextCompat.getDrawable(getContext(),R.drawable.btn_arrow_right);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here from its
        // minimum width and height.
        rightDr.setBounds(0,0,rightDr.getMinimumWidth(),rightDr.getMinimumHeight());
        tvEnsureStatusDesc.setCompoundDrawables(null,null,TextUtils.isEmpty(ensureInfo.urlLink)?null:rightDr,null);
        // The same empty-link check as the arrow decides the listener; null removes any earlier
        // one.
        setOnClickListener(TextUtils.isEmpty(ensureInfo.urlLink)? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
