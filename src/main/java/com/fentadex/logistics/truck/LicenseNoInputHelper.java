/*
 * Wires an input row so that an empty field opens the prefix panel instead of the soft keyboard,
 * and any text closes it. Text changes and row clicks both route through this class:
 * afterTextChanged shows or hides the panel, and onClick chooses between the panel and the
 * keyboard. A chosen prefix replaces the whole field text and puts the cursor at its end.
 */
package com.fentadex.logistics.truck;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lorvonix.lib.commonbusiness.ymmbase.ui.YmmInputItemLayout;
import com.lorvonix.lib.util.UiTools;

/**
 * 车牌号输入帮助类
 */
public class LicenseNoInputHelper implements InputTruckNumberPrefixHelper.InputListener, TextWatcher, View.OnClickListener {

    private InputTruckNumberPrefixHelper helper;
    private YmmInputItemLayout layout;
    private EditText input;

    public LicenseNoInputHelper(YmmInputItemLayout layout) {
        input = layout.getEditText();
        this.layout = layout;
        input.addTextChangedListener(this);
        // The panel is anchored to the EditText and reports the chosen prefix back through
        // onChoiceOver.
        this.helper = new InputTruckNumberPrefixHelper(input.getContext(), input, this);
        layout.setOnClickListener(this);
    }

    @Override
    public void onChoiceOver(String code) {
        // setText triggers afterTextChanged; a non-empty code hides the panel. For example, a
        // one-character code gives text length 1 and a cursor at position 1.
        input.setText(code);
        input.setSelection(code.length());
    }

    public void startListen() {
        input.addTextChangedListener(this);
    }

    /**
     * While the listener is removed, edits no longer open or close the panel.
     */
    public void stopListen() {
        input.removeTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text re-attaches the row click listener, which onClick detaches once text exists,
        // then opens the panel and hides the keyboard.
        if (TextUtils.isEmpty(input.getText())) {
            layout.setOnClickListener(this);
            showChoice();
        } else {
            hideChoice();
        }
    }

    private void showChoice() {
        helper.showInputPanel();
        UiTools.hideSoftInputWindow(input.getContext(), input);
    }

    private void hideChoice() {
        helper.dissmissPanel();
    }

    @Override
    public void onClick(View v) {
        // 输入为空时弹出前缀选择面板，否则改用软键盘输入
        if (TextUtils.isEmpty(input.getText().toString())) {
            showChoice();
        } else {
            // Detaching keeps later taps on the row from reaching here until the text is cleared
            // again, which re-attaches the listener.
            layout.setOnClickListener(null);
            UiTools.showSoftInputWindow(input.getContext(), input);
        }
    }
}
