/*
 * ViewHolder whose view is shown inside a dialog that the subclass builds. It tracks one chosen
 * value and reports changes first to onChosenChanged and then to the listener given to show. Each
 * show while no dialog is visible builds a new dialog. Dismissal detaches the view from its
 * parent, so the same view can be placed into the next dialog.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.chooser;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.viewholder.ViewHolder;

public abstract class DialogChooserHolder<T> extends ViewHolder implements IChooser<T>, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    private Dialog dialog;
    private OnChooseListener<T> onChooseL;
    private T chosen;

    protected DialogChooserHolder(View view) {
        super(view);
    }

    private void notifyChoose(T chosen) {
        T old = this.chosen;
        this.chosen = chosen;
        onChosenChanged(this.chosen, old);
        if (onChooseL != null) {
            // The listener gets this holder as the chooser, along with the new value.
            onChooseL.onChoose(this, chosen);
        }
    }

    // ChosenChanged 通知子类 数据有改变
    protected void onChosenChanged(T chosen, T old) {
    }

    @Override
    public void onShow(DialogInterface dialog) {

    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Detaching the view matters because Android will not add a view that still has a parent
        // to a new dialog.
        this.dialog = null;
        if (getView().getParent() != null) {
            ((ViewGroup) getView().getParent()).removeView(getView());
        }
    }

    public void show() {
        // A second call while the dialog is still showing does nothing, so no duplicate dialogs
        // appear.
        if (dialog == null || !dialog.isShowing()) {
            dialog = onCreateDialog(getContext());
            dialog.setOnCancelListener(this);
            dialog.setOnDismissListener(this);
            dialog.setOnShowListener(this);
            dialog.show();
        }
    }

    public void show(IChooser.OnChooseListener<T> chooseL) {
        // The listener is replaced even when the dialog is already showing.
        this.onChooseL = chooseL;
        show();
    }

    public void dismiss() {
        // The listener is cleared before dismissing, so later setChosen calls are not reported to
        // it.
        onChooseL = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public T getChosen() {
        return chosen;
    }

    @Override
    public void setChosen(T chosen) {
        // Notifies only on a real change, compared with equals: with "A" chosen, setChosen("A")
        // does nothing, and setChosen(null) notifies with old "A".
        if (chosen == null ? this.chosen != null : !chosen.equals(this.chosen)) {
            notifyChoose(chosen);
        }
    }

    protected abstract Dialog onCreateDialog(Context context);
}
