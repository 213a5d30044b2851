/*
 * Wraps a data item with a selectable flag and a selected flag, and reports selection changes to a
 * listener. setSelected ignores calls while the item is not selectable or when the value would not
 * change, so listeners only see actual transitions.
 */
package com.lorvonix.lib.album;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @param <T> 实体
 */
public class Selectable<T> {
    private T data;
    private boolean isSelectable;
    private boolean isSelected;
    public OnSelectedChangeListener<? super T> onSelectedChangeListener;

    public Selectable(T data) {
        this(data, true);
    }

    public Selectable(T data, boolean isSelectable) {
        this.data = data;
        this.isSelectable = isSelectable;
        this.isSelected = false;
    }

    /**
     * Returns null for a null collection. Otherwise it returns a new list in iteration order,
     * where each element starts selectable and unselected.
     */
    public static <U> List<Selectable<U>> selectableList(Collection<U> collection) {
        List<Selectable<U>> selectables = null;
        if (collection != null) {
            selectables = new ArrayList<>();
            for (U u : collection) {
                selectables.add(new Selectable<U>(u));
            }
        }
        return selectables;
    }

    public T getData() {
        return data;
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener<? super T> l) {
        this.onSelectedChangeListener = l;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        // Uses the stored listener; the two-argument form lets a caller pass a different listener
        // for a single change.
        setSelected(selected, onSelectedChangeListener);
    }

    public void setSelected(boolean selected, OnSelectedChangeListener<? super T> listener) {
        if (isSelectable()) {
            if (this.isSelected != selected) {
                // The flag is updated before the listener runs, so isSelected() inside the
                // callback already returns the new value.
                this.isSelected = selected;
                if (listener != null) {
                    listener.onSelectedChanged(this, selected);
                }
            }
        }
    }

    public interface OnSelectedChangeListener<T> {
        void onSelectedChanged(Selectable<? extends T> selectable, boolean newSelected);
    }
}
