/*
 * Draws the header of the push-check list from a single CheckStatus: a progress indicator and a
 * summary line that tell whether the checks have not started, are running or are done.
 */
package com.fentadex.commonbusiness.push.check;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib_adapter.display.BaseDataBean;
import com.lorvonix.lib_adapter.viewholder.BaseRecyclerViewHolder;

public class PushCheckHeaderBean extends BaseDataBean<PushCheckSettingBean.CheckStatus, BaseRecyclerViewHolder> {

    public PushCheckHeaderBean(PushCheckSettingBean.CheckStatus checkStatus) {
        super(checkStatus);
    }

    @Override
    public BaseRecyclerViewHolder createHolder(ViewGroup viewGroup) {
        return new BaseRecyclerViewHolder(getView(viewGroup, getId()));
    }

    @Override
    public void bindData(BaseRecyclerViewHolder viewHolder) {
        TextView checkStatusTv = (TextView) viewHolder.getView(R.id.push_check_status_tv);
        View progressView = viewHolder.getView(R.id.push_check_progressbar);
        // Every listed branch sets both views because holders are reused. SUCCESS and FAIL share
        // one finished message, so the header never reports the outcome itself.
        switch (data) {
            case UNCHECKED:
                // INVISIBLE rather than GONE keeps the progress bar's space in the layout while it
                // is hidden.
                progressView.setVisibility(View.INVISIBLE);
                checkStatusTv.setText(viewHolder.getContext().getString(R.string.push_unchecked));
                break;
            case CHECKING:
                progressView.setVisibility(View.VISIBLE);
                checkStatusTv.setText(viewHolder.getContext().getString(R.string.push_check_status_checking));
                break;
            case SUCCESS:
            case FAIL:
                progressView.setVisibility(View.INVISIBLE);
                checkStatusTv.setText(viewHolder.getContext().getString(R.string.push_check_status_check_finished));
                break;
            // An unlisted status leaves both views as the previous bind left them.
            default:
                break;
        }
    }

    @Override
    public int getId() {
        return R.layout.layout_push_check_header;
    }
}
