/*
 * Wraps one truck attribute value of type T with its display text, a type code from the TYPE_
 * constants and the isOriginalSelected flag; as a Loggable, getComposed hands back the wrapped
 * value.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.Loggable;

public class TruckAttrBean<T> implements Loggable {


    /**
     * Values for type; an unset type reads as TYPE_COMMON because the int field starts at 0.
     */
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_ADDED = 1;
    public static final int TYPE_NO_LIMIT = 2;
    public static final int TYPE_RANGE = 3;

    private T attr;
    private String displayText;
    private int type;
    private boolean isOriginalSelected;

    public T getAttr() {
        return attr;
    }

    public void setAttr(T attr) {
        this.attr = attr;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isOriginalSelected() {
        return isOriginalSelected;
    }

    public void setOriginalSelected(boolean originalSelected) {
        isOriginalSelected = originalSelected;
    }

    @Override
    public Object getComposed() {
        return attr;
    }
}
