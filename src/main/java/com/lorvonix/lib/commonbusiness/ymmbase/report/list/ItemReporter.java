package com.lorvonix.lib.commonbusiness.ymmbase.report.list;

import android.support.v7.widget.RecyclerView;

/**
 * 列表条目的点击、曝光上报
 */
public interface ItemReporter {

    void reportItemClickEvent(RecyclerView.ViewHolder holder, String event);

    void reportItemViewEvent(RecyclerView.ViewHolder holder, String event);
}
