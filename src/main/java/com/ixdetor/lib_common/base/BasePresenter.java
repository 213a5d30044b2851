/*
 * Presenter contract with resume, pause and destroy lifecycle callbacks.
 */
package com.ixdetor.lib_common.base;

public interface BasePresenter {
    void resume();
    void pause();
    void destroy();
}
