/*
 * Shows a one-line filter summary and a reset action inflated from block_filter_list_result.
 * setFilterResult stores the filter title and rebuilds the colored text, and setFilterCount reuses
 * the stored title with a new count.
 */
package com.fentadex.commonbusiness.order;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.util.SpannableStringUtil;

public class FilterListResultBlock extends RelativeLayout {

    private TextView tvFilterResult;
    private TextView tvFilterReset;
    private String mFilterTitle;

    public FilterListResultBlock(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(getContext(), R.layout.block_filter_list_result, this);
        tvFilterResult = (TextView) findViewById(R.id.tv_filter_result);
        tvFilterReset = (TextView) findViewById(R.id.tv_filter_reset);
    }

    /**
     * Builds a gray "找到", then the title in darker gray, then a gray "结果为", the count and "条"; a
     * count of 12 gives the tail "结果为12条". Each call makes the block visible, and nothing here
     * hides it.
     */
    public void setFilterResult(String filterTitle, int count){
        mFilterTitle = filterTitle;
        setVisibility(VISIBLE);
        SpannableStringUtil.Builder builder = new SpannableStringUtil.Builder();
        builder.append("找到").setFontSize(14,true).setForegroundColor(ContextCompat.getColor(getContext(),R.color.text_999999))
                .append(filterTitle).setForegroundColor(ContextCompat.getColor(getContext(),R.color.text_666666))
                .append("结果为" + count + "条").setForegroundColor(ContextCompat.getColor(getContext(),R.color.text_999999));
        tvFilterResult.setText(builder.create());
    }

    /**
     * Before any setFilterResult call, the stored title is still null.
     */
    public void setFilterCount(int count){
        setFilterResult(mFilterTitle, count);
    }

    public void setResetListener(OnClickListener listener){
        tvFilterReset.setOnClickListener(listener);
    }
}
