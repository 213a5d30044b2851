/*
 * Binds one recommended route to a list row that shows its start-to-end text and a subscribe
 * button. Tapping the button does not subscribe directly: it posts a SubscribeRecommendEvent
 * carrying the row's line on the default EventBus, and a registered subscriber handles it. The
 * nested RecommendData bean wraps a line, inflates this holder from the shared layout and reports
 * that layout as its id.
 */
package com.fentadex.commonbusiness.subscribe.holder;

import android.view.View;
import android.view.ViewGroup;

import com.fentadex.commonbusiness.subscribe.model.RecommendLineResponse;
import com.fentadex.commonbusiness.subscribe.utils.SubscribeUtils;
import com.fentadex.logistics.lib_common_business.R;
import com.lorvonix.lib_adapter.display.BaseDataBean;
import com.lorvonix.lib_adapter.viewholder.BaseRecyclerViewHolder;

import org.greenrobot.eventbus.EventBus;

public class RecommendHolder extends BaseRecyclerViewHolder<RecommendLineResponse.RecommendLine> {
    /**
     * Shared by createHolder and getId, so the inflated layout and the bean's id are always the
     * same value.
     */
    private static final int LAYOUT_ID = R.layout.item_subscribe_recommond_line;

    public RecommendHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(final RecommendLineResponse.RecommendLine data) {
        setText(R.id.tv_start_end, SubscribeUtils.formatLine(getContext(), data.getStart(), data.getEnd()));
        // The listener captures the data from this call, so rebinding the row to another line
        // replaces it with a listener for the new line.
        setOnClickListener(R.id.btn_subscribe, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new SubscribeRecommendEvent(data));
            }
        });
    }

    public static class SubscribeRecommendEvent{
        private RecommendLineResponse.RecommendLine recommondLine;
        public SubscribeRecommendEvent(RecommendLineResponse.RecommendLine recommondLine) {
            this.recommondLine = recommondLine;
        }

        public RecommendLineResponse.RecommendLine getRecommondLine() {
            return recommondLine;
        }
    }

    public static class RecommendData extends BaseDataBean<RecommendLineResponse.RecommendLine, RecommendHolder> {

        public RecommendData(RecommendLineResponse.RecommendLine data) {
            super(data);
        }

        @Override
         public RecommendHolder createHolder(ViewGroup parent) {
             return new RecommendHolder(getView(parent, LAYOUT_ID));
         }

         @Override
         public int getId() {
             return LAYOUT_ID;
         }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof RecommendData)) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            RecommendData that = (RecommendData) obj;
            return that.getData().equals(getData());
        }
    }
}
