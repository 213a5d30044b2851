/*
 * Tracks selected items with an optional cap, keeping a HashSet for lookups and a list in
 * selection order, and changes both together. Each add or remove goes through setSelection. It
 * notifies the single listener with the new count, or, when adding at the cap, with the cap
 * instead. A cap of 0 means unlimited.
 */
package com.lorvonix.lib.album;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class Selector<T> {
    private HashSet<T> mSelectionSet = new HashSet<>();
    private ArrayList<T> selectionInOrderList = new ArrayList<>();
    private OnSelectionChangeListener mOnSelectionCountChangeL;
    private int mSelectionMax;

    /**
     * @param selectionMax <=0 支持无限, 大于0 有最大值限制
     */
    public Selector(int selectionMax) {
        setSelectionMax(selectionMax);
    }

    public Selector() {
        this(0);
    }

    public void setSelectionMax(int selectionMax) {
        if (selectionMax <= 0) {
            // Negative values clamp to 0, the unlimited case. Lowering the cap does not drop items
            // that are already selected.
            selectionMax = 0;
        }
        mSelectionMax = selectionMax;
    }

    public void clear() {
        if (!mSelectionSet.isEmpty()) {
            mSelectionSet.clear();
            selectionInOrderList.clear();
            // Notifies only when something was actually cleared.
            notifySelectionChanged();
        }
    }

    public boolean add(T f) {
        return setSelection(f, true);
    }

    public boolean remove(T f) {
        return setSelection(f, false);
    }

    /**
     * Returns the internal list itself, in the order items were added, so it reflects later
     * changes.
     */
    public ArrayList<T> getSelectionInOrderList() {
        return selectionInOrderList;
    }

    public boolean isSelected(T f) {
        return mSelectionSet.contains(f);
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener onSelectionCountChangeL) {
        OnSelectionChangeListener oldL = mOnSelectionCountChangeL;
        mOnSelectionCountChangeL = onSelectionCountChangeL;
        // A newly set listener is told the current count at once. Setting the same listener again,
        // or setting null, produces no call.
        if (oldL != mOnSelectionCountChangeL) {
            notifySelectionChanged();
        }
    }

    private void notifySelectionChanged() {
        if (mOnSelectionCountChangeL != null) {
            mOnSelectionCountChangeL.onSelectionChanged(this, mSelectionSet.size());
        }
    }

    private void notifySelectionFull() {
        if (mOnSelectionCountChangeL != null) {
            mOnSelectionCountChangeL.onSelectionFull(this, mSelectionMax);
        }
    }


    public Collection<T> getSelectedData() {
        return mSelectionSet;
    }

    public int getSelectionCount() {
        return mSelectionSet.size();
    }

    public boolean isFull() {
        return mSelectionMax > 0 && mSelectionSet.size() >= mSelectionMax;
    }

    /**
     * 设置是否被选中
     *
     * @param f
     * @param isSelected
     * @return 是否更改了
     */
    public boolean setSelection(T f, boolean isSelected) {
        boolean isChanged = false;
        // Adding at the cap fires onSelectionFull and returns false, even if f is already
        // selected. For example, max 9 with 9 selected.
        if (mSelectionMax > 0 && isSelected && mSelectionSet.size() >= mSelectionMax) {
            notifySelectionFull();
        } else {
            if (isSelected) {
                // Duplicates are found through the list's equals, so re-adding a selected item
                // returns false with no notification.
                if (!selectionInOrderList.contains(f)) {
                    selectionInOrderList.add(f);
                    mSelectionSet.add(f);
                    notifySelectionChanged();
                    isChanged = true;
                }
            } else {
                // Deselecting always notifies and returns true, whether or not f was selected.
                selectionInOrderList.remove(f);
                mSelectionSet.remove(f);
                notifySelectionChanged();
                isChanged = true;
            }
        }

        return isChanged;
    }

    public interface OnSelectionChangeListener {
        void onSelectionChanged(Selector<?> selectorManager, int selectedCount);

        void onSelectionFull(Selector<?> selectorManager, int newValue);
    }
}
