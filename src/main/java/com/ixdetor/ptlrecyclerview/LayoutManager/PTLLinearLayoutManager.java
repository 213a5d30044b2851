/*
 * A LinearLayoutManager built from an orientation alone, with reverseLayout fixed to false.
 */
package com.ixdetor.ptlrecyclerview.LayoutManager;

import android.support.v7.widget.LinearLayoutManager;

/**
 * 分页列表使用的线性布局管理器
 */
public class PTLLinearLayoutManager extends LinearLayoutManager {

    public PTLLinearLayoutManager(int orientation) {
        // LinearLayoutManager 的这个构造方法不使用 Context
        super(null, orientation, false);
    }
}
