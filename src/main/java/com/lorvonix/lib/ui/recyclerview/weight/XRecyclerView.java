/*
 * A RecyclerView that appends footer views after the data of whatever adapter it is given.
 * setAdapter wraps that adapter in WrapAdapter. WrapAdapter reports the data count plus the footer
 * count, gives each footer position its own negative view type and passes every data position
 * straight to the wrapped adapter. While attached, an observer relays the wrapped adapter's change
 * notifications, and footer list changes cause a full refresh. setLayoutManager installs a span
 * lookup so footers fill a whole grid row.
 */
package com.lorvonix.lib.ui.recyclerview.weight;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvonix.lib.viewholder.adapter.RecyclerAdapterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加 footer 的 RecyclerView。setAdapter 的 Adapter 会被包装，footer 排在数据之后，占满整行
 */
public class XRecyclerView extends RecyclerView {

    /**
     * Footers in display order; WrapAdapter reads this list for counts, view types and binding.
     * Adding a view already present does nothing.
     */
    private final List<View> mFooterViews = new ArrayList<>();
    /**
     * Null until an adapter is set; footer changes before then only update the list.
     */
    private WrapAdapter mWrapAdapter;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFooterView(View view) {
        if (view != null && !mFooterViews.contains(view)) {
            mFooterViews.add(view);
            // A full refresh is needed because the item count the RecyclerView holds has changed.
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void removeFooterView(View view) {
        // remove returns false for a view that was never added, and nothing is refreshed then.
        if (mFooterViews.remove(view) && mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A new wrapper is built on every call, while the footer list carries over to it.
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
            // The current lookup is captured before it is replaced, so data items keep the span
            // sizes it gives them.
            final GridLayoutManager.SpanSizeLookup lookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A footer takes the full span count, e.g. 3 in a 3-column grid.
                    if (mWrapAdapter != null && mWrapAdapter.isFooter(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return lookup.getSpanSize(position);
                }
            });
        }
    }

    /**
     * Positions below the wrapped count pass unchanged to the wrapped adapter; positions at or
     * past it are footers handled here.
     */
    private class WrapAdapter extends Adapter<ViewHolder> implements RecyclerAdapterWrapper {
        // footer 的 viewType 从这里往下递减，避开被包装 Adapter 常用的非负值
        private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

        private final Adapter mAdapter;
        private final AdapterDataObserver mObserver;

        WrapAdapter(Adapter adapter) {
            this.mAdapter = adapter;
            // Changes are forwarded with the same positions, since data positions match in both
            // adapters and the footers come after them.
            mObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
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
                    // A move is reported as a full refresh rather than as a move.
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Registered on attach and removed on detach, so the observer relays changes only
            // while this wrapper belongs to a RecyclerView.
            mAdapter.registerAdapterDataObserver(mObserver);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            super.onDetachedFromRecyclerView(recyclerView);
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }

        boolean isFooter(int position) {
            // With 10 data items and 2 footers, positions 10 and 11 are footers.
            return position >= mAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (isFooter(position)) {
                // Footer 0 gets TYPE_FOOTER_BASE and footer 1 gets TYPE_FOOTER_BASE - 1, so each
                // footer has its own type.
                return TYPE_FOOTER_BASE - (position - mAdapter.getItemCount());
            }
            return mAdapter.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Reverses the type mapping: footer type TYPE_FOOTER_BASE - 1 gives index 1, and a
            // wrapped type such as 0 gives a negative index that fails the range check.
            int footerIndex = TYPE_FOOTER_BASE - viewType;
            if (footerIndex >= 0 && footerIndex < mFooterViews.size()) {
                // The holder only gets an empty full-width FrameLayout; the footer view itself is
                // put in at bind time, so the holder can host whichever footer lands at its
                // position.
                FrameLayout container = new FrameLayout(parent.getContext());
                container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                return new ViewHolder(container) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isFooter(position)) {
                // footer 可能被移除后重新加入，绑定时再放入容器
                View footer = mFooterViews.get(position - mAdapter.getItemCount());
                FrameLayout container = (FrameLayout) holder.itemView;
                // A view can have only one parent, so it is taken out of any earlier container
                // before addView.
                if (footer.getParent() != container) {
                    if (footer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) footer.getParent()).removeView(footer);
                    }
                    container.removeAllViews();
                    container.addView(footer);
                }
                return;
            }
            mAdapter.onBindViewHolder(holder, position);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (isFooter(position)) {
                // Footers ignore payloads and always get a full bind.
                onBindViewHolder(holder, position);
                return;
            }
            mAdapter.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() + mFooterViews.size();
        }

        @Override
        public long getItemId(int position) {
            // Footers report NO_ID, so stable ids come only from the wrapped adapter.
            return isFooter(position) ? NO_ID : mAdapter.getItemId(position);
        }

        @Override
        public Adapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getWrappedPosition(int position) {
            // Footers follow all data, so no data position moves and the mapping is the identity.
            return position;
        }

        @Override
        public Object getExtraItem(int position) {
            // Gives the footer view at footer positions and null at data positions.
            return isFooter(position) ? mFooterViews.get(position - mAdapter.getItemCount()) : null;
        }
    }
}
