/*
 * Dialog with a numeric text field and confirm and cancel buttons. The fluent setters only store
 * options, and onCreate applies them when the view is built, so they must be set before the dialog
 * is first shown. Confirm checks the trimmed text by input type, calls onConfirm and dismisses; a
 * failed check shows a toast and keeps the dialog open. Cancel calls onCancel and dismisses.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class XwInputDialog extends BaseDialog implements View.OnClickListener {

    private OnButtonClickListener mListener;
    private TextView tvCancel;
    private TextView tvConfirm;
    private String unit;
    private String hint;
    private String msg;
    private EditText etInput;
    private String dialogName;
    public static final int TYPE_DECIMAL = 0;
    public static final int TYPE_NUMBER = 1;
    /**
     * Starts at 0, which is TYPE_DECIMAL, so decimal mode is the default.
     */
    private int inputType;
    /**
     * Defaults to false, so the cancel button stays hidden unless it is enabled.
     */
    private boolean isCancelBtnVisible;

    public interface OnButtonClickListener {
        void onConfirm(String input);

        void onCancel();
    }

    public XwInputDialog(Context context, OnButtonClickListener listener) {
        super(context, R.style.NobackDialog);
        mListener = listener;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xwinput);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_comfirm);
        etInput = (EditText) findViewById(R.id.et_input);

        // Subclasses can override this after calling super.onCreate, as the truck length dialog
        // does.
        setCanceledOnTouchOutside(false);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        if (!TextUtils.isEmpty(msg)) {
            TextView tvMsg = (TextView) findViewById(R.id.tv_msg);
            tvMsg.setText(msg);
        }

        if (!TextUtils.isEmpty(unit)) {
            TextView tvUnit = (TextView) findViewById(R.id.tv_unit);
            tvUnit.setText(unit);
        }

        if (!TextUtils.isEmpty(hint)) {
            TextView tvHint = (TextView) findViewById(R.id.tv_hint);
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText(hint);
        }

        // Decimal mode keeps the layout's own input type. Any other type switches the field to
        // plain digits.
        if (inputType != TYPE_DECIMAL) {
            etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        if (isCancelBtnVisible) {
            tvCancel.setVisibility(View.VISIBLE);
        } else {
            tvCancel.setVisibility(View.GONE);
        }
    }

    public XwInputDialog setMessage(String message) {
        msg = message;
        return this;
    }

    @Override
    public XwInputDialog setDialogName(String dialogName) {
        this.dialogName = dialogName;
        return this;
    }

    public XwInputDialog setUnit(String unit) {
        this.unit = unit;
        return this;
    }

    public XwInputDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public XwInputDialog setInputType(int type) {
        this.inputType = type;
        return this;
    }

    public XwInputDialog setCancelBtnVisible(boolean b) {
        this.isCancelBtnVisible = b;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_comfirm) {
            String input = etInput.getText().toString().trim();

            if (inputType == TYPE_DECIMAL) {
                try {
                    // Text that does not parse, the empty string included, throws. The empty catch
                    // then sends it unchanged to onConfirm.
                    double distanceDouble = Double.valueOf(input);
                    // For example, "0" or "-3" shows a toast and leaves the dialog open.
                    if (distanceDouble <= 0) {
                        UiTools.showToast(getContext(), "请输入大于0的数字");
                        return;
                    }
                    // Only input that contains a dot is rounded, to one decimal with a US-locale
                    // '.' separator. "4.56" becomes "4.6" and "5." becomes "5.0", while "7" stays
                    // "7".
                    if (input.contains(".")) {
                        DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
                        input = "" + df.format(distanceDouble);
                    }
                } catch (NumberFormatException e) {
                }
            } else if (inputType == TYPE_NUMBER) {
                // Only the character count is checked, so any 3 to 5 characters pass: "099" passes
                // while "99" is rejected.
                if (input.length() < 3 || input.length() > 5) {
                    UiTools.showToast(getContext(), "请输入100~99999之间的数值");
                    return;
                }
            }
            if (mListener != null) {
                mListener.onConfirm(input);
            }
            // Dismisses after the callback, so the dismiss listener runs after onConfirm.
            dismiss();
        } else if (id == R.id.tv_cancel) {
            if (mListener != null) {
                mListener.onCancel();
            }
            dismiss();
        }
    }


    private boolean checkFormat(String input) {
        return true;
    }
}
