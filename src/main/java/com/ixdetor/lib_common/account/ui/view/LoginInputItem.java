/*
 * Compound input row for a login form: it inflates a fixed layout into itself, labels and limits
 * the text field from XML attributes, and adds a delete icon that clears the field. The text
 * watcher and the focus listener both decide the icon's visibility, so it shows only while the
 * field has focus and holds text. Children appearing in the root layout get a bouncing
 * vertical-scale animation.
 */
package com.ixdetor.lib_common.account.ui.view;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetor.lib_common.R;

public class LoginInputItem extends LinearLayout {

    TextView nameTv;
    EditText inputEt;
    ImageView deleteIv;
    LinearLayout rootLL;

    public LoginInputItem(Context context) {
        this(context, null, 0);
    }

    public LoginInputItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here; the child views must be looked up before init() runs,
     * because init() uses all of them.
     */
    public LoginInputItem(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_login_input_item, this);
        nameTv = (TextView) findViewById(R.id.tv_name);
        inputEt = (EditText) findViewById(R.id.et_input);
        deleteIv = (ImageView) findViewById(R.id.iv_delete);
        rootLL = (LinearLayout) findViewById(R.id.root_layout);
        init(context, attrs);
    }

    protected void init(final Context context, @Nullable AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.LoginInputItem);
        String name = arr.getString(R.styleable.LoginInputItem_itemName);
        String hint = arr.getString(R.styleable.LoginInputItem_itemHint);
        // Defaults to 18 characters when itemMaxInput is not set, including when attrs is null
        // from the one-argument constructor.
        int maxCount = arr.getInteger(R.styleable.LoginInputItem_itemMaxInput, 18);
        arr.recycle();

        nameTv.setText(name);
        inputEt.setHint(hint);
        // setFilters replaces any filters set in the layout; longer input is truncated, e.g. with
        // 18 pasting 20 characters keeps the first 18.
        inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});
        inputEt.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Focus is checked too, so text set from code while the field is unfocused keeps
                // the icon hidden.
                if (s.toString().length() > 0 && inputEt.hasFocus()) {
                    deleteIv.setVisibility(View.VISIBLE);
                } else {
                    deleteIv.setVisibility(View.GONE);
                }
            }
        });
        inputEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    deleteIv.setVisibility(View.GONE);
                } else {
                    if (inputEt.getText().length() > 0) {
                        deleteIv.setVisibility(View.VISIBLE);
                    } else {
                        deleteIv.setVisibility(View.GONE);
                    }
                }
            }
        });
        deleteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires afterTextChanged with empty text, which hides the icon; focus is
                // then requested and the keyboard forced open so the user can retype at once.
                inputEt.setText("");
                inputEt.requestFocus();
                InputMethodManager imm = (InputMethodManager) context
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEt, InputMethodManager.SHOW_FORCED);
            }
        });

        LayoutTransition animation = new LayoutTransition();
        animation.setDuration(300);
        rootLL.setLayoutTransition(animation);
        // The target is left null because LayoutTransition sets each appearing child as target;
        // with the linear interpolator each of the five keyframe steps takes 60 ms of the 300 ms
        // duration.
        ObjectAnimator addItemAnim = ObjectAnimator.ofFloat(null, "scaleY",
                0f, 1.3f, 0.8f, 1.1f, 0.9f, 1f).setDuration(animation.getDuration(LayoutTransition.APPEARING));
        addItemAnim.setInterpolator(new LinearInterpolator());
        animation.setAnimator(LayoutTransition.APPEARING, addItemAnim);
    }

    /**
     * Exposes the inner field so callers can read or preset the entered text.
     */
    public EditText getInput() {
        return inputEt;
    }

}
