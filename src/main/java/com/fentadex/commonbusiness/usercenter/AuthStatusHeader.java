/*
 * A header row that inflates its own layout into itself and offers setters for a status hint and a
 * submit button. setSubmitBtn makes the button visible and sets its text and click listener in one
 * call. setSubmitBtnVibility only changes the button's visibility.
 */
package com.fentadex.commonbusiness.usercenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;

public class AuthStatusHeader extends LinearLayout {
    private TextView tvStatusHint, tvCommit;

    public AuthStatusHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Using this view as the inflate root attaches the inflated children here, so the
        // findViewById lookups below can find them.
        LayoutInflater.from(context).inflate(R.layout.header_auth_status, this);
        tvStatusHint = (TextView) findViewById(R.id.tv_status_hint);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
    }

    public void setStatusHint(String text) {
        tvStatusHint.setText(text);
    }

    public void setSubmitBtn(String text, OnClickListener listener) {
        tvCommit.setVisibility(VISIBLE);
        tvCommit.setText(text);
        tvCommit.setOnClickListener(listener);
    }

    public void setSubmitBtnVibility(int visibility) {
        tvCommit.setVisibility(visibility);
    }

}
