/*
 * Builds a labeled text field with a delete icon from an inflated layout and styled attributes.
 * The icon shows only while the field both holds text and has focus; the text watcher and the
 * focus listener each recheck these conditions. Tapping the icon clears the field, refocuses it
 * and opens the soft keyboard. The root layout animates appearing children with a bouncing
 * vertical scale.
 */
package com.fentadex.logistics.widgets;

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

import com.fentadex.logistics.lib_common_business.R;

/**
 * 登录输入 Item ，有删除按钮
 */

public class LoginInputItem extends LinearLayout {

    TextView nameTv;
    EditText inputEt;
    ImageView deleteIv;
    LinearLayout rootLL;

    public LoginInputItem(Context context) {
        this(context, null);
    }

    public LoginInputItem(final Context context,
                          @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginInputItem(final Context context,
                          @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the lookups below search the inflated children; init
        // runs after them because it uses those fields.
        LayoutInflater.from(context).inflate(R.layout.layout_login_input_item, this);
        nameTv = findViewById(R.id.tv_name);
        inputEt = findViewById(R.id.et_input);
        deleteIv = findViewById(R.id.iv_delete);
        rootLL = findViewById(R.id.root_layout);
        init(context, attrs);
    }

    protected void init(final Context context,
                        @Nullable AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoginInputItem);
        String name = typedArray.getString(R.styleable.LoginInputItem_itemName);
        String hint = typedArray.getString(R.styleable.LoginInputItem_itemHint);
        // The input length limit falls back to 18 characters when the attribute is absent.
        int maxCount = typedArray.getInteger(R.styleable.LoginInputItem_itemMaxInput, 18);
        // Recycled once every value has been read; the TypedArray must not be touched after this.
        typedArray.recycle();
        nameTv.setText(name);
        inputEt.setHint(hint);
        // setFilters replaces any filters already on the field, such as ones from the layout, with
        // just this length limit.
        inputEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxCount)});

        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Focus is checked too, so text set from code while the field is unfocused leaves
                // the icon hidden.
                if (s.toString().length() > 0 && inputEt.hasFocus()) {
                    deleteIv.setVisibility(VISIBLE);
                } else {
                    deleteIv.setVisibility(GONE);
                }
            }
        });
        inputEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the icon even when text remains; gaining focus shows it only
                // if there is text.
                if (!hasFocus) {
                    deleteIv.setVisibility(GONE);
                } else {
                    if (inputEt.getText().length() > 0) {
                        deleteIv.setVisibility(VISIBLE);
                    } else {
                        deleteIv.setVisibility(GONE);
                    }
                }
            }
        });
        deleteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing fires the text watcher, which hides the icon because the length drops
                // to 0.
                inputEt.setText("");
                inputEt.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Opens the keyboard right after focusing, so the user can type again at once.
                imm.showSoftInput(inputEt, InputMethodManager.SHOW_FORCED);
            }
        });


        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(300);
        rootLL.setLayoutTransition(layoutTransition);

        // The keyframes overshoot and settle: 0 to 1.3, then 0.8, 1.1, 0.9 and finally 1.0. They
        // run over the transition's appearing duration, which setDuration set to 300 ms. The null
        // target is filled in by LayoutTransition with each appearing child.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(null, "scaleY", 0, 1.3f, 0.8f, 1.1f, 0.9f,
                1.0f).setDuration(layoutTransition.getDuration(LayoutTransition.APPEARING));
        // Linear timing spreads the keyframes evenly over the duration, leaving the bounce shape
        // to the values themselves.
        showAnimator.setInterpolator(new LinearInterpolator());
        layoutTransition.setAnimator(LayoutTransition.APPEARING, showAnimator);
    }

    /**
     * Gives callers the inner field for reading its text or attaching their own listeners.
     */
    public EditText getInput() {
        return inputEt;
    }
}
