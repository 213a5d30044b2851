/*
 * GridView that shows full-row footer views after its data. setAdapter wraps the given adapter in
 * FooterAdapter. The wrapper pads the last data row with invisible cells, then reserves one row of
 * columns() cells per footer. The first cell of each footer row holds the footer inside a
 * FullWidthLayout sized to the grid's inner width, and the other cells are padding. mFooterViews
 * lives on the grid: adding or removing a footer notifies the wrapper, whose getCount and getView
 * read the list live. The wrapper keeps one observer on the wrapped adapter only while observers
 * are registered on the wrapper itself.
 */
package com.lorvonix.lib.ui.gridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加 footer 的 GridView。footer 排在数据之后，各占一整行
 * 实现方式：数据最后一行用空格子补齐，每个 footer 占一行的格子，第一个格子放 footer 并按整个 GridView 的宽度测量
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Ordered footers, one row each; null and duplicate views are never added.
     */
    private final List<View> mFooterViews = new ArrayList<>();
    private FooterAdapter mFooterAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addFooterView(View view) {
        if (view != null && !mFooterViews.contains(view)) {
            mFooterViews.add(view);
            // Without an adapter there is nothing to refresh; the footer appears once an adapter
            // is set, because the wrapper reads this list live.
            if (mFooterAdapter != null) {
                mFooterAdapter.notifyChanged();
            }
        }
    }

    public boolean removeFooterView(View view) {
        // Returns false, and notifies nothing, when the view was not a footer.
        boolean removed = mFooterViews.remove(view);
        if (removed && mFooterAdapter != null) {
            mFooterAdapter.notifyChanged();
        }
        return removed;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Footers survive adapter changes because they are stored on the grid, not in the wrapper.
        mFooterAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(mFooterAdapter);
    }

    private int columns() {
        int columns = getNumColumns();
        // Non-positive column counts fall back to 1, so the row arithmetic below never divides by
        // zero.
        return columns > 0 ? columns : 1;
    }

    /**
     * 按 GridView 的宽度测量，使 footer 横跨整行
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Uses the grid's inner width: a 720px grid with 16px padding on each side gives
            // 688px. The width is forced EXACTLY so the footer spans every column instead of one
            // cell.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class FooterAdapter implements WrapperListAdapter {
        private static final int TYPE_EMPTY = -1;
        private static final int TYPE_FOOTER = -2;

        private final ListAdapter mAdapter;
        /**
         * Observers registered on this wrapper; the list is copied before each dispatch so a
         * callback may unregister during it.
         */
        private final List<DataSetObserver> mObservers = new ArrayList<>();
        /**
         * Single relay registered on the wrapped adapter while mObservers is non-empty.
         */
        private final DataSetObserver mInnerObserver;

        FooterAdapter(ListAdapter adapter) {
            this.mAdapter = adapter;
            mInnerObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyChanged();
                }

                @Override
                public void onInvalidated() {
                    for (DataSetObserver observer : new ArrayList<>(mObservers)) {
                        observer.onInvalidated();
                    }
                }
            };
        }

        void notifyChanged() {
            for (DataSetObserver observer : new ArrayList<>(mObservers)) {
                observer.onChanged();
            }
        }

        /**
         * 数据加上补齐最后一行的空格子
         */
        private int paddedDataCount() {
            int count = mAdapter.getCount();
            int columns = columns();
            // Rounds the data count up to a full row. Example: 7 items in 3 columns gives (7 + 2)
            // / 3 * 3 = 9, so positions 7 and 8 are padding; 0 items give 0.
            return (count + columns - 1) / columns * columns;
        }

        @Override
        public int getCount() {
            // Example: 7 items, 3 columns and 2 footers give 9 + 2 * 3 = 15. Footer 0 sits at 9
            // and footer 1 at 12; positions 10, 11, 13 and 14 are padding.
            return paddedDataCount() + mFooterViews.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            // Padding and footer positions have no data item, so they report null here and id -1.
            return position < mAdapter.getCount() ? mAdapter.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < mAdapter.getCount() ? mAdapter.getItemId(position) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < mAdapter.getCount()) {
                return mAdapter.getView(position, convertView, parent);
            }
            int dataEnd = paddedDataCount();
            // A footer cell is the first cell of a row after the padded data; (position - dataEnd)
            // / columns() gives the footer's index.
            if (position >= dataEnd && (position - dataEnd) % columns() == 0) {
                View footer = mFooterViews.get((position - dataEnd) / columns());
                // A new container is made on each call. The footer is removed from any earlier
                // parent first, because a view can have only one parent.
                FullWidthLayout container = new FullWidthLayout(parent.getContext());
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                container.addView(footer);
                return container;
            }
            // 空格子
            View empty = convertView != null && getItemViewType(position) == TYPE_EMPTY ? convertView : new View(parent.getContext());
            // Invisible with zero minimum height, so the padding cell keeps its place in the row
            // without showing anything.
            empty.setVisibility(View.INVISIBLE);
            empty.setMinimumHeight(0);
            return empty;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < mAdapter.getCount()) {
                return mAdapter.getItemViewType(position);
            }
            int dataEnd = paddedDataCount();
            if (position >= dataEnd && (position - dataEnd) % columns() == 0) {
                return TYPE_FOOTER;
            }
            return TYPE_EMPTY;
        }

        @Override
        public int getViewTypeCount() {
            // footer 与空格子的负数 type 不参与复用
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            // Footers alone keep the adapter non-empty, so the grid's empty view stays hidden
            // while any footer exists.
            return mAdapter.isEmpty() && mFooterViews.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            if (position < mAdapter.getCount()) {
                return mAdapter.isEnabled(position);
            }
            // Footer cells can be clicked; padding cells cannot.
            return getItemViewType(position) == TYPE_FOOTER;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The first observer attaches the relay to the wrapped adapter.
            if (mObservers.isEmpty()) {
                mAdapter.registerDataSetObserver(mInnerObserver);
            }
            mObservers.add(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // The relay is detached only when the last observer leaves; an unknown observer
            // changes nothing.
            if (mObservers.remove(observer) && mObservers.isEmpty()) {
                mAdapter.unregisterDataSetObserver(mInnerObserver);
            }
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }
    }
}
