/*
 * Builds a filter panel in which the user picks truck lengths and truck types from two grids, can
 * type a custom length, can toggle an LCL check box, and then confirms. Each grid item is a
 * TruckAttrBean whose committed flag (originalSelected) is kept apart from the grid's pending
 * checked positions. Clicks, clearSelected() and custom-length entry change only the grid. The
 * confirm button copies grid state into the committed flags and reports it through OnPickListener,
 * and reset() copies the committed flags back onto the grid. Item lists come from
 * TruckConfiguration attribute APIs chosen by the required flags, with an optional '<4.2米' range
 * item. In multiple-choice mode the no-limit item excludes all others, one item stays checked, and
 * counts are capped.
 */
package com.fentadex.commonbusiness.cargo.list.filter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.activity.widget.ListenedDrawRelativeLayout;
import com.fentadex.commonbusiness.metadata.AttributeApi;
import com.fentadex.commonbusiness.metadata.AttributeBean;
import com.fentadex.commonbusiness.metadata.Filter;
import com.fentadex.commonbusiness.metadata.TruckConfiguration;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.util.Numbers;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.UiTools;
import com.lorvonix.lib.viewholder.adapter.CommonAdapter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Inflates its layout into itself from the constructor, so every view field and both adapters
 * exist as soon as the object is built, and the public setters can be called right after
 * construction.
 */
public class TruckLengthAndTypePicker extends ListenedDrawRelativeLayout {

    public static final String RANGE_TRUCK_LENGTH_SEPARATOR = "-";


    /**
     * Called from the confirm button only after checkParams() passes. Lengths arrive sorted by
     * getSortList() (range items first, then values ascending) and types arrive in grid order,
     * each paired with its display text. checked is the LCL box state at that moment.
     */
    public interface OnPickListener {
        void onPick(List<Pair<TruckLengthOpt, String>> truckLengthsAndTexts,
                    List<Pair<Integer, String>> truckTypesAndTexts,
                    boolean checked);
    }


    private GridView mLengthGridView;
    private GridView mTypeGridView;
    private View mLclDivider;
    private CheckBox mLclCheckBox;
    private View mConfirmBtn;
    private EditText mTruckLengthEt;
    private View confirmEditBtn;

    private TextView mTruckLengthTitleTv;
    private TextView mTruckTypeTitleTv;

    /**
     * The TruckAttrBean items in each adapter carry the committed selection in originalSelected,
     * while the GridView's own checked positions hold the pending selection that getView paints
     * from.
     */
    private TextAdapter<TruckLengthOpt> mLengthAdapter;
    private TextAdapter<Integer> mTypeAdapter;
    private OnPickListener mOnPickListener;

    /**
     * Committed LCL state, written by init(), setLclChecked() and confirm, and put back on the
     * check box by reset().
     */
    private boolean lclOriginalchecked;
    /**
     * Stored by setFilterLcl(), which also shows or hides the LCL check box and its divider.
     */
    private boolean filterLcl;
    /**
     * Starts true, so init() shows the custom-length input; setTruckLengthEditable() changes it
     * later.
     */
    private boolean isTruckLengthEditable = true;
    /**
     * The required flags choose which attribute API feeds each grid. For lengths the required API
     * drops key '-1', the key that getTruckLengthData() marks as TYPE_NO_LIMIT.
     */
    private boolean isTruckLengthRequired;
    private boolean isTruckTypeRequired;
    /**
     * When true, getTruckLengthData() adds an interval item [0, 4.2) displayed as '<4.2米'.
     */
    private boolean truckLengthSupportRangeFilter;

    /**
     * Caps on checked items, enforced only in multiple-choice mode by the click handlers,
     * checkParams() and lengthLimitReached(); both start at 100.
     */
    private int maxTruckLengthCount = 100;
    private int maxTruckTypeCount = 100;

    private ScrollView mScrollView;
    private View mTruckLengthEtWrapper;

    /**
     * Default length source: keys '-3' and '-2' are dropped, '-1' is labelled with the
     * unspecified-length text, and every other value gets the metre string appended, e.g. '9.6'
     * becomes '9.6' followed by R.string.meter.
     */
    private AttributeApi<String, String> mTruckLengthApi = TruckConfiguration.truckLengthApi(new Filter<String, String>() {
        @Override
        public List<String> ignoreKeys() {
            return Arrays.asList(new String[]{"-3", "-2"});
        }

        @Override
        public String modifyValue(String key, String oldV) {
            return "-1".equals(key)
                    ? getContext().getString(R.string.filter_truck_length_unspecified)
                    : oldV + getContext().getString(R.string.meter);
        }
    });

    // 必选时不包含不限
    private AttributeApi<String, String> mRequiredTruckLengthApi = TruckConfiguration.truckLengthApi(new Filter<String, String>() {
        @Override
        public List<String> ignoreKeys() {
            // Same labelling as the default source, but '-1' is dropped as well, so no length item
            // becomes TYPE_NO_LIMIT.
            return Arrays.asList(new String[]{"-1", "-3", "-2"});
        }

        @Override
        public String modifyValue(String key, String oldV) {
            return "-1".equals(key)
                    ? getContext().getString(R.string.filter_truck_length_unspecified)
                    : oldV + getContext().getString(R.string.meter);
        }
    });

