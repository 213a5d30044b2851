/*
 * A clickable orange layout that wraps an inflated button and dials the customer service number
 * from ServiceCall when tapped anywhere on it. Both constructors store the context and run init,
 * which sets the background and centering, inflates the inner view and registers this layout as
 * its own click listener. setBtnText changes only the inner button's label.
 */
package com.fentadex.commonbusiness.servicecall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentadex.logistics.lib_common_business.R;

@Deprecated
public class CallServiceCenterButton extends LinearLayout implements View.OnClickListener {
    private Context ctx;
    private Button btnCall;

    public CallServiceCenterButton(Context ctx) {
        super(ctx);
        this.ctx = ctx;
        init();
    }

    public CallServiceCenterButton(Context ctx, AttributeSet abs) {
        super(ctx, abs);
        this.ctx = ctx;
        init();
    }

    private void init() {
        this.setBackgroundResource(R.drawable.btn_orange2);
        this.setGravity(Gravity.CENTER);
        this.setClickable(true);
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflating with a null parent means the root's layout attributes from XML are not
        // applied, and addView below gives it default params.
        View btnView = inflater.inflate(R.layout.layout_call_service_center, null);
        btnCall = (Button) btnView.findViewById(R.id.btn);
        // The inflated root is made non-clickable so that it does not take clicks meant for this
        // layout's listener.
        btnView.setClickable(false);
        this.addView(btnView);
        this.setOnClickListener(this);
    }

    public void setBtnText(String value) {
        if (btnCall != null) {
            btnCall.setText(value);
        }
    }

    @Override
    public void onClick(View v) {
        ServiceCall.callServiceNumber(ctx);
    }
}
