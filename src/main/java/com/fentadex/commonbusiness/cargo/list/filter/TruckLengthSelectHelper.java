/*
 * Shows a drop-down grid of truck lengths, built from the truck length table with key "-3" passed
 * as ignored, and turns the tapped cell into a float length for the listener. The "-2" cell opens
 * a decimal input dialog instead. That dialog's confirm reports the typed length, and its cancel
 * reports -1 with an empty name. mValue is shared by the grid callback, the dialog and the getter
 * and setter, and it holds the last length reported.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fentadex.commonbusiness.metadata.AttributeApi;
import com.fentadex.commonbusiness.metadata.Filter;
import com.fentadex.commonbusiness.metadata.TruckConfiguration;
import com.lorvonix.lib.commonbusiness.ymmbase.util.InputMethodUtils;

import java.util.Collections;
import java.util.List;

public class TruckLengthSelectHelper extends XSingleSelectHelper {

    /**
     * The filter passes "-3" as its only ignored key and keeps every value as it is.
     */
    private AttributeApi<String, String> mTruckLengthApi = TruckConfiguration.truckLengthApi(new Filter<String, String>() {
        @Override
        public List<String> ignoreKeys() {
            return Collections.singletonList("-3");
        }

        @Override
        public String modifyValue(String key, String oldV) {
            return oldV;
        }
    });

    public interface OnTruckLengthSelectListener {
        void onTruckLengthSelect(float truckLength, String truckLengthName);
    }

    private OnTruckLengthSelectListener mListener;
    private String[] mTruckLengthArray;
    private float mValue;

    public TruckLengthSelectHelper(View anchorView, OnTruckLengthSelectListener listener) {
        super(anchorView.getContext(), null, anchorView, null);

        // This same array feeds both the grid labels and getTruckLengthFromArrayPosition, so a
        // grid position always indexes the raw string it shows.
        mTruckLengthArray = mTruckLengthApi.arrayValues();
        setItemArray(mTruckLengthArray);

        mListener = listener;
        // mInnerListener is a field initializer, so it has already run by the time the constructor
        // body gets here and is not null.
        setOnSelectListener(mInnerListener);
    }

    /**
     * Float's own text form is used, so 4.2f gives "4.2米" and 13f gives "13.0米".
     */
    public static String getTruckLengthName(float truckLength) {
        return truckLength + "米";
    }

    public float getTruckLength() {
        return mValue;
    }

    /**
     * Only stores the value; the grid highlight and the listener are not touched.
     */
    public void setTruckLength(float length) {
        mValue = length;
    }

    /**
     * Changes only the label. The array keeps the raw strings, so "-1" shows "不限车长", "-2" shows
     * "其他" and "6.8" shows "6.8米".
     */
    @Override
    protected String convertText(int position, String item) {
        if ("-1".equals(item)) {
            return "不限车长";
        }
        if ("-2".equals(item)) {
            return "其他";
        }
        return item + "米";
    }

    /**
     * An out-of-range position or a non-numeric string gives -1. The "-1" item also parses to -1,
     * so the no-limit cell and the fallback report the same value.
     */
    private float getTruckLengthFromArrayPosition(int position) {
        float length = -1;
        if (position >= 0 && position < mTruckLengthArray.length) {
            try {
                length = Float.valueOf(mTruckLengthArray[position]);
            } catch (NumberFormatException e) {
                length = -1;
            }
        }
        return length;
    }

    private XSingleSelectHelper.OnSelectedListener mInnerListener = new OnSelectedListener() {
        @Override
        public void onItemSelected(int position) {
            if (position >= 0 && position < mTruckLengthArray.length) {
                float truckLength = getTruckLengthFromArrayPosition(position);
                // "-2" stands for a custom length entered by the user
                if (truckLength == -2) {
                    // The dialog is built once on first use and reused for later custom entries.
                    if (null == mInputDialog) {
                        mInputDialog = new InputDialog(getContext());
                    }
                    mInputDialog.setDialogName("truckLengthDialog");
                    mInputDialog.show();
                } else {
                    // The no-limit cell also takes this branch, so it is reported as -1 with the
                    // name "-1.0米".
                    mValue = truckLength;
                    if (mListener != null) {
                        mListener.onTruckLengthSelect(mValue, TruckLengthSelectHelper.getTruckLengthName(mValue));
                    }
                }
            }
        }
    };

    private InputDialog mInputDialog;

    private class InputDialog extends XwInputDialog implements XwInputDialog.OnButtonClickListener {

        public InputDialog(Context context) {
            super(context, null);

            setOnButtonClickListener(this);
            // Decimal mode makes XwInputDialog reject values of 0 or less, and rounds input that
            // contains a dot to one decimal before onConfirm.
            setInputType(XwInputDialog.TYPE_DECIMAL);

            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // InputMethodUtils.hide takes an Activity, so the keyboard is hidden only when
                    // the helper's context is one. This runs on every dismissal.
                    if (TruckLengthSelectHelper.this.getContext() instanceof Activity) {
                        InputMethodUtils.hide((Activity) TruckLengthSelectHelper.this.getContext());
                    }
                }
            });
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Runs after the base onCreate, so it overrides that method's
            // setCanceledOnTouchOutside(false). A touch outside only dismisses: it reaches neither
            // onCancel nor the listener, and mValue stays unchanged.
            setCanceledOnTouchOutside(true);
        }

        @Override
        public final void onConfirm(String input) {
            // Empty input counts as a cancel and reports -1.
            if (TextUtils.isEmpty(input)) {
                onCancel();
                return;
            }
            float length;
            try {
                // XwInputDialog passes non-numeric text through unchanged, so it ends up here and
                // is treated as a cancel.
                length = Float.valueOf(input);
            } catch (NumberFormatException e) {
                onCancel();
                return;
            }

            mValue = length;
            if (mListener != null) {
                mListener.onTruckLengthSelect(mValue, getTruckLengthName(mValue));
            }
        }

        @Override
        public final void onCancel() {
            // -1 with an empty name tells the listener that no length is chosen.
            mValue = -1;
            if (mListener != null) {
                mListener.onTruckLengthSelect(mValue, "");
            }
        }
    }
}
