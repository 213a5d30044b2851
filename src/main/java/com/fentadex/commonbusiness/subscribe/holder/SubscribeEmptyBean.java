/*
 * Supplies a placeholder row, inflated from the empty add-line layout, and wires the caller's
 * listener to its add button.
 */
package com.fentadex.commonbusiness.subscribe.holder;

import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib_adapter.display.BaseDisplayBean;
import com.lorvonix.lib_adapter.viewholder.BaseRecyclerViewHolder;

public class SubscribeEmptyBean extends BaseDisplayBean<BaseRecyclerViewHolder> {

    private View.OnClickListener mOnClickListener;

    public SubscribeEmptyBean(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override public int getId() {
        return R.layout.item_subscribe_add_line_empty;
    }

    /**
     * A generic holder is enough because this row binds no data. The listener is attached once,
     * when the holder is created, and a null listener leaves the button without one.
     */
    @Override public BaseRecyclerViewHolder createHolder(ViewGroup parent) {
        BaseRecyclerViewHolder retViewHolder =
                new BaseRecyclerViewHolder(getView(parent, getId()));
        if (mOnClickListener != null) {
            retViewHolder.getView(R.id.btn_add_subscribe).setOnClickListener(mOnClickListener);
        }
        return retViewHolder;
    }
}
