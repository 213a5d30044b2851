package com.lorvonix.lib.commonbusiness.ymmbase.report.list;

/**
 * 条目进入屏幕时回调
 */
public interface OnItemViewObserver {
    void onItemView();
}
