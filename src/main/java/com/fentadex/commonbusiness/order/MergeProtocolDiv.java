/*
 * Shows a contract information bar built from a MergeProtocolBarInfo. The layout is inflated once
 * in the constructor. fillData then sets the bar's visibility, the logo, the title and the
 * description. Only when a link URL is present does it attach the click listener and a right arrow
 * to the description. Passing null hides the whole bar.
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

/**
 * 合同信息栏
 */
public class MergeProtocolDiv extends RelativeLayout{
    private View logoManyunbao;
    private TextView protocolTitle,protocolOpera;
    private MergeProtocolBarInfo mergeProtocolBarInfo;

    public MergeProtocolDiv(Context context, AttributeSet attrs) {
        super(context,attrs);
        View.inflate(context, R.layout.div_merge_protocol, this);
        logoManyunbao = findViewById(R.id.logo_manyunbao);
        protocolTitle = (TextView) findViewById(R.id.tv_merge_protocol_title);
        protocolOpera = (TextView) findViewById(R.id.tv_merge_protocol_operator);
    }

    public void fillData(MergeProtocolBarInfo info, OnClickListener listener) {
        if (null == info) {
            setVisibility(GONE);
            return;
        }
        mergeProtocolBarInfo = info;
        // 设置合同展示状态
        setVisibility(info.isShow() ? VISIBLE : GONE);

        // logo是否展示
        logoManyunbao.setVisibility(info.isShowPic() ? VISIBLE : GONE);
        // 设置合同标题
        protocolTitle.setText(info.getProtocolTitle());
        // 设置合同说明
        protocolOpera.setText(info.getProtocolTitleDesc());

        // An empty or null link sets the listener to null, so a reused bar does not keep a
        // listener from earlier data.
        setOnClickListener(TextUtils.isEmpty(info.getLinkUrl())? null : listener);

        // A new arrow drawable is loaded on every call. setCompoundDrawables uses the drawable's
        // own bounds, so they are set here to its intrinsic size; without them the arrow would
        // draw at zero size.
        Drawable rightDr = ContextCompat.getDrawable(getContext(),R.drawable.btn_arrow_right);
        rightDr.setBounds(0,0,rightDr.getIntrinsicWidth(),rightDr.getIntrinsicHeight());
        protocolOpera.setCompoundDrawables(null,null,TextUtils.isEmpty(info.getLinkUrl())? null : rightDr,null);
    }
}