    /**
     * Default type source: key 0 is dropped, and the code equal to
     * TruckLengthAndTypeUtils.TRUCK_TYPE_NO_LIMIT is relabelled with the unspecified-type text;
     * other labels pass through unchanged.
     */
    private AttributeApi<Integer, String> mTruckTypeApi = TruckConfiguration.truckTypeApi(new Filter<Integer, String>() {
        @Override
        public List<Integer> ignoreKeys() {
            return Collections.singletonList(0);
        }

        @Override
        public String modifyValue(Integer key, String oldV) {
            return key == TruckLengthAndTypeUtils.TRUCK_TYPE_NO_LIMIT
                    ? getContext().getString(R.string.filter_truck_type_unspecified)
                    : oldV;
        }
    });

    // 必选时不包含不限
    private AttributeApi<Integer, String> mRequiredTruckTypeApi = TruckConfiguration.truckTypeApi(new Filter<Integer, String>() {
        @Override
        public List<Integer> ignoreKeys() {
            // getTruckTypeData() marks the no-limit item by comparing keys with
            // TRUCK_TYPE_NO_LIMIT, so whether any no-limit item survives in required mode depends
            // on that constant being among these dropped keys.
            return Arrays.asList(new Integer[]{-1, 0, 99});
        }

        @Override
        public String modifyValue(Integer key, String oldV) {
            return key == TruckLengthAndTypeUtils.TRUCK_TYPE_NO_LIMIT
                    ? getContext().getString(R.string.filter_truck_type_unspecified)
                    : oldV;
        }
    });

