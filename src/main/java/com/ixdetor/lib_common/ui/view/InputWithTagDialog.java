/*
 * Builds a bottom-anchored dialog with a text input, an optional leading label, a confirm button
 * and an optional tag list, all configured through a Builder. The Builder setters only store
 * values. createInputWithTagDialog hands the Builder to the dialog, and onCreate reads its fields
 * into the views. Confirm reports the trimmed input through OnActionListener.onConfirm, and
 * tapping a tag reports its index through onSelectTag. show() then lets the window take focus and
 * asks for the soft keyboard. The getters for the input and the selected tags return views that
 * are assigned in onCreate, so they need the dialog to have been created first.
 */
package com.ixdetor.lib_common.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fentadex.ymm.widget.dialog.BaseDialog;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.util.SpecialCharFilter;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.utils.KeyboardUtils;

import java.util.List;

/**
 * @description: 包含输入框、标签列表、选择tag的Dialog
 */
public class InputWithTagDialog extends BaseDialog {
    protected Builder                builder;
    protected EditText               etInput;
    protected TextView               txtOk;
    protected TagLayout              tagLayout;
    protected TextView               tvStart;
    /**
     * Read by setContentView in onCreate, so a subclass can assign a different layout in its
     * constructor, before onCreate runs.
     */
    protected int                    layoutId = R.layout.cargo_dialog_input_with_tag;

