// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.api), written from the app's calls: the refresh layout's API.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public interface RefreshLayout {

    RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** 立即进入刷新并回调 onRefresh；不可刷新或正忙时返回 false */
    boolean autoRefresh();

    /** 立即进入加载并回调 onLoadMore；不可加载或正忙时返回 false */
    boolean autoLoadMore();

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
