/*
 * View contract through which a presenter of type T is attached.
 */
package com.ixdetor.lib_common.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