    protected InputWithTagDialog(Builder builder) {
        super(builder.context, R.style.NobackDialog);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            // Pins the window to the bottom of the screen and sets its attributes to full width
            // and content height.
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        tvStart = (TextView) findViewById(R.id.tv_start_txt);
        tvStart.setText(builder.startTxt);
        // The leading label is hidden entirely when startTxt is null or empty.
        tvStart.setVisibility(StringUtil.isEmpty(builder.startTxt) ? View.GONE : View.VISIBLE);
        etInput = (EditText) findViewById(R.id.input_something);
        etInput.setHint(builder.hint);
        etInput.setImeOptions(builder.imeOptions);
        etInput.setInputType(builder.inputType);
        // setFilters replaces any filters the layout set. maxCount defaults to 0 in the Builder,
        // and a LengthFilter of 0 accepts no characters, so callers need to set a positive
        // maxCount.
        etInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(builder.maxCount),
                new SpecialCharFilter()
        });
        // 限制小数点位数
        if (builder.dotCount > 0) {
            // Keeps at most one digit after the first dot. For "12.345", position is 2 and 2 < 6 -
            // 2, so the text becomes subSequence(0, 4), which is "12.3". For "12.3", 2 < 2 is
            // false and the text is kept. The rewrite fires this watcher again, but the shortened
            // text then passes the check, so it does not loop.
            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    if (s != null) {
                        String text = s.toString();
                        int position = text.indexOf(".");
                        if (position != -1 && position < (text.length() - 1 - 1)) {
                            s.clear();
                            s.append(text.subSequence(0, (position + 2)));
                        }
                    }
                }
            });
        }
        // 回显上次选择
        if (!TextUtils.isEmpty(builder.lastValue)) {
            // Runs after the filters and watcher are installed, so the restored value is also
            // length-limited and cut to one decimal. The cursor is then moved to the end.
            etInput.setText(builder.lastValue);
            etInput.setSelection(etInput.getText().length());
        }
        txtOk = (TextView) findViewById(R.id.btn_ok);
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the callback, but the dialog itself stays open.
                // The listener must dismiss it. An empty input is reported as "".
                KeyboardUtils.hideKeyboard(etInput);
                if (builder.onActionListener != null) {
                    builder.onActionListener.onConfirm(InputWithTagDialog.this, etInput.getText().toString().trim());
                }
            }
        });
        // tag展示
        tagLayout = (TagLayout) findViewById(R.id.grid_hint);
        tagLayout.setTagBackgroundRes(R.drawable.cargo_sel_pickable_tag);
        // At most two rows of tags are laid out. The toggle state from the Builder controls
        // whether they start expanded.
        tagLayout.setMaxRowCount(2);
        tagLayout.setToggleState(builder.tagToggleState);
        tagLayout.setAllowMutiChosen(builder.multipleSelect);
        tagLayout.setColorStateList(ContextCompat.getColorStateList(getContext(), R.color.colorlist_tag_text));
        // With a null or empty tag list the layout is hidden and no selection listener is
        // attached, so onSelectTag never fires.
        if (CollectionUtil.isNotEmpty(builder.tags)) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setTags(builder.tags);
            if (!StringUtil.isEmpty(builder.selectTag)) {
                // Both the single default tag and the previous selection are applied when present,
                // in this order.
                tagLayout.selectTag(builder.selectTag);
            }
            if (!CollectionUtil.isEmpty(builder.lastSelectTags)) {
                tagLayout.selectTags(builder.lastSelectTags);
            }
            if (builder.autoSelect) {
                etInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }
            // The position is the index into the list given to setTags.
            tagLayout.setOnItemSelectedListener(new TagLayout.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, TextView textView) {
                    if (builder.onActionListener != null) {
                        builder.onActionListener.onSelectTag(InputWithTagDialog.this, position);
                    }
                }
            });
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // Runs after super.show(). Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets the
        // window take focus and connect to the input method, and SOFT_INPUT_STATE_ALWAYS_VISIBLE
        // asks for the keyboard when it gains focus.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    public EditText getEtInput() {
        return etInput;
    }

    /**
     * Returns the very list passed to setTags, or null if none was set.
     */
    public List<String> getTags() {
        return builder.tags;
    }

    /**
     * tagLayout is assigned in onCreate, so calling this before the dialog is created throws a
     * NullPointerException.
     */
    public List<String> getSelectTags() {
        return tagLayout.getSelectedTags();
    }

    /**
     * The self-referencing type parameter lets a subclass builder's setters return the subclass
     * type, so chained calls keep its extra setters. Unset fields keep Java defaults: 0, false or
     * null.
     */
    public static class Builder<SubBuilder extends Builder> {

        private String                hint;
        private String                startTxt;
        private String                lastValue;
        private int                   maxCount;
        private int                   dotCount;
        private List<String>          tags;
        private List<String>          lastSelectTags;
        private boolean               tagToggleState;
        private String                selectTag;
        private int                   inputType;
        private OnActionListener      onActionListener;
        private boolean               multipleSelect;
        private int                   imeOptions;
        private Context               context;
        private boolean               autoSelect;

        /**
         * @param context 上下文
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param hint 提示文案
         */
        public SubBuilder setHint(String hint) {
            this.hint = hint;
            return builder();
        }

        /**
         * @param startTxt 最左侧的文字
         */
        public SubBuilder setStartTxt(String startTxt) {
            this.startTxt = startTxt;
            return builder();
        }

        /**
         * @param lastValue 输入值回显
         */
        public SubBuilder setLastValue(String lastValue) {
            this.lastValue = lastValue;
            return builder();
        }

        /**
         * @param maxCount 输入字符最大值
         */
        public SubBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return builder();
        }

        /**
         * @param tags 等待推荐的标签数据
         */
        public SubBuilder setTags(List<String> tags) {
            this.tags = tags;
            return builder();
        }

        /**
         * @param tagToggleState 标签的展开状态
         */
        public SubBuilder setTagToggleState(boolean tagToggleState) {
            this.tagToggleState = tagToggleState;
            return builder();
        }

        /**
         * @param selectTag 默认选中的标签
         */
        public SubBuilder setSelectTag(String selectTag) {
            this.selectTag = selectTag;
            return builder();
        }

        /**
         * @param inputType 输入框形式
         */
        public SubBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return builder();
        }

        /**
         * @param imeOptions 键盘Action类型
         */
        public SubBuilder setImeOptions(int imeOptions) {
            this.imeOptions = imeOptions;
            return builder();
        }

        /**
         * @param dotCount 大于0时限制输入为一位小数
         */
        public SubBuilder setDotCount(int dotCount) {
            this.dotCount = dotCount;
            return builder();
        }
        /**
         * @param onActionListener dialog事件监听器
         */
        public SubBuilder setActionListener(OnActionListener onActionListener) {
            this.onActionListener = onActionListener;
            return builder();
        }

        /**
         * @param multipleSelect tag是否可以支持多选
         */
        public SubBuilder setMultipleSelect(boolean multipleSelect) {
            this.multipleSelect = multipleSelect;
            return builder();
        }

        public SubBuilder setAutoSelect(boolean autoSelect) {
            this.autoSelect = autoSelect;
            return builder();
        }
        /**
         * @param lastSelectTags 上次选择的tag
         */
        public SubBuilder setLastSelectTags(List<String> lastSelectTags) {
            this.lastSelectTags = lastSelectTags;
            return builder();
        }

        /**
         * Unchecked cast. It is correct only when SubBuilder is the runtime class of this builder.
         */
        protected SubBuilder builder() {
            return (SubBuilder) this;
        }

        /**
         * The dialog keeps this Builder, not a copy, and reads it in onCreate. Setter calls made
         * after creation but before the first show still take effect.
         */
        public InputWithTagDialog createInputWithTagDialog() {
            return new InputWithTagDialog(builder());
        }
    }

    /**
     * Both callbacks receive the dialog so the listener can dismiss it, since neither click
     * handler does.
     */
    public interface OnActionListener {
        /**
         * 点击确定按钮
         *
         * @param dialog         dialog对象
         * @param editTextResult 输入框的内容
         */
        void onConfirm(InputWithTagDialog dialog, String editTextResult);

        /**
         * 点选标签
         *  @param dialog   dialog对象
         * @param position 选择的标签index
         */
        void onSelectTag(InputWithTagDialog dialog, int position);

    }
}
