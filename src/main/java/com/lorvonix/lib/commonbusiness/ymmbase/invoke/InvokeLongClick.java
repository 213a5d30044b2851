/*
 * Long-click listener base for invokes; addLog returns a new listener that forwards each long
 * click to this one and returns its answer.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.invoke;

import android.view.View;

public abstract class InvokeLongClick implements View.OnLongClickListener {

    public InvokeLongClick addLog() {
        return new InvokeLongClick() {
            InvokeLongClick click = InvokeLongClick.this;

            @Override
            public boolean onLongClick(View v) {
                return click.onLongClick(v);
            }
        };
    }
}
