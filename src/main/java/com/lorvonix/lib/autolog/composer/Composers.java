/*
 * Ready-made composers: one that records nothing, one that gives an object's class simple name,
 * and one that gives a list position.
 */
package com.lorvonix.lib.autolog.composer;

import android.support.v7.widget.RecyclerView;

/**
 * 常用的 Composer
 */
public class Composers {

    /**
     * 总是 null，即不记录
     */
    public static class NULL implements StrComposer<Object> {
        @Override
        public String compose(Object obj) {
            return null;
        }
    }

    /**
     * 类的简单名
     */
    public static class SimpleName implements StrComposer<Object> {
        @Override
        public String compose(Object obj) {
            // An anonymous class gives an empty simple name.
            return obj == null ? null : obj.getClass().getSimpleName();
        }
    }

    /**
     * 取不到条目数据时使用：记录位置
     */
    public static class DefRecycler implements ItemComposer<RecyclerView> {
        @Override
        public Object compose(RecyclerView view, int index) {
            // The index is boxed to an Integer.
            return index;
        }
    }
}
