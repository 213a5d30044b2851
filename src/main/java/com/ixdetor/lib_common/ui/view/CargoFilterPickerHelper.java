/*
 * Drives a popup for filtering cargo by type, volume and weight, with grids of preset options plus
 * a range seek bar for volume and weight. initFilterData loads the option data, either a
 * serialized copy from shared preferences or the default object. It derives each bar's step count
 * and restores earlier selections from a list of index lists (slot 0 type, 1 volume, 2 weight).
 * Grid taps and bar drags keep each other in step through the shared range and ratio fields, and
 * each change rewrites the description text. On confirm, deliverChosenFilter rebuilds the
 * three-slot selection, bounds and description into one reused result object and hands it to the
 * OnPickListener.
 */
package com.ixdetor.lib_common.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.BasePickerHelper;
import com.fentadex.commonbusiness.citychooser.activity.widget.ListenedDrawRelativeLayout;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.util.logger.LogUtils;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.ui.adapter.CargoFilterTypeAdapter;
import com.ixdetor.lib_common.ui.adapter.CargoFilterVolumeAdapter;
import com.ixdetor.lib_common.ui.adapter.CargoFilterWeightAdapter;
import com.ixdetor.lib_common.ui.model.CargoData;
import com.ixdetor.lib_common.ui.model.CargoFilterData;
import com.ixdetor.lib_common.ui.model.CargoFilterSelectedData;
import com.ixdetor.lib_common.ui.model.CargoType;
import com.ixdetor.lib_common.utils.ExtendUtils;
import com.ixdetor.lib_common.utils.SpUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 标题: 筛选帮助类
 */
public class CargoFilterPickerHelper extends BasePickerHelper {

    /**
     * Tag used only by the deserialization failure logs in getCargoFilterData.
     */
    private String LOG_TAG = CargoFilterPickerHelper.class.getSimpleName();

    /**
     * 接口回调
     */
    public interface OnPickListener {
        void onShow();

        void onDismiss();

        /**
         * Receives the same mCargoFilterData instance on every confirm, with its fields
         * overwritten each time, so a listener that keeps the reference sees later picks.
         */
        void onPick(CargoFilterSelectedData cargoFilterData);
    }

    /**
     * 货物类型监听
     */
    private class OnCargoTypeFilterItemClickListener implements ViewGroupGridView.OnItemClickListener{

        /**
         * Adapter whose items this listener toggles; the type grid allows several items at once.
         */
        private CargoFilterTypeAdapter mAdapter;

        OnCargoTypeFilterItemClickListener(final CargoFilterTypeAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void onItemClick(View parent, View view, int position) {
            // A tap is ignored when the adapter has no item at that position.
            if (mAdapter != null && mAdapter.getItem(position) != null) {
                mAdapter.multiMode(position);
            }
        }
    }

    /**
     * 重量数据监听
     */
    private class OnWeightFilterItemClickListener implements ViewGroupGridView.OnItemClickListener{

        private CargoFilterWeightAdapter mAdapter;

        OnWeightFilterItemClickListener(final CargoFilterWeightAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void onItemClick(View parent, View view, int position) {
            if (mAdapter != null && mAdapter.getItem(position) != null) {
                // Weight is single choice, so the tap replaces any earlier weight pick before the
                // bar is moved to match it.
                mAdapter.singleMode(position);
                //具体数字【CargoData】转换为[0,1]
                if (!mWeightAdapter.getChosen().isEmpty() && (mMaxWeight + mWeightStep) != 0) {
                    mChosenWeightDescTv.setText(mWeightDataList.get(position).name);
                    // An open-ended top option, whose low value reaches the maximum, covers from
                    // max/(max+step) to the end, e.g. 20/25 = 0.8 up to 1.
                    if (mWeightDataList.get(position).lowValue >= mMaxWeight) {
                        mChooseMinWeightValue = ((double) mMaxWeight / (mMaxWeight + mWeightStep));
                        mChooseMaxWeightValue = 1;
                    } else {
                        mChooseMinWeightValue = ((double) mWeightDataList.get(position).lowValue / (mMaxWeight + mWeightStep));
                        mChooseMaxWeightValue = ((double) mWeightDataList.get(position).highValue / (mMaxWeight + mWeightStep));
                    }
                    mWeightSeekBar.setNormalizedValue(mChooseMinWeightValue, mChooseMaxWeightValue);
                } else {
                    // If no grid option is left chosen, the text is cleared and the bar returns to
                    // the full range. The max index becomes the count, which deliverChosenFilter treats
                    // as "no limit".
                    mChosenWeightDescTv.setText("");
                    mWeightSeekBar.setNormalizedValue(0,1);
                    mWeightMinRangeValue = 0;
                    mWeightMaxRangeValue = mWeightCounts;
                }
                mWeightSeekBar.invalidate();
            }
        }
    }

    /**
     * 体积监听
     */
    private class OnVolumeFilterItemClickListener implements ViewGroupGridView.OnItemClickListener{

        private CargoFilterVolumeAdapter mAdapter;

        OnVolumeFilterItemClickListener(final CargoFilterVolumeAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public void onItemClick(View parent, View view, int position) {
            if (mAdapter != null && mAdapter.getItem(position) != null) {
                // Same single-choice handling as the weight grid, applied to the volume data, bar
                // and text.
                mAdapter.singleMode(position);
                //具体数字【CargoData】转换为[0,1]
                if (!mVolumeAdapter.getChosen().isEmpty() && (mMaxVolume + mVolumeStep) != 0) {
                    mChosenVolumeDescTv.setText(mVolumeDataList.get(position).name);
                    // The top volume option starts at max/(max+step) and runs to the right end of
                    // the bar.
                    if (mVolumeDataList.get(position).lowValue >= mMaxVolume) {
                        mChooseMinVolumeValue = ((double) mMaxVolume / (mMaxVolume + mVolumeStep));
                        mChooseMaxVolumeValue = 1;
                    } else {
                        mChooseMinVolumeValue = ((double) mVolumeDataList.get(position).lowValue / (mMaxVolume + mVolumeStep));
                        mChooseMaxVolumeValue = ((double) mVolumeDataList.get(position).highValue / (mMaxVolume + mVolumeStep));
                    }
                    mVolumeSeekBar.setNormalizedValue(mChooseMinVolumeValue,mChooseMaxVolumeValue);
                } else {
                    mChosenVolumeDescTv.setText("");
                    mVolumeSeekBar.setNormalizedValue(0,1);
                    mVolumeMinRangeValue = 0;
                    // Setting the max index to the count marks the full range, which
                    // deliverChosenFilter later drops as no volume limit.
                    mVolumeMaxRangeValue = mVolumeCounts;
                }
                mVolumeSeekBar.invalidate();
            }
        }
    }

