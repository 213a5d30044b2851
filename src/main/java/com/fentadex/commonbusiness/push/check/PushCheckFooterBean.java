/*
 * Supplies the footer row of the push-check list, whose button opens the app's push-sound test
 * screen through an implicit intent; the layout id from getId also selects the inflated view.
 */
package com.fentadex.commonbusiness.push.check;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib_adapter.display.BaseDisplayBean;
import com.lorvonix.lib_adapter.viewholder.BaseRecyclerViewHolder;

public class PushCheckFooterBean extends BaseDisplayBean<BaseRecyclerViewHolder> {

    public static final String ACTION_PUSH_TESTING = "push.check.PushTesting";

    @Override
    public BaseRecyclerViewHolder createHolder(ViewGroup viewGroup) {
        BaseRecyclerViewHolder viewHolder = new BaseRecyclerViewHolder(getView(viewGroup, getId()));
        viewHolder.getView(R.id.check_push_sound_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ACTION_PUSH_TESTING);
                // Limiting the intent to this app's package means only an activity in this app
                // that declares ACTION_PUSH_TESTING can receive it.
                intent.setPackage(v.getContext().getPackageName());
                v.getContext().startActivity(intent);
            }
        });
        return viewHolder;
    }

    @Override
    public int getId() {
        return R.layout.layout_push_check_footer;
    }
}
