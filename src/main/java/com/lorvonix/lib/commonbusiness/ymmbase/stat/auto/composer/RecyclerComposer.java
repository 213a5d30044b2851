/*
 * Resolves the data item behind a RecyclerView row so it can be auto-logged. compose unwraps
 * nested RecyclerAdapterWrapper layers and translates the position at each step until it reaches a
 * RecyclerAdapter, whose getItem supplies the item. Rows the wrapper supplies itself come from
 * getExtraItem, and every other case falls back to the default DefRecycler composer.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.composer;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.lorvonix.lib.autolog.composer.Composers;
import com.lorvonix.lib.autolog.composer.ItemComposer;
import com.lorvonix.lib.viewholder.adapter.RecyclerAdapter;
import com.lorvonix.lib.viewholder.adapter.RecyclerAdapterWrapper;

/**
 * RecyclerView item 获取Composer
 * <p>
 * 1. 如果Adapter 是RecyclerAdapter，直接用getItem获取Item
 * 2. 如果Adapter 包装了RecyclerAdapter( 即 Wrapper )，则剥去Wrapper，再考虑第一条
 * 3. 不满足1,2的话，使用系统默认的获取 item 的方法
 */
public class RecyclerComposer implements ItemComposer<RecyclerView> {

    private ItemComposer<RecyclerView> def = new Composers.DefRecycler();

    @Override
    public Object compose(@NonNull RecyclerView view, int index) {
        RecyclerView.Adapter adapter = view.getAdapter();
        // index is rewritten while unwrapping, so the original row index is kept here for the
        // default composer.
        final int viewIndex = index;
        while (adapter != null && legal(index, adapter.getItemCount())) {
            if (adapter instanceof RecyclerAdapterWrapper) {
                int pos = ((RecyclerAdapterWrapper) adapter).getWrappedPosition(index);
                RecyclerView.Adapter subAdapter = ((RecyclerAdapterWrapper) adapter).getWrappedAdapter();
                // A wrapped position outside the inner adapter's range, such as -1 or a value at
                // or past its item count, marks a row the wrapper supplies itself. That row is
                // fetched with the outer index.
                if (!legal(pos, subAdapter.getItemCount())) {
                    return ((RecyclerAdapterWrapper) adapter).getExtraItem(index);
                }
                index = pos;
                adapter = subAdapter;
                continue;
            }

            if (adapter instanceof RecyclerAdapter) {
                try {
                    return ((RecyclerAdapter) adapter).getItem(index);
                } catch (Exception ignore) {
                }
            }
            // Reached for an adapter of another type or when getItem throws. Like a null adapter
            // or an out-of-range index at the loop test, this ends at the default composer with
            // the original index.
            break;
        }
        return def.compose(view, viewIndex);
    }

    private boolean legal(int index, int len) {
        return index >= 0 && index < len;
    }
}
