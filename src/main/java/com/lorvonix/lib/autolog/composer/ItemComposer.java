/*
 * Maps a list view and an index to that item's log data.
 */
package com.lorvonix.lib.autolog.composer;

/**
 * 由列表控件和位置得到该项的数据
 */
public interface ItemComposer<V> {

    Object compose(V view, int index);
}
