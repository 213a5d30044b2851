/*
 * Caches the child views of a list item in a SparseArray keyed by view id and stored as the item
 * view's tag, so findViewById runs once per id for each item view.
 */
package com.ixdetor.lib_common.ui.view;

import android.util.SparseArray;
import android.view.View;

/**
 * ListView/GridView 条目的子 View 缓存，缓存在 convertView 的 tag 中
 */
public class ViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View convertView, int id) {
        // Assumes the tag is either unset or already this SparseArray; a tag of any other type
        // makes this cast throw.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            // An id that is not found caches null, so the lookup runs again on the next call.
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
