/*
 * Compound header view that inflates a fixed layout into itself and lets the caller fill in a
 * name, an auth-state label and a failure-reason hint, plus one action label whose text, click
 * listener and visibility the caller controls.
 */
package com.fentadex.commonbusiness.auth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;

public class AuthFailHeader extends LinearLayout {
    private TextView tvName;
    private TextView tvHint;
    private TextView tvAuthState;
    private TextView tvAction;

    public AuthFailHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the layout's children directly, so the findViewById
        // lookups below only succeed after this call.
        inflate(context, R.layout.header_auth_fail, this);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        tvAuthState = (TextView) findViewById(R.id.tv_auth_state);
        tvAction = (TextView) findViewById(R.id.tv_action);

    }

    public void setName(CharSequence text) {
        tvName.setText(text);
    }

    public void setAuthState(CharSequence state) {
        tvAuthState.setText(state);
    }

    /**
     * The failure reason is shown in the hint view, not a separate reason view.
     */
    public void setAuthFailReason(CharSequence reason) {
        tvHint.setText(reason);
    }

    public void setActionListener(CharSequence text, View.OnClickListener onClickListener) {
        tvAction.setText(text);
        tvAction.setOnClickListener(onClickListener);
    }

    /**
     * GONE also removes the action's layout space.
     */
    public void setActionVisible(boolean visible) {
        if (visible) {
            tvAction.setVisibility(VISIBLE);
        } else {
            tvAction.setVisibility(GONE);
        }
    }
}
