package com.lorvonix.lib.commonbusiness.ymmbase.chooser;

/**
 * Chooser with no UI: show immediately reports the current value to a non-null listener. setChosen
 * stores the value without notifying anyone.
 */
public class SingleChoiceChooser<T> implements IChooser<T> {
    private T chosen;

    public SingleChoiceChooser(T chosen) {
        this.chosen = chosen;
    }

    public void show(OnChooseListener<T> l) {
        if (l != null) {
            l.onChoose(this, this.chosen);
        }
    }

    public T getChosen() {
        return this.chosen;
    }

    public void setChosen(T chosen) {
        this.chosen = chosen;
    }
}
