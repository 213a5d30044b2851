/*
 * Abstract CommonAdapter base that keeps a Context and adds wrappers over loadData, appendData and
 * getData, a bounds-checked getItem, and a per-item button click channel. Subclasses call
 * notifyBtnClick from their item views. The call reaches the listener set through
 * setItemBtnClickListener, or a no-op default until one is set.
 */
package com.fentadex.logistics.common.uis.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.lorvonix.lib.viewholder.adapter.CommonAdapter;

import java.util.List;

public abstract class SimpleListAdapter<T> extends CommonAdapter<T> {

    private Context context;
    private ItemBtnClickListener<T> mListener = new ItemBtnClickListener<T>() {
        @Override
        public void onItemBtnClick(long btnId, int position, T bean) {
            // do nothing.
        }
    };

    public SimpleListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void updateData(List<T> list) {
        loadData(list);
    }

    public void clear() {
        loadData(null);
    }

    @Deprecated
    public void append(@NonNull List<T> list) {
        appendData(list);
    }

    public List<T> getDatas() {
        return getData();
    }

    @Deprecated
    public void setDatas(List<T> list) {
        loadData(list);
    }

    /**
     * True for positions 0 through getCount() - 1.
     */
    public boolean inList(int position) {
        return position >= 0 && position < getCount();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions return null instead of throwing. With 3 items, positions 0 to 2
        // return items, and 3 or -1 return null.
        return position < /*这里一定要用<, 不能用<= */ getData().size() && position >= 0
                ? getData().get(position) : null;
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    public void setItemBtnClickListener(@NonNull ItemBtnClickListener<T> listener) {
        mListener = listener;
    }

    protected void notifyBtnClick(long id, int position, T bean) {
        mListener.onItemBtnClick(id, position, bean);
    }


    public interface ItemBtnClickListener<T> {
        /**
         * item某个按钮被点击
         *
         * @param btnId    按钮id
         * @param position 被点击item位置
         * @param bean     item对应的数据bean
         */
        void onItemBtnClick(long btnId, int position, T bean);
    }
}