    /**
     * Shared-preferences key under which the serialized option data is read and written.
     */
    private static final String KEY_CARGO_DATA = "key_cargo_data";
    private int mVolumeMinRangeValue;//体积滑动条指示点最小值
    private int mVolumeMaxRangeValue;//体积滑动条指示点最大值
    private int mWeightMinRangeValue;//重量滑动条指示点最小值
    private int mWeightMaxRangeValue;//重量滑动条指示点最大值
    /**
     * Number of steps, computed in initFilterData as max/step + 1; e.g. max 20 and step 5 give 5.
     * A range of [0, count] means the whole bar.
     */
    private int mVolumeCounts;//体积最大count数（最小刻度（step）和最大值（max）决定）
    private int mWeightCounts;//重量最大count数（最小刻度（step）和最大值（max）决定）
    private int mMaxVolume;//体积最大值
    private int mMaxWeight;//重量最大值
    private int mWeightStep;//重量最小刻度
    private int mVolumeStep;//体积最小刻度
    /**
     * These four ratios are only written by grid taps and by initFilterData, and are passed to
     * setNormalizedValue; bar drags update the index fields instead.
     */
    private double mChooseMinVolumeValue;//区间滑动条所在当前比率所在区间的值0 - 1
    private double mChooseMaxVolumeValue;//滑动条所在当前比率所在区间的值 0 - 1
    private double mChooseMinWeightValue;//重量区间滑动条所在当前比率当前区间的值0 - 1
    private double mChooseMaxWeightValue;//滑动条所在当前比率当前所在区间的值 0 - 1

    /**
     * Reused across confirms. deliverChosenFilter empties it, then appends the type names and the
     * volume and weight texts joined by "、".
     */
    private StringBuffer mText = new StringBuffer();// 用来装在text的数据
    private ListenedDrawRelativeLayout mContentView;// 整个筛选视图
    private TextView mChosenVolumeDescTv;// 滑动模块--体积区域
    private TextView mChosenWeightDescTv;// 滑动模块--重量区域
    private ViewGroupGridView mTypeFilterView;//货物类型
    private ViewGroupGridView mWeightFilterView;//重量
    private ViewGroupGridView mVolumeFilterView;//体积

    private LinearLayout mWeightSeekBarLayout;// 货物重量的区间
    private LinearLayout mVolumeSeekBarLayout;// 货物体积的区间
    private View mClearView;// 恢复默认的按钮
    private View mConfirmView;// 确认按钮
    private CustomRangeSeekBar<Integer> mWeightSeekBar;
    private CustomRangeSeekBar<Integer> mVolumeSeekBar;
    private CargoFilterTypeAdapter mTypeAdapter;//货物类型adapter
    private CargoFilterWeightAdapter mWeightAdapter;//重量adapter
    private CargoFilterVolumeAdapter mVolumeAdapter;//体积adapter
    private List<CargoData> mVolumeDataList = new ArrayList<>();// 获取货物体积的筛选数据
    private List<CargoData> mWeightDataList = new ArrayList<>();//获取货物重量的筛选数据

    private List<Integer> mVolumeList = new ArrayList<>();
    private List<Integer> mWeightList = new ArrayList<>();
    private OnPickListener mOnPickListener;
    /**
     * Selection passed to the listener. Slot 0 holds type positions, slot 1 volume and slot 2
     * weight, and a slot is null when nothing is chosen. The same list is cleared and refilled on
     * each confirm.
     */
    private List<List<Integer>> mChose = new ArrayList<>();// 根据筛选里面的深度
    // 保存默认数据的数据
    private CargoFilterData mDefaultFilterData = new CargoFilterData();
    /**
     * A single instance reused for every onPick call.
     */
    private CargoFilterSelectedData mCargoFilterData = new CargoFilterSelectedData();

    public CargoFilterPickerHelper(Context context) {
        this(context,null);
    }

    public CargoFilterPickerHelper(Context context, final Callback callback) {
        super(context);
        // The whole popup view is inflated once here and returned by createContentView, so every
        // show reuses these views and their state.
        mContentView = (ListenedDrawRelativeLayout) LayoutInflater.from(mContext).inflate( R.layout.common_dialog_cargo_filter, null);
        mChosenVolumeDescTv = (TextView) mContentView.findViewById(R.id.tv_filter_volume_desc);
        mChosenWeightDescTv = (TextView) mContentView.findViewById(R.id.tv_filter_weight_desc);
        // 货物类型中的星级选择
        mTypeFilterView = (ViewGroupGridView) mContentView.findViewById(R.id.gv_filter_star);
        // Each grid lays out its options four per row.
        mTypeFilterView.setColumn(4);
        // 货物体积的选择
        mVolumeFilterView = (ViewGroupGridView) mContentView.findViewById(R.id.gv_filter_volume);
        mVolumeFilterView.setColumn(4);

        // 货物重量的选择
        mWeightFilterView = (ViewGroupGridView) mContentView.findViewById(R.id.gv_filter_weight);
        mWeightFilterView.setColumn(4);

        mVolumeSeekBarLayout = (LinearLayout) mContentView.findViewById(R.id.ll_volume_slide);
        mWeightSeekBarLayout = (LinearLayout) mContentView.findViewById(R.id.ll_weight_slide);

        mClearView = mContentView.findViewById(R.id.tv_cancel);
        // The clear button resets everything to the defaults but delivers no pick; only the
        // Callback hears of it.
        mClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ranges captured on the last confirm are dropped, so a later confirm does not
                // reuse them.
                mVolumeList.clear();
                mWeightList.clear();
                // Reloads the option data and puts both bars back at the full range, with no
                // earlier selection restored.
                initFilterData(null);
                // Selections are cleared after initFilterData because initChosen(null) inside it
                // leaves the adapters in a state the code does not rely on here.
                mVolumeAdapter.clearFilter();
                mWeightAdapter.clearFilter();
                mTypeAdapter.clearFilter();
                mChosenVolumeDescTv.setText("");
                mChosenWeightDescTv.setText("");
                mVolumeSeekBar.setNormalizedValue(0, 1);
                mWeightSeekBar.setNormalizedValue(0, 1);
                if(callback !=null){
                    callback.onCancel();
                }
            }
        });

