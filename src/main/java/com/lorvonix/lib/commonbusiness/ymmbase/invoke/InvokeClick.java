/*
 * Click listener base for invokes; addLog returns a new listener that forwards each click to this
 * one unchanged.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

import android.view.View;

public abstract class InvokeClick implements View.OnClickListener {

    public InvokeClick addLog() {
        return new InvokeClick() {
            InvokeClick click = InvokeClick.this;

            @Override
            public void onClick(View v) {
                click.onClick(v);
            }
        };
    }
}
