/*
 * Base row for each check item in the push-check list. Subclasses fill the shared
 * PushCheckSettingBean and supply checkSetting and an action listener, while this class renders
 * the row from the item's CheckStatus. Callers set the item's place with setTimeline before
 * binding, since bindData picks the timeline line type from the index and count. The status and
 * action arrays are read by fixed position, so every subclass must supply at least four entries.
 */
package com.fentadex.commonbusiness.push.check;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.TimelineView;
import com.lorvonix.lib_adapter.display.BaseDataBean;
import com.lorvonix.lib_adapter.viewholder.BaseRecyclerViewHolder;

public abstract class PushCheckItemViewBean extends BaseDataBean<PushCheckSettingBean, BaseRecyclerViewHolder> implements IPushCheckable {
    /**
     * Context from construction, used by subclasses' checkSetting to reach system services.
     */
    protected Context context;
    /**
     * Both stay 0 until setTimeline runs; bindData passes them to
     * TimelineView.getTimeLineViewType.
     */
    protected int timelineIndex;
    protected int timelineCount;

    public PushCheckItemViewBean(Context context, PushCheckSettingBean data) {
        super(data);
        this.context = context;
    }

    public int getTimelineIndex() {
        return timelineIndex;
    }

    public void setTimeline(int position, int timelineCount) {
        timelineIndex = position;
        this.timelineCount = timelineCount;
    }

    @Override
    public BaseRecyclerViewHolder createHolder(ViewGroup viewGroup) {
        return new BaseRecyclerViewHolder(getView(viewGroup, getId()));
    }

    @Override
    public void bindData(BaseRecyclerViewHolder viewHolder) {
        TextView contentTv = (TextView) viewHolder.getView(R.id.content_tv);
        contentTv.setText(getData().getContent());

        TextView statusTv = (TextView) viewHolder.getView(R.id.status_tv);
        TextView actionTv = (TextView) viewHolder.getView(R.id.action_tv);
        TimelineView timelineView = (TimelineView) viewHolder.getView(R.id.timelineView);
        timelineView.initLine(TimelineView.getTimeLineViewType(timelineIndex, timelineCount));

        String status = "";
        String action = "";
        // setOnClickListener also makes the view clickable, so the listener is attached first and
        // clickability is then turned off. Only the FAIL branch turns it back on, which leaves the
        // action text inert in the other states.
        actionTv.setOnClickListener(getActionListener());
        actionTv.setClickable(false);
        // The switch maps state to array slot: UNCHECKED 0, CHECKING 1, SUCCESS 2, FAIL 3. Each
        // branch resets marker, visibility, background and colour because the holder may be reused
        // from a row in another state. For example, a FAIL row rebound as SUCCESS would otherwise
        // keep its green text and tinted background.
        switch (getData().getCheckStatus()) {
            case UNCHECKED:
                status = getData().getStatusStr()[0];
                action = getData().getAction()[0];
                timelineView.setMarker(ContextCompat.getDrawable(actionTv.getContext(), R.drawable.widget_timeline_marker_normal));
                statusTv.setVisibility(View.GONE);
                actionTv.setBackgroundResource(0);
                actionTv.setTextColor(ContextCompat.getColor(actionTv.getContext(), R.color.push_check_gray));
                break;
            case CHECKING:
                status = getData().getStatusStr()[1];
                action = getData().getAction()[1];
                // Only CHECKING uses the active marker; all other states show the normal one.
                timelineView.setMarker(ContextCompat.getDrawable(actionTv.getContext(), R.drawable.widget_timeline_marker_active));
                statusTv.setVisibility(View.GONE);
                actionTv.setBackgroundResource(0);
                actionTv.setTextColor(ContextCompat.getColor(actionTv.getContext(), R.color.push_check_dark_gray));
                break;
            case SUCCESS:
                status = getData().getStatusStr()[2];
                action = getData().getAction()[2];
                timelineView.setMarker(ContextCompat.getDrawable(actionTv.getContext(), R.drawable.widget_timeline_marker_normal));
                statusTv.setVisibility(View.GONE);
                actionTv.setBackgroundResource(0);
                actionTv.setTextColor(ContextCompat.getColor(actionTv.getContext(), R.color.push_check_dark_gray));
                break;
            case FAIL:
                status = getData().getStatusStr()[3];
                action = getData().getAction()[3];
                timelineView.setMarker(ContextCompat.getDrawable(actionTv.getContext(), R.drawable.widget_timeline_marker_normal));
                // FAIL is the sole state that shows the status text, for example the notification
                // row's denied message beside its go-open button.
                statusTv.setVisibility(View.VISIBLE);
                actionTv.setBackgroundResource(R.drawable.shape_push_check_action_tv_bg);
                actionTv.setTextColor(ContextCompat.getColor(actionTv.getContext(), R.color.push_check_green));
                actionTv.setClickable(true);
                break;
            default:
                statusTv.setVisibility(View.GONE);
                actionTv.setBackgroundResource(0);
                actionTv.setTextColor(ContextCompat.getColor(actionTv.getContext(), R.color.push_check_gray));
                break;
        }
        statusTv.setText(status);
        actionTv.setText(action);
    }

    @Override
    public int getId() {
        return R.layout.layout_push_check_item;
    }

    @Override
    public abstract boolean checkSetting();

    @Override
    public abstract View.OnClickListener getActionListener();

}