        mConfirmView = mContentView.findViewById(R.id.tv_query);
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, or on a quick repeat tap, the confirm does nothing, and the
                // popup stays open.
                if (mOnPickListener == null || ExtendUtils.isDoubleClick()) {
                    return;
                }
                // Anything other than one grid option (none, or a custom range) is read from the
                // volume bar's current indexes.
                if (mVolumeAdapter.getChosen().size() != 1) {
                    mVolumeList = getVolumeRangeList();
                }
                if (mWeightAdapter.getChosen().size() != 1) {
                    mWeightList = getWeightRangeList();
                }
                // Builds and delivers the result before hiding, so the listener's onPick and
                // onDismiss run before the popup's own dismiss handling.
                deliverChosenFilter();
                hideView();
                if(callback !=null){
                    callback.onConfirm();
                }
            }
        });
        mTypeAdapter = new CargoFilterTypeAdapter(mContext);
        mVolumeAdapter = new CargoFilterVolumeAdapter(mContext);
        mWeightAdapter = new CargoFilterWeightAdapter(mContext);
        mTypeFilterView.setAdapter(mTypeAdapter);
        mVolumeFilterView.setAdapter(mVolumeAdapter);
        mVolumeFilterView.setOnItemClickListener(new OnVolumeFilterItemClickListener(mVolumeAdapter));
        mWeightFilterView.setAdapter(mWeightAdapter);
        mWeightFilterView.setOnItemClickListener(new OnWeightFilterItemClickListener(mWeightAdapter));
        mTypeFilterView.setOnItemClickListener(new OnCargoTypeFilterItemClickListener(mTypeAdapter));
        // Both bars start with a 0 to 1 range; initVolumeRangeSeekBarData later sets the real
        // cursor count, max price and step.
        mVolumeSeekBar = new CustomRangeSeekBar<>(0, 1, mContext);
        mVolumeSeekBar.setTagDescRes(R.string.common_stere_num);
        // With live notification on, every drag step runs the listener below, which clears the
        // volume grid choice.
        mVolumeSeekBar.setNotifyWhileDragging(true);
        mVolumeSeekBar.setOnRangeSeekBarChangeListener(new CustomRangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(CustomRangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                if (mVolumeStep != 0) {
                    mVolumeMinRangeValue = minValue;
                    // The max index is capped at the step count; e.g. max 20 and step 5 cap it at
                    // 5, whatever the bar reports.
                    mVolumeMaxRangeValue = maxValue > (mMaxVolume / mVolumeStep) + 1 ? (mMaxVolume / mVolumeStep) + 1 : maxValue;
                    if(mVolumeSeekBar.isNotifyWhileDragging()){
                        // A drag overrides any grid option, so confirm then treats volume as a
                        // custom range.
                        mVolumeAdapter.clearFilter();//滑动过程中选择解除手动筛选的体积选项
                    }
                    refreshFilterVolumeDesc();
                }
            }
        });

        mVolumeSeekBarLayout.addView(mVolumeSeekBar);
        mWeightSeekBar = new CustomRangeSeekBar<>(0, 1, mContext);
        mWeightSeekBar.setTagDescRes(R.string.common_ton_num);
        mWeightSeekBar.setNotifyWhileDragging(true);
        mWeightSeekBar.setOnRangeSeekBarChangeListener(new CustomRangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(CustomRangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                if (mWeightStep != 0) {
                    mWeightMinRangeValue = minValue;
                    // Same cap as volume: a max of 20 and a step of 5 allow at most index 5.
                    mWeightMaxRangeValue = maxValue > (mMaxWeight / mWeightStep) + 1 ? (mMaxWeight / mWeightStep) + 1 : maxValue;
                    if(mWeightSeekBar.isNotifyWhileDragging()){
                        mWeightAdapter.clearFilter();//滑动过程中选择解除手动筛选的重量选项
                    }
                    refreshFilterWeightDesc();
                }
            }
        });

        mWeightSeekBarLayout.addView(mWeightSeekBar);
    }

    /**
     * Returns the index list stored in the given slot, or null when the outer list is null or
     * empty or too short. Example: a two-slot list asked for index 2 gives null.
     */
    public static List<Integer> getFilter(final List<List<Integer>> chose, final int index) {
        if (chose == null || chose.size() < 1) {
            return null;
        }
        // A slot that exists but holds null also yields null.
        if (chose.size() >= index + 1) {
            return chose.get(index);
        }
        return null;
    }

    public void setOnPickListener(OnPickListener listener) {
        mOnPickListener = listener;
    }

    @Override
    protected String getPopupWdName() {
        return "cargoFilterPopWd";
    }

    @Override
    protected ListenedDrawRelativeLayout createContentView() {
        return mContentView;
    }

    @Override
    protected void onShow() {
        // The popup's show and dismiss events are forwarded only when a listener is set.
        if (mOnPickListener != null) mOnPickListener.onShow();
    }

    @Override
    protected void onDismiss() {
        if (mOnPickListener != null) mOnPickListener.onDismiss();
    }

    @Override
    public void hideView() {
        super.hideView();
    }


    /**
     * 点击确认按钮的回调
     */
    private void deliverChosenFilter() {
        // Everything, including the text and slot resets, is skipped without a listener; the
        // confirm handler has already checked this.
        if (mOnPickListener != null) {
            mText.setLength(0);
            // The list is cleared, so mCargoFilterData.chose from the previous confirm, which is
            // the same list, is emptied too.
            if (mChose == null) {
                mChose = new ArrayList<>();
            } else mChose.clear();
            List<Integer> volumeDataList;//重新筛选的数据
            // A custom range also clears the grid, so the next initFilterData sees the range pair
            // rather than a grid option.
            if (mVolumeAdapter.getChosen().size() != 1) {//选择了自定义区间
                mVolumeAdapter.clearFilter();
                if (mVolumeList != null) {
                    if (mVolumeList.size() == 2) {
                        // A pair of [0, count] is the full bar and is removed, so the volume slot
                        // ends up null. Example: max 20 and step 5 give count 5, so [0, 5] is
                        // dropped.
                        if (mVolumeList.get(0) == 0 && mVolumeList.get(1) == mVolumeCounts) {
                            mVolumeList.clear();
                        }
                    }
                }
                volumeDataList = mVolumeList;
            } else {
                volumeDataList = mVolumeAdapter.getChosen();
            }
            List<Integer> weightDataList;//重新筛选的数据
            if (mWeightAdapter.getChosen().size() != 1) {//选择了自定义区间
                mWeightAdapter.clearFilter();
                if (mWeightList != null) {
                    if (mWeightList.size() == 2) {
                        if (mWeightList.get(0) == 0 && mWeightList.get(1) == mWeightCounts) {
                            mWeightList.clear();
                        }
                    }
                }
                weightDataList = mWeightList;
            } else {
                weightDataList = mWeightAdapter.getChosen();
            }
            List<Integer> cargoTypeChosen = mTypeAdapter.getChosen();
            // The slots are filled in the order 0, 1, 2 into a list that was just cleared.
            // List.add(index, ...) would throw if these calls were reordered or the list kept old
            // entries.
            buildNewData(mText, cargoTypeChosen, mTypeAdapter, mChose, 0);
            buildNewData(mText, volumeDataList, mChose, 1);
            buildNewData(mText, weightDataList, mChose, 2);
            // A bar maximum at or beyond the max price (max + step, e.g. 25 for max 20 and step 5)
            // means no upper limit and is sent as Integer.MAX_VALUE.
            mCargoFilterData.volumeUp = mVolumeSeekBar.getFinalRealMaxValue() >= mVolumeSeekBar.getMaxPrice() ? Integer.MAX_VALUE : mVolumeSeekBar.getFinalRealMaxValue();//体积上限
            mCargoFilterData.volumeDown = mVolumeSeekBar.getFinalRealMinValue();
            mCargoFilterData.weightUp = mWeightSeekBar.getFinalRealMaxValue() >= mWeightSeekBar.getMaxPrice() ? Integer.MAX_VALUE : mWeightSeekBar.getFinalRealMaxValue();//重量上限
            mCargoFilterData.weightDown = mWeightSeekBar.getFinalRealMinValue();
            mCargoFilterData.cargoFilterDesc = mText.toString();
            // The listener receives mChose itself, not a copy.
            mCargoFilterData.chose = mChose;
            // The listener's onDismiss is called here and may be called again by the popup's own
            // dismiss through onDismiss.
            mOnPickListener.onPick( mCargoFilterData);
            mOnPickListener.onDismiss();
        }
    }


    /**
     * 构造货物类型的筛选数据
     */
    private void buildNewData(StringBuffer text, List<Integer> integers, CargoFilterTypeAdapter adapter, List<List<Integer>> chose, int type) {
        // An empty type selection still occupies slot 0 with null, so the volume and weight slots
        // stay at 1 and 2. In this case cargoTypes is cleared.
        if (integers == null || integers.isEmpty()) {
            chose.add(type, null);
            mCargoFilterData.cargoTypes = null;
            return;
        }
        List<Integer> newChosen = new ArrayList<>();
        // Sorts the given list in place, so the codes, names and saved positions come out in grid
        // order whatever the tap order was.
        Collections.sort(integers);
        StringBuilder sb = new StringBuilder();
        int size = integers.size();
        for (int i = 0; i < size; i++) {
            newChosen.add(integers.get(i));
            String cp = adapter.getItem(integers.get(i)).name;
            // Codes are joined with "|"; e.g. positions [2, 0] sort to [0, 2] and give the code of
            // item 0, "|", then the code of item 2.
            sb.append(adapter.getItem(integers.get(i)).code);
            if (i < size - 1) {
                sb.append("|");
            }
            if (!TextUtils.isEmpty(cp)) {
                // A name is preceded by "、" only when the buffer already holds text; names that
                // are empty are skipped.
                if (text.length() > 0 && !TextUtils.isEmpty(cp)) {
                    text.append("、");
                    text.append(cp);
                } else if (!TextUtils.isEmpty(cp)) {
                    text.append(cp);
                }
            }
        }
        // The sorted copy goes into the slot, and cargoTypes is overwritten with the joined codes.
        chose.add(type, newChosen);
        mCargoFilterData.cargoTypes = sb.toString();
    }

    /**
     * 构造体积、重量的筛选数据
     *
     * @param text   需要显示筛选之后的值
     * @param type   1 货物体积筛选，2 货物重量筛选
     */
    private void buildNewData(StringBuffer text, List<Integer> chosen, List<List<Integer>> chose, int type) {
        // An empty or null selection puts a null in this slot, adds no text, and leaves the slot
        // index in step with the order of calls.
        if (CollectionUtil.isEmpty(chosen)) {
            chose.add(type, null);
            return;
        }
        List<Integer> newChosen = new ArrayList<>();
        newChosen.addAll(chosen);
        String chooseContent;
        // Type 1 reads the volume bar and any other value reads the weight bar; the text comes
        // from the bar's real values, not from the grid entries.
        if(type == 1){
            chooseContent = createCargoVolumeString();
        }else {
            chooseContent  = createCargoWeightString();
        }
        // The separator is added only between two non-empty parts; an empty range text adds
        // nothing.
        if (text.length() > 0 && !TextUtils.isEmpty(chooseContent)) {
            text.append("、");
            text.append(chooseContent);
        } else {
            text.append(chooseContent);
        }
        // A copy is stored, so later changes to the adapter list or to mVolumeList do not alter
        // the delivered slot.
        chose.add(type, newChosen);
    }

    private String createCargoVolumeString() {

        if (mVolumeSeekBar == null) {
            return "";
        }
        int minPriceValue;
        int maxPriceValue;
        //计算体积
        minPriceValue = mVolumeSeekBar.getFinalRealMinValue();
        maxPriceValue = mVolumeSeekBar.getFinalRealMaxValue();

        //等于空不处理
        if (CollectionUtil.isEmpty(mVolumeDataList) || minPriceValue == 0 && maxPriceValue > mMaxVolume) {
            return "";
        }
        StringBuilder contentStringBuilder = new StringBuilder();
        // Picks the wording from the bar's real values, with maxVolume as the top limit. Example
        // with max 20: min 5 and max 25 give the "up" string for 5; min 0 and max 10 give 10 plus
        // "below"; min 3 and max 5 give "3-" plus the unit string for 5.
        if (minPriceValue == 0 && maxPriceValue > mMaxVolume) {
            contentStringBuilder.append("");
        } else if (minPriceValue > 0 && maxPriceValue > mMaxVolume) {//eg 15方以上
            contentStringBuilder.append(mContext.getString(R.string.common_volume_up, String.valueOf(minPriceValue)));
        } else if (minPriceValue == 0 && maxPriceValue > 0) {//eg 15方以下
            contentStringBuilder.append(mContext.getString(R.string.common_stere_num, String.valueOf(maxPriceValue)));
            contentStringBuilder.append(mContext.getString(R.string.common_below));
        } else if (minPriceValue > 0 && maxPriceValue <= mMaxVolume) {//eg  3-5方
            contentStringBuilder.append(String.valueOf(minPriceValue));
            contentStringBuilder.append("-");
            contentStringBuilder.append(mContext.getString(R.string.common_stere_num, String.valueOf(maxPriceValue)));
        }
        return contentStringBuilder.toString();
    }

    private String createCargoWeightString(){
        if (mWeightSeekBar == null) {
            return "";
        }
        int minPriceValue;
        int maxPriceValue;
        //计算重量
        minPriceValue = mWeightSeekBar.getFinalRealMinValue();
        maxPriceValue = mWeightSeekBar.getFinalRealMaxValue();

        //等于空不处理
        if (CollectionUtil.isEmpty(mWeightDataList) || minPriceValue == 0 && maxPriceValue > mMaxWeight) {
            return "";
        }
        StringBuilder contentStringBuilder = new StringBuilder();
        // Same choice of wording as the volume text, using the ton strings and maxWeight. A min
        // and max of 0 match no branch and give an empty text.
        if (minPriceValue == 0 && maxPriceValue > mMaxWeight) {
            contentStringBuilder.append("");
        } else if (minPriceValue > 0 && maxPriceValue > mMaxWeight) {//eg 15吨以上
            contentStringBuilder.append(mContext.getString(R.string.common_ton_up, String.valueOf(minPriceValue)));
        } else if (minPriceValue == 0 && maxPriceValue > 0) {//eg 15吨以下
            contentStringBuilder.append(mContext.getString(R.string.common_ton_num, String.valueOf(maxPriceValue)));
            contentStringBuilder.append(mContext.getString(R.string.common_below));
        } else if (minPriceValue > 0 && maxPriceValue <= mMaxWeight) {//eg  3-5吨
            contentStringBuilder.append(String.valueOf(minPriceValue));
            contentStringBuilder.append("-");
            contentStringBuilder.append(mContext.getString(R.string.common_ton_num, String.valueOf(maxPriceValue)));
        }
        return contentStringBuilder.toString();
    }

    /**
     * 初始化数据
     *
     * @param chosen 已选中的下标：0 货物类型，1 体积，2 重量
     */
    public void initFilterData(final List<List<Integer>> chosen) {
        // A failed read returns null, just like a missing entry, so both fall back to the defaults
        // below.
        CargoFilterData mCacheFilterData = getCargoFilterData( KEY_CARGO_DATA);
        if (mCacheFilterData == null) {//缓存没有这个数据，需要使用默认的筛选
            // The defaults are written to the cache first, so the next call finds them there.
            saveCargoFilterData(KEY_CARGO_DATA, mDefaultFilterData);
            mVolumeDataList = mDefaultFilterData.volume.value;
            mMaxVolume = mDefaultFilterData.volume.maxValue;
            mVolumeStep = mDefaultFilterData.volume.valueStep;
            mWeightDataList = mDefaultFilterData.weight.value;
            mMaxWeight = mDefaultFilterData.weight.maxValue;
            mWeightStep = mDefaultFilterData.weight.valueStep;
            setCargoFilterData(mDefaultFilterData.star, mDefaultFilterData.volume.value, mDefaultFilterData.weight.value);
        } else {
            //体积、重量筛选数据
            if (mCacheFilterData.volume != null && mCacheFilterData.weight != null) {
                mVolumeDataList = mCacheFilterData.volume.value;
                mMaxVolume = mCacheFilterData.volume.maxValue;
                mVolumeStep = mCacheFilterData.volume.valueStep;
                mWeightDataList = mCacheFilterData.weight.value;
                mMaxWeight = mCacheFilterData.weight.maxValue;
                mWeightStep = mCacheFilterData.weight.valueStep;
                setCargoFilterData(mCacheFilterData.star, mCacheFilterData.volume.value, mCacheFilterData.weight.value);
            } else { //使用默认的数据去设置
                saveCargoFilterData( KEY_CARGO_DATA, mDefaultFilterData);
                mVolumeDataList = mDefaultFilterData.volume.value;
                mMaxVolume = mDefaultFilterData.volume.maxValue;
                mVolumeStep = mDefaultFilterData.volume.valueStep;
                mWeightDataList = mDefaultFilterData.weight.value;
                mMaxWeight = mDefaultFilterData.weight.maxValue;
                mWeightStep = mDefaultFilterData.weight.valueStep;
                setCargoFilterData(mDefaultFilterData.star, mDefaultFilterData.volume.value, mDefaultFilterData.weight.value);
            }
        }

        // Counts are only recomputed for a non-zero step, so a zero step keeps the previous count.
        if (mVolumeStep != 0) {
            mVolumeCounts = (mMaxVolume / mVolumeStep) + 1;
        }
        if (mWeightStep != 0) {
            mWeightCounts = (mMaxWeight / mWeightStep) + 1;
        }
        // Puts both bars at the full range before the saved selection below moves them.
        initVolumeRangeSeekBarData();//初始化体积数据
        initWeightRangeSeekBarData();//初始化重量数据

        //初始化chosen
        mTypeAdapter.initChosen(chosen != null && !chosen.isEmpty() ? getFilter(chosen, 0) : null);
        // Each adapter gets its own slot from the caller's list. When the list is null or empty
        // the adapters get null; the clear button relies on this.
        mVolumeAdapter.initChosen(chosen != null && !chosen.isEmpty() ? getFilter(chosen, 1) : null);
        mWeightAdapter.initChosen(chosen != null && !chosen.isEmpty() ? getFilter(chosen, 2) : null);
        //体积
        if (mVolumeStep != 0 && ((mMaxVolume + mVolumeStep) != 0)) {
            // A selection of more than one entry is a [min index, max index] pair from a custom
            // range rather than grid positions.
            if (mVolumeAdapter != null && mVolumeAdapter.getChosen() != null && mVolumeAdapter.getChosen().size() > 1) {
                //自定义区间
                mVolumeMinRangeValue = mVolumeAdapter.getChosen().get(0);
                mVolumeMaxRangeValue = mVolumeAdapter.getChosen().get(1);
                // Index divided by count matches the value/(max+step) ratio of the grid taps when
                // max is a multiple of step; e.g. index 1 of count 5 gives 0.2, the same as 5/25.
                mChooseMinVolumeValue = ((double) mVolumeAdapter.getChosen().get(0)) / ((mMaxVolume / mVolumeStep) + 1);
                mChooseMaxVolumeValue = ((double) mVolumeAdapter.getChosen().get(1)) / ((mMaxVolume / mVolumeStep) + 1);
                mVolumeSeekBar.setNormalizedValue(mChooseMinVolumeValue,mChooseMaxVolumeValue);
            } else if (mVolumeAdapter != null && mVolumeAdapter.getChosen() != null && mVolumeAdapter.getChosen().isEmpty()) {
                mChosenVolumeDescTv.setText("");
                mVolumeSeekBar.setNormalizedValue(0,1);

            } else if (mVolumeAdapter != null && mVolumeAdapter.getChosen() != null && mVolumeAdapter.getChosen().size() == 1) {
                //只选择一项
                mChosenVolumeDescTv.setText(mVolumeDataList.get(mVolumeAdapter.getChoosePosition()).name);
                // A single saved option is placed with the same rule as a grid tap, using the
                // adapter's chosen position to find its data.
                if (mVolumeDataList.get(mVolumeAdapter.getChoosePosition()).lowValue >= mMaxVolume) {
                    mChooseMinVolumeValue = ((double) mMaxVolume / (mMaxVolume + mVolumeStep));
                    mChooseMaxVolumeValue = 1;
                } else {
                    mChooseMinVolumeValue = ((double) mVolumeDataList.get(mVolumeAdapter.getChoosePosition()).lowValue / (mMaxVolume + mVolumeStep));
                    mChooseMaxVolumeValue = ((double) mVolumeDataList.get(mVolumeAdapter.getChoosePosition()).highValue / (mMaxVolume + mVolumeStep));
                }
                mVolumeSeekBar.setNormalizedValue(mChooseMinVolumeValue,mChooseMaxVolumeValue);
            }
        } else {
            mVolumeSeekBar.setNormalizedValue(0,1);
        }
        // Redraws even when no branch above matched, as with a zero step, where the bar is simply
        // reset to full.
        mVolumeSeekBar.invalidate();

        //重量
        if (mWeightStep != 0 && ((mMaxWeight + mWeightStep) != 0)) {
            // Same restore order for weight: first a custom range pair, then an empty selection,
            // then a single option.
            if (mWeightAdapter != null && mWeightAdapter.getChosen() != null && mWeightAdapter.getChosen().size() > 1) {
                //自定义区间
                mWeightMinRangeValue = mWeightAdapter.getChosen().get(0);
                mWeightMaxRangeValue = mWeightAdapter.getChosen().get(1);
                mChooseMinWeightValue = ((double) mWeightAdapter.getChosen().get(0)) / ((mMaxWeight / mWeightStep) + 1);
                mChooseMaxWeightValue = ((double) mWeightAdapter.getChosen().get(1)) / ((mMaxWeight / mWeightStep) + 1);
                mWeightSeekBar.setNormalizedValue(mChooseMinWeightValue,mChooseMaxWeightValue);
            } else if (mWeightAdapter != null && mWeightAdapter.getChosen() != null && mWeightAdapter.getChosen().isEmpty()) {
                mChosenWeightDescTv.setText("");
                mWeightSeekBar.setNormalizedValue(0,1);
            } else if (mWeightAdapter != null && mWeightAdapter.getChosen() != null && mWeightAdapter.getChosen().size() == 1) {
                //只选择一项
                mChosenWeightDescTv.setText(mWeightDataList.get(mWeightAdapter.getChoosePosition()).name);
                if (mWeightDataList.get(mWeightAdapter.getChoosePosition()).lowValue >= mMaxWeight) {
                    mChooseMinWeightValue = ((double) mMaxWeight / (mMaxWeight + mWeightStep));
                    mChooseMaxWeightValue = 1;
                } else {
                    mChooseMinWeightValue = ((double) mWeightDataList.get(mWeightAdapter.getChoosePosition()).lowValue / (mMaxWeight + mWeightStep));
                    mChooseMaxWeightValue = ((double) mWeightDataList.get(mWeightAdapter.getChoosePosition()).highValue / (mMaxWeight + mWeightStep));
                }
                mWeightSeekBar.setNormalizedValue(mChooseMinWeightValue,mChooseMaxWeightValue);
            }
        } else {
            mWeightSeekBar.setNormalizedValue(0,1);
        }
        mWeightSeekBar.invalidate();
        // The text is rebuilt from the bars last, which may replace the option name set above with
        // the bar's range text.
        refreshFilterVolumeDesc();
        refreshFilterWeightDesc();
    }

    private CargoFilterData getCargoFilterData(final String key) {

        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // An empty string is the default, so a missing entry skips the deserialization entirely.
        String cargoFilterData = SpUtil.getString(key, "");
        if (!TextUtils.isEmpty(cargoFilterData)) {
            try {
                // The stored string is turned back into an object stream by ExtendUtils, the
                // counterpart of saveObjectToShared.
                ObjectInputStream inputStream = ExtendUtils.readObjectFromShared(cargoFilterData);

                if (inputStream != null) {
                    return (CargoFilterData) inputStream.readObject();
                }
            } catch (IOException e) {
                // A failure is only logged; the method goes on to return null.
                LogUtils.e(LOG_TAG, "read object from shared fail");
            } catch (ClassNotFoundException e) {
                LogUtils.e(LOG_TAG, "class not found");
            }
        }
        return null;

    }

    /**
     * 更新体积bar 数据
     */
    private void initVolumeRangeSeekBarData() {
        // With a zero step no count can be derived, so the bar keeps its earlier settings.
        if (mVolumeSeekBar == null || mVolumeStep == 0) {
            return;
        }
        mVolumeMinRangeValue = 0;
        // The right cursor starts at the step count; e.g. max 20 and step 5 give index 5.
        mVolumeMaxRangeValue = (mMaxVolume / mVolumeStep) + 1;
        mVolumeSeekBar.setSelectedMinValue(mVolumeMinRangeValue);
        mVolumeSeekBar.setSelectedMaxValue(mVolumeMaxRangeValue);
        // One more cursor than steps, so indexes 0 to 5 all have a position.
        mVolumeSeekBar.setCursorCount(mVolumeMaxRangeValue + 1);
        // The max price is one step past the maximum, which is why a real value above max is read
        // as open-ended.
        mVolumeSeekBar.setMaxPrice(mMaxVolume + mVolumeStep);
        mVolumeSeekBar.setPriceStep(mVolumeStep);
    }

    /**
     * 更新重量bar 数据
     */
    private void initWeightRangeSeekBarData() {
        if (mWeightSeekBar == null || mWeightStep == 0) {
            return;
        }
        mWeightMinRangeValue = 0;
        mWeightMaxRangeValue = (mMaxWeight / mWeightStep) + 1;
        mWeightSeekBar.setSelectedMinValue(mWeightMinRangeValue);
        mWeightSeekBar.setSelectedMaxValue(mWeightMaxRangeValue);
        mWeightSeekBar.setCursorCount(mWeightMaxRangeValue + 1);
        mWeightSeekBar.setMaxPrice(mMaxWeight + mWeightStep);
        mWeightSeekBar.setPriceStep(mWeightStep);
    }


    //更新筛选重量说明文字
    private void refreshFilterWeightDesc() {
        if (mWeightSeekBar != null) {
            int priceMinValue, priceMaxValue;
            priceMinValue = mWeightSeekBar.getFinalRealMinValue();
            priceMaxValue = mWeightSeekBar.getFinalRealMaxValue();
            StringBuilder filterDescBuilder = new StringBuilder();
            // The lower figure is shown bare before a dash when the top is bounded, and with the
            // unit when it is open-ended.
            filterDescBuilder.append(priceMaxValue <= mMaxWeight ? priceMinValue : mContext.getString(R.string.common_ton_num, String.valueOf(priceMinValue)));
            // The full range, from 0 to beyond the maximum, clears the text. Example with max
            // weight 20: min 5 and max 25 give the unit string for 5 plus "above", and min 5 and
            // max 10 give "5-" plus the unit string for 10.
            if (priceMinValue == 0 && priceMaxValue > mMaxWeight) {
                mChosenWeightDescTv.setText("");
            } else if (priceMinValue > 0 && priceMaxValue > mMaxWeight) {
                filterDescBuilder.append(mContext.getString(R.string.common_above));
                mChosenWeightDescTv.setText(filterDescBuilder.toString());
            } else if (priceMinValue == 0 && priceMaxValue > 0) {
                // A range starting at 0 is phrased only from its upper bound, so the prefix built
                // above is thrown away.
                filterDescBuilder.delete(0, filterDescBuilder.length());
                filterDescBuilder.append(mContext.getString(R.string.common_ton_num, String.valueOf(priceMaxValue)));
                filterDescBuilder.append(mContext.getString(R.string.common_below));
                mChosenWeightDescTv.setText(filterDescBuilder.toString());
            } else {

                // Reached for a bounded range with a positive lower end, joined as lower-upper.
                filterDescBuilder.append("-");
                filterDescBuilder.append(mContext.getString(R.string.common_ton_num, String.valueOf(priceMaxValue)));
                mChosenWeightDescTv.setText(filterDescBuilder.toString());
            }
        }

    }

    //更新筛选体积说明文字
    private void refreshFilterVolumeDesc() {
        if (mVolumeSeekBar != null) {
            int priceMinValue, priceMaxValue;
            priceMinValue = mVolumeSeekBar.getFinalRealMinValue();
            priceMaxValue = mVolumeSeekBar.getFinalRealMaxValue();
            StringBuilder filterDescBuilder = new StringBuilder();
            // Volume text follows the same four cases as refreshFilterWeightDesc, using the stere
            // strings and maxVolume.
            filterDescBuilder.append(priceMaxValue <= mMaxVolume ? priceMinValue : mContext.getString(R.string.common_stere_num, String.valueOf(priceMinValue)));
            if (priceMinValue == 0 && priceMaxValue > mMaxVolume) {
                mChosenVolumeDescTv.setText("");//初始化为空
            } else if (priceMinValue > 0 && priceMaxValue > mMaxVolume) {
                filterDescBuilder.append(mContext.getString(R.string.common_above));
                mChosenVolumeDescTv.setText(filterDescBuilder.toString());
            } else if (priceMinValue == 0 && priceMaxValue > 0) {
                filterDescBuilder.delete(0, filterDescBuilder.length());
                filterDescBuilder.append(mContext.getString(R.string.common_stere_num, String.valueOf(priceMaxValue)));
                filterDescBuilder.append(mContext.getString(R.string.common_below));
                mChosenVolumeDescTv.setText(filterDescBuilder.toString());
            } else {
                filterDescBuilder.append("-");
                filterDescBuilder.append(mContext.getString(R.string.common_stere_num, String.valueOf(priceMaxValue)));
                mChosenVolumeDescTv.setText(filterDescBuilder.toString());
            }
        }

    }

    /**
     * 返回滑动条所选区间的下标【最小值，最大值】，选中整个区间时返回空列表
     */
    private List<Integer> getVolumeRangeList() {
        // Returns an empty list when the data list is null, the step is zero, or the indexes are
        // out of order or negative, so confirm then sends no volume limit.
        List<Integer> groupBodyList = new ArrayList<>();
        //获取index
        if (mVolumeDataList != null && mVolumeStep != 0 && mVolumeMinRangeValue <= mVolumeMaxRangeValue && mVolumeMinRangeValue >= 0) {
            // An empty list means the whole range. A range ending at the count is instead removed
            // later by deliverChosenFilter.
            if (mVolumeMinRangeValue == 0 && mVolumeMaxRangeValue > mMaxVolume / mVolumeStep + 1) {//既滑动到最大的距离
                return groupBodyList;
            }
            groupBodyList.clear();
            groupBodyList.add(mVolumeMinRangeValue);
            groupBodyList.add(mVolumeMaxRangeValue);
        }
        return groupBodyList;
    }

    /**
     * 返回滑动条所选区间的下标【最小值，最大值】，选中整个区间时返回空列表
     */
    private List<Integer> getWeightRangeList() {
        List<Integer> groupBodyList = new ArrayList<>();
        //获取index
        if (mWeightDataList != null && mWeightStep != 0 && mWeightMinRangeValue <= mWeightMaxRangeValue && mWeightMinRangeValue >= 0) {
            // Same rule as the volume range: the full range gives an empty list, and anything else
            // gives [min index, max index].
            if (mWeightMinRangeValue == 0 && mWeightMaxRangeValue > mMaxWeight / mWeightStep + 1) {//既滑动到最大的距离
                return groupBodyList;
            }
            groupBodyList.clear();
            groupBodyList.add(mWeightMinRangeValue);
            groupBodyList.add(mWeightMaxRangeValue);
        }
        return groupBodyList;

    }

    // 设置各筛选项的数据
    private void setCargoFilterData(List<CargoType> cargoTypeDataList, List<CargoData> volumeDataList, List<CargoData> weightDataList) {
        // If any of the three lists is empty, no adapter is updated and the grids keep their
        // earlier data.
        if (CollectionUtil.isEmpty(cargoTypeDataList) || CollectionUtil.isEmpty(volumeDataList) || CollectionUtil.isEmpty(weightDataList)) {
            return;
        }
        mTypeAdapter.setCargoTypeData(cargoTypeDataList);
        mTypeAdapter.notifyDataSetChanged();
        mVolumeAdapter.setVolumeRangeData(volumeDataList);
        mVolumeAdapter.notifyDataSetChanged();
        mWeightAdapter.setWeightRangeData(weightDataList);
        mWeightAdapter.notifyDataSetChanged();
    }

    /**
     * 保存货物的筛选数据本地记忆
     *
     * @param key             缓存的key
     * @param cargoFilterData 编译的筛选数据
     */
    private void saveCargoFilterData(final String key, CargoFilterData cargoFilterData) {
        // The object is stored as a string under the key and read back by getCargoFilterData.
        SpUtil.putString(key, ExtendUtils.saveObjectToShared(cargoFilterData));
    }

    /**
     * initFilterData reads this object's volume and weight fields whenever the cache has no usable
     * copy.
     */
    public CargoFilterData getmDefaultFilterData() {
        return mDefaultFilterData;
    }

    public void setmDefaultFilterData(CargoFilterData mDefaultFilterData) {
        this.mDefaultFilterData = mDefaultFilterData;
    }

    /**
     * Optional hooks passed to the constructor: onCancel runs after the clear button resets the
     * filter, and onConfirm runs after a confirmed pick and hideView.
     */
    public interface Callback {
        void onCancel();
        void onConfirm();
    }
}