    /**
     * Source-only marker on the choice-mode int parameters. It declares no allowed values, so the
     * setters accept any int and only compare it with ListView.CHOICE_MODE_MULTIPLE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChoiceMode {

    }

    /**
     * Only this constructor calls init(); the other two delegate here, so inflation and wiring
     * happen exactly once whichever constructor is used.
     */
    public TruckLengthAndTypePicker(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TruckLengthAndTypePicker(@NonNull Context context) {
        this(context, null);
    }

    public TruckLengthAndTypePicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnPickListener(OnPickListener onPickListener) {
        mOnPickListener = onPickListener;
    }

    public void setFilterLcl(boolean filterLcl) {
        this.filterLcl = filterLcl;
        if (filterLcl) {
            mLclCheckBox.setVisibility(VISIBLE);
            mLclDivider.setVisibility(VISIBLE);
        } else {
            mLclCheckBox.setVisibility(GONE);
            mLclDivider.setVisibility(GONE);
        }
    }

    /**
     * Shows or hides the wrapper around the custom-length input. The stored flag is read again
     * only in init().
     */
    public void setTruckLengthEditable(boolean truckLengthEditable) {
        isTruckLengthEditable = truckLengthEditable;
        if (isTruckLengthEditable) {
            mTruckLengthEtWrapper.setVisibility(VISIBLE);
        } else {
            mTruckLengthEtWrapper.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds the length list to add or drop the range item and marks item 0 as committed; the
     * rebuilt beans start uncommitted apart from item 0. Grid checked positions are not touched
     * here, so reset() or setTruckLength() brings the grid in line with the new committed state.
     */
    public void setTruckLengthSupportRangeFilter(boolean truckLengthSupportRangeFilter) {
        this.truckLengthSupportRangeFilter = truckLengthSupportRangeFilter;
        if (mLengthAdapter != null) {
            mLengthAdapter.loadData(getTruckLengthData());
            mLengthAdapter.getItem(0).setOriginalSelected(true);
            mLengthAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same rebuild as the range setter, but it swaps in the API with or without '-1'. Item 0 of
     * the new list is marked committed; with both required and range filtering on, item 0 is the
     * '<4.2米' item.
     */
    public void setTruckLengthRequired(boolean isTruckLengthRequired) {
        this.isTruckLengthRequired = isTruckLengthRequired;
        if (mLengthAdapter != null) {
            mLengthAdapter.loadData(getTruckLengthData());
            mLengthAdapter.getItem(0).setOriginalSelected(true);
            mLengthAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the type list from the required or default type API and marks item 0 committed,
     * leaving the grid's checks as they were.
     */
    public void setTruckTypeRequired(boolean isTruckTypeRequired) {
        this.isTruckTypeRequired = isTruckTypeRequired;
        if (mTypeAdapter != null) {
            mTypeAdapter.loadData(getTruckTypeData());
            mTypeAdapter.getItem(0).setOriginalSelected(true);
            mTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hands the mode straight to the GridView. The title switches to the multi-select wording only
     * for CHOICE_MODE_MULTIPLE; any other value gets the single-choice title.
     */
    public void setTruckLengthChoiceMode(@ChoiceMode int choiceMode) {
        mLengthGridView.setChoiceMode(choiceMode);
        if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
            mTruckLengthTitleTv.setText(R.string.common_biz_truck_length_title_multi);
        } else {
            mTruckLengthTitleTv.setText(R.string.default_filter_truck_length);
        }
    }

    public void setMaxTruckLengthCount(int maxTruckLengthCount) {
        this.maxTruckLengthCount = maxTruckLengthCount;
    }

    public void setTruckTypeChoiceMode(@ChoiceMode int choiceMode) {
        mTypeGridView.setChoiceMode(choiceMode);
        if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
            mTruckTypeTitleTv.setText(R.string.common_biz_truck_type_title_multi);
        } else {
            mTruckTypeTitleTv.setText(R.string.truck_type_3);
        }
    }

    public void setMaxTruckTypeCount(int maxTruckTypeCount) {
        this.maxTruckTypeCount = maxTruckTypeCount;
    }

    /**
     * 获取车型
     */
    public List<Integer> getTruckType() {
        List<TruckAttrBean<Integer>> truckTypeBeans = mTypeAdapter.getDataCopy();
        List<Integer> truckTypes = null;
        if (CollectionUtil.isNotEmpty(truckTypeBeans)) {
            truckTypes = new ArrayList<>();
            for (int i = 0; i < truckTypeBeans.size(); i++) {
                if (truckTypeBeans.get(i).isOriginalSelected()) {
                    truckTypes.add(truckTypeBeans.get(i).getAttr());
                }
            }
        }
        return truckTypes;
    }


    /**
     * Clears pending checks, uncommits and unchecks the no-limit item, then commits and checks the
     * matching type. indexOfTruckType() falls back to 0, so an unknown code selects the first
     * item. Committed flags already set on other items are not cleared, so they still appear in
     * getTruckType().
     */
    public void setTruckType(int truckType) {
        mTypeGridView.clearChoices();

        // 不限
        int noLimitItemIndex = getNoLimitItemIndex(mTypeAdapter);
        if (noLimitItemIndex != -1) {
            mTypeAdapter.getItem(noLimitItemIndex).setOriginalSelected(false);
            mTypeGridView.setItemChecked(noLimitItemIndex, false);
        }

        int truckTypeIndex = indexOfTruckType(truckType);
        mTypeAdapter.getItem(truckTypeIndex).setOriginalSelected(true);
        mTypeGridView.setItemChecked(truckTypeIndex, true);
        mTypeAdapter.notifyDataSetChanged();
    }

    /**
     * 获取车长
     */
    @Nullable
    public List<TruckLengthOpt> getTruckLength() {
        List<TruckAttrBean<TruckLengthOpt>> truckLengthBeans = mLengthAdapter.getDataCopy();
        List<TruckLengthOpt> truckLengths = null;
        if (CollectionUtil.isNotEmpty(truckLengthBeans)) {
            truckLengths = new ArrayList<>();
            for (int i = 0; i < truckLengthBeans.size(); i++) {
                if (truckLengthBeans.get(i).isOriginalSelected()) {
                    truckLengths.add(truckLengthBeans.get(i).getAttr());
                }
            }
        }
        return truckLengths;
    }

    /**
     * A length with no matching item is added as the custom item only when it is a
     * TruckLengthOptValue. An unmatched interval is ignored, which leaves the grid with no checks
     * after clearChoices().
     */
    public void setTruckLength(TruckLengthOpt truckLength) {
        mLengthGridView.clearChoices();

        int truckLengthIndex = indexOfTruckLength(truckLength);

        if (truckLengthIndex < 0) {
            if (truckLength instanceof TruckLengthOptValue) {
                // Passing true makes the new custom item committed as well as checked.
                addEditingLength((TruckLengthOptValue) truckLength, true);
            }

        } else {
            // 不限
            int noLimitItemIndex = getNoLimitItemIndex(mLengthAdapter);
            if (noLimitItemIndex != -1) {
                mLengthAdapter.getItem(noLimitItemIndex).setOriginalSelected(false);
                mLengthGridView.setItemChecked(noLimitItemIndex, false);
            }

            mLengthAdapter.getItem(truckLengthIndex).setOriginalSelected(true);
            mLengthGridView.setItemChecked(truckLengthIndex, true);
            mLengthAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty list selects item 0. Otherwise the no-limit item is dropped and each listed type is
     * committed and checked; an unknown code also lands on item 0 through indexOfTruckType(), and
     * a duplicate simply re-checks the same position.
     */
    public void setTruckType(List<Integer> truckTypes) {
        mTypeGridView.clearChoices();
        // 不限
        if (CollectionUtil.isEmpty(truckTypes)) {
            mTypeAdapter.getItem(0).setOriginalSelected(true);
            mTypeGridView.setItemChecked(0, true);
        } else {
            // 不限
            int noLimitItemIndex = getNoLimitItemIndex(mTypeAdapter);
            if (noLimitItemIndex != -1) {
                mTypeAdapter.getItem(noLimitItemIndex).setOriginalSelected(false);
                mTypeGridView.setItemChecked(noLimitItemIndex, false);
            }
            for (int i = 0; i < truckTypes.size(); i++) {
                int truckTypeIndex = indexOfTruckType(truckTypes.get(i));
                mTypeAdapter.getItem(truckTypeIndex).setOriginalSelected(true);
                mTypeGridView.setItemChecked(truckTypeIndex, true);
            }
            mTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirrors the list type setter. Lengths without an existing item go through
     * addEditingLength(), which keeps a single custom item, so two unmatched values end with only
     * the last one in the grid.
     */
    public void setTruckLength(List<TruckLengthOpt> truckLengths) {
        mLengthGridView.clearChoices();
        // 不限
        if (CollectionUtil.isEmpty(truckLengths)) {
            mLengthAdapter.getItem(0).setOriginalSelected(true);
            mLengthGridView.setItemChecked(0, true);
        } else {
            // 不限
            int noLimitItemIndex = getNoLimitItemIndex(mLengthAdapter);
            if (noLimitItemIndex != -1) {
                mLengthAdapter.getItem(noLimitItemIndex).setOriginalSelected(false);
                mLengthGridView.setItemChecked(noLimitItemIndex, false);
            }
            for (int i = 0; i < truckLengths.size(); i++) {
                int truckLengthIndex = indexOfTruckLength(truckLengths.get(i));
                if (truckLengthIndex < 0) {
                    if (truckLengths.get(i) instanceof TruckLengthOptValue) {
                        addEditingLength((TruckLengthOptValue) truckLengths.get(i), true);
                    }
                } else {
                    mLengthAdapter.getItem(truckLengthIndex).setOriginalSelected(true);
                    mLengthGridView.setItemChecked(truckLengthIndex, true);
                }
            }
            mLengthAdapter.notifyDataSetChanged();
        }
    }


    public boolean getLclChecked() {
        return mLclCheckBox.isChecked();
    }

    /**
     * Sets both the committed and the displayed LCL state, so a later reset() keeps this value.
     */
    public void setLclChecked(boolean lclChecked) {
        lclOriginalchecked = lclChecked;
        mLclCheckBox.setChecked(lclChecked);
    }

    /**
     * Runs inside the constructor. The required and range flags are still false here, so the
     * default APIs supply both lists, and item 0 of each grid is committed and checked as the
     * starting selection, with LCL off.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_truck_length_and_type_picker, this, true);
        initView();
        initEvent();
        if (isTruckLengthEditable) {
            mTruckLengthEtWrapper.setVisibility(VISIBLE);
        } else {
            mTruckLengthEtWrapper.setVisibility(GONE);
        }
        mLengthAdapter.getItem(0).setOriginalSelected(true);
        mLengthGridView.setItemChecked(0, true);
        mTypeAdapter.getItem(0).setOriginalSelected(true);
        mTypeGridView.setItemChecked(0, true);
        lclOriginalchecked = false;
        mLclCheckBox.setChecked(false);
    }

    /**
     * Looks up the child views by id and builds both adapters. initEvent() and the rest of init()
     * use these fields, so this must run first.
     */
    private void initView() {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorBg));
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mLclCheckBox = (CheckBox) findViewById(R.id.lcl_checkBox);
        mLclDivider = findViewById(R.id.lcl_divider);
        mTruckLengthTitleTv = (TextView) findViewById(R.id.truck_length_title_tv);
        mTruckTypeTitleTv = (TextView) findViewById(R.id.truck_type_title_tv);
        mTruckLengthEtWrapper = findViewById(R.id.truck_length_et_wrapper);
        confirmEditBtn = findViewById(R.id.edit_btn);
        mTruckLengthEt = (EditText) findViewById(R.id.truck_length_et);
        mConfirmBtn = findViewById(R.id.confirm_btn);
        mLengthGridView = (GridView) findViewById(R.id.length_gridview);
        mTypeGridView = (GridView) findViewById(R.id.type_gridview);
        mLengthAdapter = new TextAdapter<>(getContext(), TextAdapter.TYPE_TRUCK_LENGTH);
        mLengthAdapter.loadData(getTruckLengthData());
        mLengthGridView.setAdapter(mLengthAdapter);

        mTypeAdapter = new TextAdapter<>(getContext(), TextAdapter.TYPE_TRUCK_TYPE);
        mTypeAdapter.loadData(getTruckTypeData());
        mTypeGridView.setAdapter(mTypeAdapter);
    }

    /**
     * Wires the custom-length input, both grids and the confirm button. Every handler here changes
     * only grid checks; committed flags change only inside the confirm handler.
     */
    private void initEvent() {
        // The edit button is the second route to submit the typed length, alongside the keyboard's
        // done action.
        confirmEditBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEditingTruckLength();
            }
        });

        mTruckLengthEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The edit button appears only while the input holds text.
                if (TextUtils.isEmpty(mTruckLengthEt.getText())) {
                    confirmEditBtn.setVisibility(GONE);
                } else {
                    confirmEditBtn.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mTruckLengthEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // IME_NULL is what arrives for the enter key, so done and enter both call the same
                // save routine and report the action as consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    saveEditingTruckLength();
                    handled = true;
                }
                return handled;
            }
        });
        // Paired with the four-character length filter below, this limits entries to forms such as
        // '12.5' or '100'.
        mTruckLengthEt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                //保证小数点只能保留一位
                String lastInputContent = dest.toString();
                // When the existing text has a '.', an insertion ending two or more places after
                // it is refused by returning an empty string. For '4.2' (dot at 1), typing at the
                // end gives dend 3, and 3 - 1 = 2, so it is refused. For '4.', dend 2 gives 1, so
                // the digit is kept. Returning null accepts the input unchanged.
                if (lastInputContent.contains(".")) {
                    int index = lastInputContent.indexOf(".");
                    if (dend - index >= 2) {
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(4)});

        // In multiple-choice mode the GridView has already toggled the clicked position before
        // this listener runs. The code below adjusts that toggle: it keeps no-limit exclusive,
        // stops the selection from becoming empty and undoes a check that exceeds the maximum. In
        // single mode the grid's own checking stands.
        mLengthGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TruckAttrBean truckLengthItem = mLengthAdapter.getItem(position);

                if (mLengthGridView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                    switch (truckLengthItem.getType()) {
                        case TruckAttrBean.TYPE_COMMON:
                        case TruckAttrBean.TYPE_ADDED:
                        case TruckAttrBean.TYPE_RANGE:
                            // 普通项、自定义项、区间项与不限互斥

                            int noLimitItemIndex = getNoLimitItemIndex(mLengthAdapter);
                            // The no-limit item is unchecked first so it does not count toward the
                            // cap tested below.
                            if (noLimitItemIndex != -1) {
                                mLengthGridView.setItemChecked(noLimitItemIndex, false);
                            }

                            if (mLengthGridView.getCheckedItemCount() == 0) {
                                // 当前没有选中项，保持点击项选中
                                mLengthGridView.setItemChecked(position, true);
                            } else if (mLengthGridView.getCheckedItemCount() > maxTruckLengthCount) {
                                // The toggle has already pushed the count past the cap. For
                                // example, with max 3, clicking a fourth item gives 4 > 3, so the
                                // clicked item is unchecked again after the toast.
                                ToastUtil.showToast(getContext(), getResources().getString(R.string.common_biz_truck_length_max_alert, maxTruckLengthCount));
                                mLengthGridView.setItemChecked(position, false);
                            }
                            break;
                        case TruckAttrBean.TYPE_NO_LIMIT:
                            // 不限与其他项互斥
                            if (mLengthGridView.getCheckedItemCount() > 1) {
                                // 之前已经有选中项，清除所有状态只保留不限
                                mLengthGridView.clearChoices();
                                // clearChoices() also removes no-limit itself, so it is checked
                                // again here.
                                mLengthGridView.setItemChecked(position, true);
                            } else if (mLengthGridView.getCheckedItemCount() == 0) {
                                // A count of 0 means the user tapped no-limit while it was the
                                // only checked item, so the tap is undone.
                                mLengthGridView.setItemChecked(position, true);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // A refresh is needed because TextAdapter.getView() paints each cell from the
                // grid's checked state. Picking a grid item also discards any half-typed custom
                // length and closes the keyboard.
                mLengthAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(mTruckLengthEt.getText())) {
                    mTruckLengthEt.setText("");
                }
                mTruckLengthEt.clearFocus();
                mLengthGridView.requestFocus();
                hideKeyboard();
            }
        });

        // Same adjustment logic as the length grid, checked against maxTruckTypeCount. It also
        // clears the custom-length text but does not hide the keyboard.
        mTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TruckAttrBean truckTypeItem = mTypeAdapter.getItem(position);
                if (mTypeGridView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
                    switch (truckTypeItem.getType()) {
                        case TruckAttrBean.TYPE_COMMON:
                        case TruckAttrBean.TYPE_ADDED:
                        case TruckAttrBean.TYPE_RANGE:
                            // 普通项、自定义项、区间项与不限互斥

                            int noLimitItemIndex = getNoLimitItemIndex(mTypeAdapter);
                            if (noLimitItemIndex != -1) {
                                mTypeGridView.setItemChecked(noLimitItemIndex, false);
                            }

                            if (mTypeGridView.getCheckedItemCount() == 0) {
                                // 当前没有选中项，保持点击项选中
                                mTypeGridView.setItemChecked(position, true);
                            } else if (mTypeGridView.getCheckedItemCount() > maxTruckTypeCount) {
                                ToastUtil.showToast(getContext(), getResources().getString(R.string.common_biz_truck_type_max_alert, maxTruckTypeCount));
                                mTypeGridView.setItemChecked(position, false);
                            }
                            break;
                        case TruckAttrBean.TYPE_NO_LIMIT:
                            // 不限与其他项互斥
                            if (mTypeGridView.getCheckedItemCount() > 1) {
                                // 之前已经有选中项，清除所有状态只保留不限
                                mTypeGridView.clearChoices();
                                mTypeGridView.setItemChecked(position, true);
                            } else if (mTypeGridView.getCheckedItemCount() == 0) {
                                mTypeGridView.setItemChecked(position, true);
                            }
                            break;
                        default:
                            break;
                    }
                }

                mTypeAdapter.notifyDataSetChanged();
                if (!TextUtils.isEmpty(mTruckLengthEt.getText())) {
                    mTruckLengthEt.setText("");
                }
                mTruckLengthEt.clearFocus();
                mTypeGridView.requestFocus();
            }
        });

        mConfirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is committed unless checkParams() passes and a listener is set. Only
                // then is every grid check copied into originalSelected and the LCL state stored,
                // before the committed selections are reported.
                if (checkParams() && mOnPickListener != null) {
                    for (int i = 0; i < mLengthAdapter.getCount(); i++) {
                        mLengthAdapter.getItem(i).setOriginalSelected(mLengthGridView.isItemChecked(i));
                    }

                    for (int i = 0; i < mTypeAdapter.getCount(); i++) {
                        mTypeAdapter.getItem(i).setOriginalSelected(mTypeGridView.isItemChecked(i));
                    }
                    lclOriginalchecked = mLclCheckBox.isChecked();

                    List<Pair<TruckLengthOpt, String>> lengths = new ArrayList<>();
                    // Lengths are reported in the order from getSortList(); types below follow
                    // grid order.
                    List<TruckAttrBean<TruckLengthOpt>> items=getSortList();
                    for (int i = 0; i < items.size(); i++) {
                        TruckAttrBean<TruckLengthOpt> item=items.get(i);
                        if (item.isOriginalSelected()) {
                            Pair<TruckLengthOpt, String> lengthPair = new Pair<>(item.getAttr(), item.getDisplayText());
                            lengths.add(lengthPair);
                        }
                    }

                    List<Pair<Integer, String>> types = new ArrayList<>();
                    for (int i = 0; i < mTypeAdapter.getCount(); i++) {
                        TruckAttrBean<Integer> item = mTypeAdapter.getItem(i);
                        if (item.isOriginalSelected()) {
                            Pair<Integer, String> typePair = new Pair<>(item.getAttr(), item.getDisplayText());
                            types.add(typePair);
                        }
                    }
                    mOnPickListener.onPick(lengths, types, mLclCheckBox.isChecked());
                }
            }
        });
    }

    @NonNull
    private List<TruckAttrBean<TruckLengthOpt>> getSortList() {
        List<TruckAttrBean<TruckLengthOpt>> items=mLengthAdapter.getDataCopy();
        Collections.sort(items, new Comparator<TruckAttrBean<TruckLengthOpt>>() {
            @Override
            public int compare(TruckAttrBean<TruckLengthOpt> o1, TruckAttrBean<TruckLengthOpt> o2) {
                if (o1.getAttr() instanceof TruckLengthOptInterval && o2.getAttr() instanceof TruckLengthOptValue) {
                    return -1;
                }else if (o1.getAttr() instanceof TruckLengthOptValue && o2.getAttr() instanceof TruckLengthOptInterval) {
                    return 1;
                } else if (o1.getAttr() instanceof TruckLengthOptValue && o2.getAttr() instanceof TruckLengthOptValue){
                    return Float.compare(((TruckLengthOptValue)o1.getAttr()).getValue(),((TruckLengthOptValue)o2.getAttr()).getValue());
                }else {
                    return 0;
                }
            }
        });
        return items;
    }

    /**
     * Checks in a fixed order and toasts only the first problem: no length, too many lengths, no
     * type, too many types. The caps are tested only in multiple-choice mode.
     */
    private boolean checkParams() {
        boolean valid = false;
        if (mLengthGridView.getCheckedItemCount() == 0) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.common_biz_truck_length_empty_alert));
        } else if (mLengthGridView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE && mLengthGridView.getCheckedItemCount() > maxTruckLengthCount) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.common_biz_truck_length_max_alert, maxTruckLengthCount));
        } else if (mTypeGridView.getCheckedItemCount() == 0) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.common_biz_truck_type_empty_alert));
        } else if (mTypeGridView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE && mTypeGridView.getCheckedItemCount() > maxTruckTypeCount) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.common_biz_truck_type_max_alert, maxTruckTypeCount));
        } else {
            valid = true;
        }
        return valid;
    }

    // 不限item（-1）在adapter中的位置
    private int getNoLimitItemIndex(TextAdapter<?> adapter) {
        // Finds the first item by its TYPE_NO_LIMIT type rather than by key, so it serves both
        // grids. Returns -1 when the required APIs have left no such item.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getType() == TruckAttrBean.TYPE_NO_LIMIT) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every key is parsed into a TruckLengthOptValue and paired with the API's display text. Key
     * '-1' is marked TYPE_NO_LIMIT, and the rest keep TruckAttrBean's default type. With range
     * filtering on, the interval goes to index 0 in required mode and to index 1 otherwise.
     */
    private List<TruckAttrBean<TruckLengthOpt>> getTruckLengthData() {

        List<AttributeBean<String, String>> truckLengthData;
        if (isTruckLengthRequired) {
            truckLengthData = mRequiredTruckLengthApi.attributeBeans();
        } else {
            truckLengthData = mTruckLengthApi.attributeBeans();
        }

        List<TruckAttrBean<TruckLengthOpt>> truckAttrBeanList = new ArrayList<>();
        for (int i = 0; i < truckLengthData.size(); i++) {
            TruckAttrBean<TruckLengthOpt> truckAttrBean = new TruckAttrBean<>();
            AttributeBean<String, String> attributeBean = truckLengthData.get(i);
            truckAttrBean.setAttr(new TruckLengthOptValue(Numbers.parseFloatSafely(attributeBean.key)));
            truckAttrBean.setDisplayText(attributeBean.val);

            // 不限
            if ("-1".equals(attributeBean.key)) {
                truckAttrBean.setType(TruckAttrBean.TYPE_NO_LIMIT);
            }

            truckAttrBeanList.add(truckAttrBean);
        }

        // 添加4.2米以下区间项
        if (truckLengthSupportRangeFilter) {
            TruckAttrBean<TruckLengthOpt> truckAttrBean = new TruckAttrBean<>();
            TruckLengthOptInterval truckLengthOptInterval = new TruckLengthOptInterval(0, 4.2f, TruckLengthOptInterval.FLAG_LOWER_INCLUSIVE_UPPER_EXCLUSIVE);
            truckAttrBean.setAttr(truckLengthOptInterval);
            truckAttrBean.setDisplayText("<4.2米");
            truckAttrBean.setType(TruckAttrBean.TYPE_RANGE);
            // 固定放在不限后面
            if (isTruckLengthRequired) {
                truckAttrBeanList.add(0, truckAttrBean);
            } else {
                truckAttrBeanList.add(1, truckAttrBean);
            }

        }

        return truckAttrBeanList;
    }

    /**
     * Each type code becomes a bean with its display text, in API order. The code equal to
     * TRUCK_TYPE_NO_LIMIT is marked TYPE_NO_LIMIT.
     */
    public List<TruckAttrBean<Integer>> getTruckTypeData() {
        List<AttributeBean<Integer, String>> truckTypeAry;
        if (isTruckTypeRequired) {
            truckTypeAry = mRequiredTruckTypeApi.attributeBeans();
        } else {
            truckTypeAry = mTruckTypeApi.attributeBeans();
        }

        List<TruckAttrBean<Integer>> truckAttrBeanList = new ArrayList<>();
        for (int i = 0; i < truckTypeAry.size(); i++) {
            AttributeBean<Integer, String> attributeBean = truckTypeAry.get(i);
            TruckAttrBean<Integer> truckAttrBean = new TruckAttrBean<>();
            truckAttrBean.setAttr(attributeBean.key);
            truckAttrBean.setDisplayText(attributeBean.val);

            // 不限
            if (TruckLengthAndTypeUtils.TRUCK_TYPE_NO_LIMIT == attributeBean.key) {
                truckAttrBean.setType(TruckAttrBean.TYPE_NO_LIMIT);
            }

            truckAttrBeanList.add(truckAttrBean);
        }
        return truckAttrBeanList;
    }

    /**
     * Upper bound in metres for a typed length. The check is a strict greater-than, so exactly 100
     * is accepted.
     */
    private static final int MAX_TRUCK_LENGTH = 100;

    /**
     * Turns the typed text into a length. A value that indexOfTruckLength() finds checks that
     * existing item instead of adding a duplicate; otherwise addEditingLength() creates or
     * replaces the single custom item. If the cap blocks checking an existing item, the text stays
     * for the user to edit.
     */
    private void saveEditingTruckLength() {
        String truckLengthStr = mTruckLengthEt.getText().toString().trim();

        // Text that does not parse is ignored and nothing is added.
        float truckLengthTemp = 0;
        try {
            truckLengthTemp = Float.parseFloat(truckLengthStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // For example, '120' parses to 120 > 100 and only shows the toast; '100' continues.
        if (truckLengthTemp > MAX_TRUCK_LENGTH) {
            UiTools.showToast(getContext(), getResources().getString(R.string.common_biz_truck_length_out_of_range, MAX_TRUCK_LENGTH));
        } else {
            // The keyboard closes only for in-range values, so an out-of-range entry can be
            // corrected right away.
            hideKeyboard();

            TruckLengthOptValue truckLengthOpt = new TruckLengthOptValue(truckLengthTemp);
            int truckLengthIndex = indexOfTruckLength(truckLengthOpt);
            if (truckLengthIndex >= 0) {
                int noLimitItemIndex = getNoLimitItemIndex(mLengthAdapter);
                if (noLimitItemIndex != -1) {
                    mLengthGridView.setItemChecked(noLimitItemIndex, false);
                }
                // An item that is already checked is never blocked, because checking it again adds
                // nothing.
                if (lengthLimitReached(truckLengthIndex)) {
                    return;
                }
                mLengthGridView.setItemChecked(truckLengthIndex, true);
                mLengthAdapter.notifyDataSetChanged();
                mTruckLengthEt.setText("");
            } else {
                addEditingLength(truckLengthOpt, false);
                mTruckLengthEt.setText("");
            }
        }
    }

    /**
     * 超过最大可选数量时只提示: true when multiple choice already holds maxTruckLengthCount items and
     * the item at index (-1 for none yet) is not one of them.
     */
    private boolean lengthLimitReached(int index) {
        // With max 3 and three lengths checked, an unchecked index or -1 returns true. The same
        // call for one of the three checked positions returns false.
        if (mLengthGridView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE
                && mLengthGridView.getCheckedItemCount() >= maxTruckLengthCount
                && (index == -1 || !mLengthGridView.isItemChecked(index))) {
            ToastUtil.showToast(getContext(), getResources().getString(R.string.common_biz_truck_length_max_alert, maxTruckLengthCount));
            return true;
        }
        return false;
    }

    /**
     * Keeps at most one TYPE_ADDED item: the last one found is replaced in place, otherwise the
     * new bean is appended. The cap is tested against the old custom item's position, so replacing
     * a checked custom value never trips it. isOriginalChecked true (from the setters) commits the
     * item at once; false (from typing) leaves that to confirm.
     */
    private void addEditingLength(TruckLengthOptValue truckLengthOpt, boolean isOriginalChecked) {
        // 添加新项前不限需要处于非选中状态
        int noLimitItemIndex = getNoLimitItemIndex(mLengthAdapter);
        if (noLimitItemIndex != -1) {
            mLengthGridView.setItemChecked(noLimitItemIndex, false);
        }

        int editingIndex = -1;
        // 利用type专门判断是否包含自定义项，不比较值
        for (int i = 0; i < mLengthAdapter.getCount(); i++) {
            if (mLengthAdapter.getItem(i).getType() == TruckAttrBean.TYPE_ADDED) {
                editingIndex = i;
            }
        }

        if (lengthLimitReached(editingIndex)) {
            return;
        }

        TruckAttrBean<TruckLengthOpt> truckLengthBean = new TruckAttrBean<>();
        truckLengthBean.setAttr(truckLengthOpt);
        truckLengthBean.setDisplayText(TruckLengthAndTypeUtils.clearInvalidZero(truckLengthOpt.getValue()) + getContext().getString(R.string.meter));
        truckLengthBean.setType(TruckAttrBean.TYPE_ADDED);
        truckLengthBean.setOriginalSelected(isOriginalChecked);

        List<TruckAttrBean<TruckLengthOpt>> data = mLengthAdapter.getDataCopy();
        // 索引不存在则添加，已存在则直接修改值
        if (editingIndex == -1) {
            // The size before the add is the new item's position, so the check further down lands
            // on it.
            editingIndex = data.size();
            data.add(truckLengthBean);
        } else {
            data.set(editingIndex, truckLengthBean);
        }

        mLengthAdapter.loadData(data);
        mLengthGridView.setItemChecked(editingIndex, true);
    }

    private void hideKeyboard() {
        // hideSoftInputFromWindow needs a window token, and the input field's token is used
        // whichever view currently holds focus.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTruckLengthEt.getWindowToken(), 0);
    }

    public void scrollToTop() {
        // Skips the scroll when the layout has no view with the scrollView id.
        if (mScrollView != null) {
            mScrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    /**
     * Resets only the pending grid checks in both grids to item 0. Committed flags, LCL and the
     * input text are left alone, so reset() undoes this and confirm commits it.
     */
    public void clearSelected() {
        mLengthGridView.clearChoices();
        // 选中第一项（非必选时为不限）
        mLengthGridView.setItemChecked(0, true);
        mLengthAdapter.notifyDataSetChanged();
        mTypeGridView.clearChoices();
        mTypeGridView.setItemChecked(0, true);
        mTypeAdapter.notifyDataSetChanged();
    }

    public void reset() {
        // Discards pending changes: clears typed text and re-checks each grid position from its
        // committed flag, then restores the LCL box. A custom item added by typing but never
        // confirmed stays in the list, uncommitted and unchecked.
        mTruckLengthEt.setText("");

        for (int i = 0; i < mLengthAdapter.getCount(); i++) {
            mLengthGridView.setItemChecked(i, mLengthAdapter.getItem(i).isOriginalSelected());
        }
        mLengthAdapter.notifyDataSetChanged();

        for (int i = 0; i < mTypeAdapter.getCount(); i++) {
            mTypeGridView.setItemChecked(i, mTypeAdapter.getItem(i).isOriginalSelected());
        }
        mLclCheckBox.setChecked(lclOriginalchecked);
        mTypeAdapter.notifyDataSetChanged();
    }

    // 如果不存在，返回-1
    private int indexOfTruckLength(TruckLengthOpt truckLength) {
        // Items are tested in order with TruckLengthAndTypeUtils.compareTruckLength(), and the
        // first match wins.
        List<TruckAttrBean<TruckLengthOpt>> truckLengthBeans = mLengthAdapter.getDataCopy();
        if (CollectionUtil.isEmpty(truckLengthBeans)) return -1;
        for (int i = 0; i < truckLengthBeans.size(); i++) {
            if (TruckLengthAndTypeUtils.compareTruckLength(truckLengthBeans.get(i).getAttr(), truckLength)) {
                return i;
            }
        }
        return -1;
    }

    // 如果不存在，返回0
    private int indexOfTruckType(int truckType) {
        // Compares each unboxed attr with the code. Falling back to 0 means an unknown code maps
        // to the first item whenever the list is non-empty.
        List<TruckAttrBean<Integer>> truckTypeBeans = mTypeAdapter.getDataCopy();
        if (CollectionUtil.isEmpty(truckTypeBeans)) return 0;
        for (int i = 0; i < truckTypeBeans.size(); i++) {
            if (truckTypeBeans.get(i).getAttr() == truckType) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Cell adapter shared by both grids. It colours each TextView from the GridView's checked
     * state rather than from the bean's committed flag, which is why every selection change is
     * followed by notifyDataSetChanged().
     */
    private static class TextAdapter<T> extends CommonAdapter<TruckAttrBean<T>> {
        public static final int TYPE_TRUCK_TYPE = 1;
        public static final int TYPE_TRUCK_LENGTH = 2;
        private LayoutInflater mInflater;
        private ColorStateList mTextColorStateList;

        public TextAdapter(Context context, int type) {
            mInflater = LayoutInflater.from(context);
            mTextColorStateList = ContextCompat.getColorStateList(context, R.color.selector_place_text_color);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: the inflated TextView itself is the cell, and its holder is kept
            // in the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                TextView tv = (TextView) mInflater.inflate(R.layout.item_picker_text_view, null);
                holder.tv = tv;
                convertView = tv;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(getItem(position).getDisplayText());

            holder.tv.setTextColor(mTextColorStateList);

            // The selector is resolved by hand: setState() picks the selected or empty state, and
            // getCurrent() gives that state's drawable as a plain background. The parent must be a
            // GridView for the checked lookup.
            StateListDrawable mStateListDrawable = (StateListDrawable) ContextCompat.getDrawable(mInflater.getContext(), R.drawable.selector_place_view_bg);
            if (((GridView) parent).isItemChecked(position)) {
                // The text colour is read from the colour state list for the same state, replacing
                // the list set just above with a single colour.
                holder.tv.setTextColor(mTextColorStateList.getColorForState(new int[]{android.R.attr.state_selected}, 0));
                mStateListDrawable.setState(new int[]{android.R.attr.state_selected});

                holder.tv.setBackgroundDrawable(mStateListDrawable.getCurrent());
            } else {
                holder.tv.setTextColor(mTextColorStateList.getColorForState(new int[]{android.R.attr.state_empty}, 0));
                mStateListDrawable.setState(new int[]{android.R.attr.state_empty});

                holder.tv.setBackgroundDrawable(mStateListDrawable.getCurrent());
            }

            return convertView;
        }
    }

    /**
     * Holds the cell's TextView so getView() can rebind a recycled cell without inflating it
     * again.
     */
    private static class ViewHolder {
        private TextView tv;
    }
}
