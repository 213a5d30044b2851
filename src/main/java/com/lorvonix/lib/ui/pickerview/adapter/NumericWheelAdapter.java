/*
 * Maps a contiguous integer range onto wheel positions: index i shows minValue + i, and both ends
 * count, so values 1 to 12 give 12 items with index 0 showing 1.
 */
package com.lorvonix.lib.ui.pickerview.adapter;

import com.lorvonix.lib.ui.wheelview.adapter.WheelAdapter;

/**
 * 数值类型的滚轮数据适配器
 */
public class NumericWheelAdapter implements WheelAdapter {

    /** 滚轮的最小值 */
    private int minValue;


    /** 滚轮的最大值 */
    private int maxValue;

    /**
     * 构造函数
     * @param minValue 滚轮的最小值
     * @param maxValue 滚轮的最大值
     */
    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        // Out-of-range indexes give the Integer 0 instead of null.
        return 0;
    }

    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    public int indexOf(Object o) {
        try {
            // Null or non-Integer input lands in the catch and gives -1; minValue 5 with 8 gives
            // index 3.
            return (Integer) o - minValue;
        } catch (Exception e) {
            return -1;
        }
    }

}
