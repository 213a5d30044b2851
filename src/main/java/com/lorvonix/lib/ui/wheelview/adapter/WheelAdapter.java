/*
 * Supplies wheel items by count and index, with a reverse lookup from item to index.
 */
package com.lorvonix.lib.ui.wheelview.adapter;

/**
 * 滚轮数据适配器
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    /**
     * 不在数据中时返回 -1
     */
    int indexOf(T o);
}
