/*
 * Provides a search bar that inflates a layout with a text field, a clear button and a cancel
 * button, and reports to an optional InputCallBack. Each text change is trimmed and passed to
 * onKeywordChange, and the clear button is hidden while the text is blank. Pressing search or
 * enter with non-blank text drops focus and calls onManualSearch. Cancel drops focus and calls
 * onExit; clear empties the field, which fires the watcher again.
 */
package com.fentadex.commonbusiness.citychooser.activity.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentadex.logistics.lib_common_business.R;

public class TruckSearchView extends RelativeLayout implements View.OnClickListener {
    private TextWatcher watcher;
    private EditText searchEt;
    private View cancelBtn, clearBtn;
    private LayoutInflater mInflater;
    private InputCallBack mInputCallBack;


    public TruckSearchView(Context context) {
        super(context);
        init();
    }

    public TruckSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TruckSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        mInputCallBack = inputCallBack;
    }

    /**
     * 初始化View及一些状态
     */
    private void init() {
        // Inflates straight into this view, so the find calls below search its own children.
        mInflater = LayoutInflater.from(getContext());
        mInflater.inflate(R.layout.view_search_truck, this, true);
        initView();
        initEvent();
    }

    /**
     * 初始化View
     */
    private void initView() {
        searchEt = (EditText) findViewById(R.id.search_et);
        cancelBtn = findViewById(R.id.search_cancel_btn);
        clearBtn = findViewById(R.id.search_clear_btn);
    }

    /**
     * 初始化事件监听
     */
    private void initEvent() {
        clearBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // The field takes focus on construction.
        searchEt.requestFocus();
        watcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, so the clear button hides for "  " just as
                // it does for "".
                if ("".equals(s.toString().trim())) {
                    clearBtn.setVisibility(View.GONE);
                } else {
                    clearBtn.setVisibility(VISIBLE);
                }
                if (mInputCallBack != null) {
                    // The keyword passed on is trimmed; after a clear it is "".
                    mInputCallBack.onKeywordChange(s.toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        searchEt.addTextChangedListener(watcher);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the enter key, so it is handled like the search action. Blank
                // text is ignored and the event is left unhandled.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL)
                        && !TextUtils.isEmpty(v.getText().toString().trim())) {
                    searchEt.clearFocus();
                    search();
                    // Returning true marks the action as consumed.
                    return true;
                }
                return false;
            }
        });


    }

    public void setEditTextHint(String hint) {
        searchEt.setHint(hint);
    }

    public String getKeyword() {
        return searchEt.getText().toString().trim();
    }

    private void search() {
        if (mInputCallBack != null) {
            mInputCallBack.onManualSearch(searchEt.getText().toString().trim());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_cancel_btn) {//取消按钮
            searchEt.clearFocus();
            if (mInputCallBack != null) {
                mInputCallBack.onExit();
            }
        } else if (id == R.id.search_clear_btn) {//清空按钮
            // Emptying the text triggers the watcher, which hides this button and reports an empty
            // keyword.
            searchEt.setText("");
        }
    }

    public interface InputCallBack {
        void onKeywordChange(String keyword);

        void onManualSearch(String keyword);

        void onExit();
    }

}
