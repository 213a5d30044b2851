/*
 * Chooser holding a chosen value; show takes a listener that later gets the chooser and the value.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.chooser;

/**
 * 选择器：show 时选择完成后回调 OnChooseListener
 */
public interface IChooser<T> {

    void show(OnChooseListener<T> l);

    T getChosen();

    void setChosen(T chosen);

    interface OnChooseListener<T> {
        void onChoose(IChooser<T> chooser, T chosen);
    }
}
