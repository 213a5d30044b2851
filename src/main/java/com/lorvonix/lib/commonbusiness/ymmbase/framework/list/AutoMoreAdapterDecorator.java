/*
 * RecyclerView adapter that forwards holder creation, binding, item count, view types and the
 * attach and recycle callbacks to a wrapped adapter. It mirrors the wrapped adapter's change
 * notifications on itself. After each bind it asks a PageRetriever for the next page when more
 * pages exist, none is loading and the bound position is near the end.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.framework.list;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * 包装一个 Adapter：绑定到接近末尾的条目时自动加载下一页
 */
public class AutoMoreAdapterDecorator extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 分页数据来源
     */
    public interface PageRetriever {
        /**
         * 是否还有下一页
         */
        boolean hasMore();

        /**
         * 是否正在加载
         */
        boolean isLoading();

        void loadNextPage();
    }

    private final RecyclerView.Adapter adapter;
    private PageRetriever pageRetriever;

    public AutoMoreAdapterDecorator(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // The RecyclerView observes this decorator, not the wrapped adapter, so each inner change
        // must be relayed here or updates to the inner data would never reach the screen.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are reported as a full data change rather than as a move, so item move
                // animations are lost.
                notifyDataSetChanged();
            }
        });
    }

    public void setPageRetriever(PageRetriever pageRetriever) {
        this.pageRetriever = pageRetriever;
    }

    /**
     * 绑定到最后一条时加载下一页；子类可提前触发
     */
    protected boolean shouldLoadMore(int lastVisiblePosition, int totalItemCount) {
        // With 20 items, binding position 19 gives 19 >= 19 and triggers a load, while position 18
        // does not; overriding with a smaller threshold starts loading earlier.
        return lastVisiblePosition >= totalItemCount - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        // The isLoading check keeps repeated binds of the last rows from requesting the same page
        // twice, and a null retriever turns loading off. The inner bind runs first, so the row is
        // filled even when a load starts.
        if (pageRetriever != null && pageRetriever.hasMore() && !pageRetriever.isLoading()
                && shouldLoadMore(position, getItemCount())) {
            pageRetriever.loadNextPage();
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        adapter.onViewAttachedToWindow(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        adapter.onViewRecycled(holder);
    }
}
