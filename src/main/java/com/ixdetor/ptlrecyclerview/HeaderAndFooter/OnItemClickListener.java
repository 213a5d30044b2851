/*
 * Callback for a tap on a list item at its adapter position.
 */
package com.ixdetor.ptlrecyclerview.HeaderAndFooter;

/**
 * 列表条目点击回调，position 为条目在适配器中的位置
 */
public interface OnItemClickListener {
    void OnItemClick(int position);
}
