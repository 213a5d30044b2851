/*
 * Runs a three-column province, city and county picker: a horizontal layout holds three
 * RecyclerViews, and each is backed by a PlaceAdapter that pulls its lists from a shared
 * PlaceLoader. setPlaceLoader must run before showCities, which throws otherwise. A tap on any row
 * goes from PlaceViewHolder to selectPlace(SelectablePlace), and the choice cascades down. A
 * province reloads the cities and the first city's counties, a city reloads the counties, and a
 * county reports the picked places to the listener. An optional CommonPlaceLoader adds a synthetic
 * "常用" row at the top of the province column; choosing it shows the cached common places in a
 * widened city column. Selection state lives on the SelectablePlace objects themselves, and the
 * adapters find the current pick by scanning for it.
 */
package com.fentadex.commonbusiness.citychooser.activity.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentadex.commonbusiness.citychooser.activity.PlaceSelector;
import com.fentadex.logistics.lib_common_business.R;
import com.fentadex.logistics.util.Numbers;
import com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.Loggable;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.viewholder.adapter.RecyclerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 省市区县选择器
 */
public class PlacePicker extends LinearLayout implements PlaceSelector {

    private static final String TAG = "PlacePicker";

    /**
     * Label of the synthetic first province row. isCommonSelected recognises that row only by this
     * name, so any province whose name equals this string is also treated as the common entry.
     */
    private static final String COMMON_USE = "常用";
    private RecyclerView mProvincePicker, mCityPicker, mCountyPicker;
    private PlaceLoader mPlaceLoader;
    private CommonPlaceLoader mCommonPlaceLoader;
    private OnSelectCompleteListener mOnSelectCompleteListener;
    /**
     * Cache of common places. loadCommonPlaces fills it on the first load that has a loader, and
     * later loads reuse it.
     */
    private List<SelectablePlace> mCommonPlaces;
    protected PlaceAdapter mProvinceAdapter, mCountyAdapter, mCityAdapter;
    /**
     * Preset city or county code. showCities takes its preset path only when hasOuterPlace finds
     * this code's parsed integer value above zero.
     */
    private String mDefaultSelectedPlaceCode = "-1";
    /**
     * The three outer codes are derived by showCities from the preset code, and then passed to
     * selectPlace(String, String, String).
     */
    private String outerSelectedProvinceCode = "";
    private String outerSelectedCityCode = "";
    private String outerSelectedCountyCode = "";

    public PlacePicker(Context context) {
        this(context, null);
    }

    public PlacePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Null-safe equality: two nulls count as equal, and a null never equals a non-null value.
     */
    private static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Decides whether the item at this index starts out selected. It returns true only for index
     * 0, and never for an item whose type is PROVINCE. Example: for a five-city list, index 0
     * gives true and index 1 gives false; for a province list, index 0 gives false.
     */
    protected static boolean isDefaultSelectedPlace(List<SelectablePlace> places, int processPosition) {
        boolean result = processPosition == 0;
        SelectablePlace place = places.get(processPosition);
        switch (place.getType()) {
            case SelectablePlace.PROVINCE:
                result = false;
                break;
        }
        return result;
    }

    public PlaceLoader getPlaceLoader() {
        return mPlaceLoader;
    }

    public void setPlaceLoader(PlaceLoader placeLoader) {
        // The single-argument form passes a null common loader, which drops any common loader set
        // before. A list already cached in mCommonPlaces is kept.
        setPlaceLoader(placeLoader, null);
    }

    public String getDefaultSelectedPlaceCode() {
        return mDefaultSelectedPlaceCode;
    }

    public void setDefaultSelectedPlaceCode(String defaultSelectedPlaceCode) {
        mDefaultSelectedPlaceCode = defaultSelectedPlaceCode;
    }


    /**
     * 设置地点数据加载器和常用地点加载器
     * 首次设置时为省、市、区县三列创建适配器，之后只替换适配器内的加载器
     * @param placeLoader
     * @param commonPlaceLoader
     */
    public void setPlaceLoader(PlaceLoader placeLoader, CommonPlaceLoader commonPlaceLoader) {
        // A null mPlaceLoader marks the first call, so the three adapters are built and attached
        // only then. Later calls just swap the loader inside each existing adapter. If the first
        // call passes a null loader, the next call builds the adapters again.
        if (mPlaceLoader == null) {
            //绑定内部数据加载器
            mProvinceAdapter = new PlaceAdapter(placeLoader, this);
            mProvincePicker.setAdapter(mProvinceAdapter);
            mCityAdapter = new PlaceAdapter(placeLoader, this);
            mCityPicker.setAdapter(mCityAdapter);
            mCountyAdapter = new PlaceAdapter(placeLoader, this);
            mCountyPicker.setAdapter(mCountyAdapter);
        } else {
            mProvinceAdapter.setPlaceLoader(placeLoader);
            mCityAdapter.setPlaceLoader(placeLoader);
            mCountyAdapter.setPlaceLoader(placeLoader);
        }
        mPlaceLoader = placeLoader;
        mCommonPlaceLoader = commonPlaceLoader;
    }

    public void showCities() {
        if (mPlaceLoader == null) { //确保设置过内部数据加载器
            throw new IllegalStateException("please init placeLoader by call setPlaceLoader first");
        } else {
            // The null code together with the PROVINCE type makes the adapter call getProvinces.
            // No province gets preselected, because isDefaultSelectedPlace excludes provinces.
            mProvinceAdapter.flushDataSet(null, SelectablePlace.PROVINCE, true);
            //内部默认选项恢复
            if (hasOuterPlace()) {
                // The parent's type tells what the preset is. A PROVINCE parent means the preset
                // is a city; any other parent is taken as a city, so the preset is a county and a
                // second lookup finds the province. Example: county preset → its city → that
                // city's province.
                SelectablePlace defaultPlace = mPlaceLoader.getParentPlace(mDefaultSelectedPlaceCode);
                // When the preset has no parent, nothing else happens here, so no province is
                // marked and the city and county columns are left as they were.
                if (defaultPlace != null) {
                    //设置外部选中的地点信息
                    if (defaultPlace.getType() == SelectablePlace.PROVINCE) {
                        //指定的默认选择是城市
                        outerSelectedCityCode = mDefaultSelectedPlaceCode;
                        outerSelectedProvinceCode = defaultPlace.getCode();
                        // The county column is still loaded for this city, but it is looked up
                        // with NO_SELECT_CODE, so no county gets marked unless one actually
                        // carries that code.
                        outerSelectedCountyCode = PlaceAdapter.NO_SELECT_CODE;
                    } else {
                        //指定的默认选择是区县
                        outerSelectedCityCode = defaultPlace.getCode();
                        outerSelectedCountyCode = mDefaultSelectedPlaceCode;
                        defaultPlace = mPlaceLoader.getParentPlace(outerSelectedCityCode);
                        outerSelectedProvinceCode = defaultPlace.getCode();
                    }
                    // The common row is inserted before the cascade, so the province list already
                    // holds it when selectPlace marks the preset province.
                    if (hasCommonPlaces()) {
                        //有常用地点时在省份列表首位插入常用项
                        mProvinceAdapter.insert(0, getCommonProvince());
                    }
                    selectPlace(outerSelectedProvinceCode, outerSelectedCityCode, outerSelectedCountyCode);
                }
            } else {
                // Without a preset, the default path selects either the common row or the first
                // province.
                selectedDefaultProvince();
            }
        }
    }

    public CommonPlaceLoader getCommonPlaceLoader() {
        return mCommonPlaceLoader;
    }

    public OnSelectCompleteListener getOnSelectCompleteListener() {
        return mOnSelectCompleteListener;
    }

    /**
     * 设置选择完成监听器
     * @param onSelectCompleteListener
     */
    public void setOnSelectCompleteListener(OnSelectCompleteListener onSelectCompleteListener) {
        mOnSelectCompleteListener = onSelectCompleteListener;
    }

    /**
     * 初始化地点选择器
     * @param context
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        // The inflated layout must provide province_picker, city_picker and county_picker as
        // RecyclerViews. Each one gets its own vertical layout manager below.
        View.inflate(context, R.layout.view_layout_place_picker, this);
        mProvincePicker = (RecyclerView) this.findViewById(R.id.province_picker);
        mProvincePicker.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mCityPicker = (RecyclerView) this.findViewById(R.id.city_picker);
        mCityPicker.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mCountyPicker = (RecyclerView) this.findViewById(R.id.county_picker);
        mCountyPicker.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * 恢复内部默认选项
     */
    protected void selectedDefaultProvince() {
        boolean hasCommon = hasCommonPlaces();
        // With common places present, a fresh synthetic row is created, inserted at index 0 and
        // selected; otherwise the first loaded province is selected. Either way the cascade then
        // runs through onProvinceSelected.
        SelectablePlace defaultSelectPlace = hasCommon ? getCommonProvince() :
                mProvinceAdapter.getItem(0);
        if (hasCommon) {
            //恢复内部默认选项
            mProvinceAdapter.insert(0, defaultSelectPlace);
        }
        //有常用地点则选中常用，否则选中第一个省份
        defaultSelectPlace.setSelected(true);
        // Rows are refreshed by getPos rather than by adapter index; for the synthetic row that
        // value is 0.
        mProvinceAdapter.notifyItemChanged(defaultSelectPlace.getPos());
        //恢复之后走一遍省份被选中的联动流程
        onProvinceSelected(defaultSelectPlace);
    }

    @NonNull
    private SelectablePlace getCommonProvince() {
        // Each call builds a new object: code "-1", name COMMON_USE, type PROVINCE and position 0.
        // The name is what isCommonSelected checks for later.
        SelectablePlace defaultSelectPlace = new EmptyPlace();
        defaultSelectPlace.setName(COMMON_USE);
        defaultSelectPlace.setType(SelectablePlace.PROVINCE);
        defaultSelectPlace.setPos(0);
        return defaultSelectPlace;
    }

    private boolean hasOuterPlace() {
        return Numbers.parseIntegerSafely(mDefaultSelectedPlaceCode) > 0;
    }

    /**
     * 加载常用地点，加载结果会被缓存
     * @return
     */
    protected List<SelectablePlace> loadCommonPlaces() {
        // The cached list wins. With no loader, a new empty list is returned without being cached
        // here. Otherwise the loader's result is cached; a null result leaves the cache null, so
        // the next call asks the loader again.
        List<SelectablePlace> commonPlaces;
        if (mCommonPlaces != null) {
            commonPlaces = mCommonPlaces;
        } else if (mCommonPlaceLoader == null) {
            commonPlaces = new ArrayList<>();
        } else {
            commonPlaces = mCommonPlaceLoader.getCommonPlaces();
            mCommonPlaces = commonPlaces;
        }
        return commonPlaces;
    }

    /**
     * 是否包含常用地点
     * @return
     */
    protected boolean hasCommonPlaces() {
        // Stores whatever loadCommonPlaces returns into the cache, including the fresh empty list
        // made when no loader is set.
        mCommonPlaces = loadCommonPlaces();
        return (mCommonPlaces != null && mCommonPlaces.size() > 0);
    }

    /**
     * 根据指定的城市码值进行联动选取
     * @param provinceCode
     * @param cityCode
     * @param countyCode
     */
    public void selectPlace(String provinceCode, String cityCode, String countyCode) {
        // Marks a place by its code at each level in turn. Each level's list is loaded without a
        // default pick, so only the requested codes end up marked. A code the map does not know is
        // still used as the parent code for the next level's load.
        SelectablePlace lastProvince = mProvinceAdapter.getSelectPlace();
        SelectablePlace province = mProvinceAdapter.setSelected(provinceCode, true);
        if (province != null) {
            // The province list is not reloaded here, so the old pick has to be cleared
            // explicitly. The city and county lists below are reloaded with every flag cleared, so
            // they need no such step.
            updateSelectState(lastProvince, province, mProvinceAdapter);
            mProvincePicker.smoothScrollToPosition(province.getPos());
            mCityAdapter.flushDataSet(province.getCode(), SelectablePlace.CITY, false);
        } else {
            mCityAdapter.flushDataSet(provinceCode, SelectablePlace.CITY, false);
        }
        // The map lookup can also match an entry kept from an earlier list, because mDataMap is
        // not cleared between loads.
        SelectablePlace city = mCityAdapter.setSelected(cityCode, true);
        if (city != null) {
            mCityPicker.smoothScrollToPosition(city.getPos());
            mCountyAdapter.flushDataSet(city.getCode(), SelectablePlace.COUNTY, false);
        } else {
            mCountyAdapter.flushDataSet(cityCode, SelectablePlace.COUNTY, false);
        }
        SelectablePlace county = mCountyAdapter.setSelected(countyCode, true);
        if (county != null) {
            mCountyPicker.smoothScrollToPosition(county.getPos());
        }
    }

    @Override
    public void selectPlace(SelectablePlace nowSelectPlace) {
        SelectablePlace lastProvinceSelectablePlace = null;
        SelectablePlace lastCitySelectablePlace = null;
        SelectablePlace lastCountySelectablePlace = null;
        switch (nowSelectPlace.getType()) {
            //如果当前选择的是省,解除连锁并重新赋值
            case SelectablePlace.PROVINCE:
                lastProvinceSelectablePlace = mProvinceAdapter.getSelectPlace();
                if (isSame(nowSelectPlace, lastProvinceSelectablePlace)) {
                    //选中同一项，不用刷新数据
                    break;
                }
                updateSelectState(lastProvinceSelectablePlace, nowSelectPlace, mProvinceAdapter);
                onProvinceSelected(nowSelectPlace);
                break;
            // 如果当前选择的是市,解除连锁并重新赋值
            case SelectablePlace.CITY:
                lastCitySelectablePlace = mCityAdapter.getSelectPlace();
                if (isSame(nowSelectPlace, lastCitySelectablePlace)) {
                    //选中同一项，不用刷新数据
                    break;
                }
                updateSelectState(lastCitySelectablePlace, nowSelectPlace, mCityAdapter);
                // Reloads the counties under the new city with the first county preselected.
                // Example: a city with four counties shows all four, with index 0 marked.
                mCountyAdapter.flushDataSet(nowSelectPlace.getCode(), SelectablePlace.COUNTY, true);
                break;
            case SelectablePlace.COUNTY:
                //如果当前选择的是县区
                lastCountySelectablePlace = mCountyAdapter.getSelectPlace();
                updateSelectState(lastCountySelectablePlace, nowSelectPlace, mCountyAdapter);
                //如果注册了监听器则回调
                if (mOnSelectCompleteListener != null) {
                    // Reports all three levels; see getSelectedPlaces for the array's shape.
                    mOnSelectCompleteListener.onSelectPlace(getSelectedPlaces());
                }
                break;
            // FULL_PLACE rows get no highlight update; they are only passed on to the listener as
            // frequent places.
            case SelectablePlace.FULL_PLACE:
                if (mOnSelectCompleteListener != null) {
                    mOnSelectCompleteListener.onSelectFrequentPlace(nowSelectPlace);
                }
                break;
        }
    }

    /**
     * 判断是否为同一项
     * @param place1
     * @param place2
     * @return
     */
    private boolean isSame(SelectablePlace place1, SelectablePlace place2) {
        // Returns false when either side is null, so the very first selection in a column always
        // goes through.
        return place1 != null && place2 != null && TextUtils.equals(place2.getCode(), place1.getCode());
    }

    /**
     * 获取用户已选地点
     * @return 选中常用时只返回选中的常用地点，否则返回选中的省、市、区县
     */
    public SelectablePlace[] getSelectedPlaces() {
        // When the common row is selected, returns one element: the city column's pick, which is
        // then a common place. Otherwise returns province, city and county, each of which can be
        // null if its column has nothing marked.
        SelectablePlace province = mProvinceAdapter.getSelectPlace();
        SelectablePlace city = mCityAdapter.getSelectPlace();
        SelectablePlace county;
        if (isCommonSelected(province)) {
            county = null;
        } else {
            county = mCountyAdapter.getSelectPlace();
            return new SelectablePlace[]{province, city, county};
        }
        return new SelectablePlace[]{city};
    }

    /**
     * 更新选中项
     * @param lastSelectablePlace
     * @param nowSelectablePlace
     */
    private void updateSelectState(SelectablePlace lastSelectablePlace, SelectablePlace nowSelectablePlace, PlaceAdapter adapter) {
        // The old row is cleared only when its code differs, so re-tapping the same row keeps it
        // marked. Both refreshes use getPos as the adapter position.
        if (lastSelectablePlace != null && !equals(lastSelectablePlace.getCode(), nowSelectablePlace.getCode())) {
            lastSelectablePlace.setSelected(false);
            adapter.notifyItemChanged(lastSelectablePlace.getPos());
        }
        if (nowSelectablePlace != null) {
            nowSelectablePlace.setSelected(true);
            adapter.notifyItemChanged(nowSelectablePlace.getPos());
        }
    }

    /**
     * 省被选时的联动
     * @param parentPlace
     */
    private void onProvinceSelected(SelectablePlace parentPlace) {
        // The column widths are set first, so the layout matches whichever branch follows: the
        // common list, or the real city and county cascade.
        updateColumnCount(isCommonSelected(parentPlace));
        if (!handleCommonSelected(parentPlace)) {
            unionChangeSub(parentPlace);
        }
    }

    /**
     * 处理点击常用选项
     * @param parentPlace
     * @return
     */
    private boolean handleCommonSelected(SelectablePlace parentPlace) {
        // Returns true when the common row was picked and the city column was filled. The county
        // column is not reloaded on this path.
        boolean needReturn = false;
        if (isCommonSelected(parentPlace)) {
            needReturn = true;
            List<SelectablePlace> commonPlace = loadCommonPlaces();
            if (commonPlace == null || commonPlace.size() == 0) {
                // An empty list is passed in, so the city column shows nothing.
                mCityAdapter.flushDataSet(new ArrayList<SelectablePlace>());
            } else {
                SelectablePlace defaultSelect = commonPlace.get(0);
                // Marks the first common place, so that getSelectedPlaces, which takes the first
                // marked item in order, returns it.
                defaultSelect.setSelected(true);
                mCityAdapter.flushDataSet(commonPlace);
            }
        }
        return needReturn;
    }

    /**
     * 联动下级区域
     * @param parentPlace
     */
    private void unionChangeSub(SelectablePlace parentPlace) {
        // Loads the province's cities with the first one preselected, then the counties of that
        // first city with their first one preselected. With no cities, the county column keeps its
        // previous list.
        mCityAdapter.flushDataSet(parentPlace.getCode(), SelectablePlace.CITY, true);
        if (mCityAdapter.getItemCount() > 0) {
            mCountyAdapter.flushDataSet(mCityAdapter.getItem(0).getCode(), SelectablePlace.COUNTY, true);
        }
    }

    /**
     * The common view gives the city column weight 2 and the county column weight 0, so the common
     * list takes the county column's space. The normal view splits them 1:1 with a border
     * background. The cast needs both RecyclerViews' parent to be a LinearLayout.
     */
    private void updateColumnCount(boolean commonSelected) {
        if (commonSelected) {
            LinearLayout.LayoutParams cityParams = (LinearLayout.LayoutParams) mCityPicker.getLayoutParams();
            cityParams.weight = 2;
            mCityPicker.setLayoutParams(cityParams);
            LinearLayout.LayoutParams countyParams = (LinearLayout.LayoutParams) mCountyPicker.getLayoutParams();
            countyParams.weight = 0;
            mCountyPicker.setLayoutParams(countyParams);
            mCityPicker.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        } else {
            LinearLayout.LayoutParams cityParams = (LinearLayout.LayoutParams) mCityPicker.getLayoutParams();
            cityParams.weight = 1;
            mCityPicker.setLayoutParams(cityParams);
            LinearLayout.LayoutParams countyParams = (LinearLayout.LayoutParams) mCountyPicker.getLayoutParams();
            countyParams.weight = 1;
            mCountyPicker.setLayoutParams(countyParams);
            mCityPicker.setBackgroundResource(R.drawable.place_border_bg);
        }
    }

    /**
     * 判断是否选中用户的常用地点
     * @return
     */
    protected boolean isCommonSelected(SelectablePlace parentPlace) {
        // Calls hasCommonPlaces, which also loads and caches the common list, before it compares
        // the name with COMMON_USE.
        return parentPlace != null && hasCommonPlaces() && parentPlace.getName().equals(COMMON_USE);
    }

    /**
     * Holds one row's name text and arrow icon. setData styles the row by its type and selected
     * flag, and sends clicks back to the PlaceSelector.
     */
    static class PlaceViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView ivLeftArrow;

        public PlaceViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.place_name);
            ivLeftArrow = (ImageView) itemView.findViewById(R.id.arrow_left);
        }

        public void setData(final SelectablePlace place, final PlaceSelector placeSelector) {
            textView.setText(place.getName());
            // A province row shows a grey background when unselected and white when selected. A
            // city row is transparent and shows the arrow only when selected. County and
            // FULL_PLACE rows are white. Any selected row gets orange-yellow text, and an unknown
            // type only gets its name set.
            switch (place.getType()) {
                case SelectablePlace.PROVINCE:
                    if (!place.isSelected()) {
                        itemView.setBackgroundColor(getContext().getResources().getColor(R.color.deep_grey));
                        textView.setTextColor(getContext().getResources().getColor(R.color.light_black));
                    } else {
                        itemView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                        textView.setTextColor(getContext().getResources().getColor(R.color.orange_yellow));
                    }
                    break;
                case SelectablePlace.CITY:
                    itemView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                    if (!place.isSelected()) {
                        textView.setTextColor(getContext().getResources().getColor(R.color.light_black));
                        ivLeftArrow.setVisibility(GONE);
                    } else {
                        ivLeftArrow.setVisibility(VISIBLE);
                        textView.setTextColor(getContext().getResources().getColor(R.color.orange_yellow));
                    }
                    break;
                case SelectablePlace.COUNTY:
                    itemView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    if (!place.isSelected()) {
                        textView.setTextColor(getContext().getResources().getColor(R.color.light_black));
                    } else {
                        textView.setTextColor(getContext().getResources().getColor(R.color.orange_yellow));
                    }
                    break;
                case SelectablePlace.FULL_PLACE:
                    itemView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                    if (!place.isSelected()) {
                        textView.setTextColor(getContext().getResources().getColor(R.color.light_black));
                    } else {
                        textView.setTextColor(getContext().getResources().getColor(R.color.orange_yellow));
                    }
                    break;
                default:
                    break;
            }
            // Each bind installs a new listener bound to this row's place, so a recycled view
            // reports its current item.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    placeSelector.selectPlace(place);
                }
            });
        }

        public Context getContext() {
            return itemView.getContext();
        }
    }
    /**
     * Backs one column. It keeps the loader, the selector that receives clicks, and a
     * code-to-place map used for lookups by code.
     */
    static class PlaceAdapter extends RecyclerAdapter<SelectablePlace, PlaceViewHolder> {

        PlaceLoader mInnerPlaceLoader;
        PlaceSelector mPlaceSelector;
        /**
         * Gains an entry from every flushDataSet and is emptied only by clear(); a repeated code
         * overwrites the older entry.
         */
        HashMap<String, SelectablePlace> mDataMap = new HashMap<>();

        public PlaceAdapter(PlaceLoader placeLoader, PlaceSelector placeSelector) {
            mInnerPlaceLoader = placeLoader;
            mPlaceSelector = placeSelector;
        }

        /**
         * 设置某区域的选中状态
         * @param code
         * @param selected
         * @return
         */
        public SelectablePlace setSelected(String code, boolean selected) {
            // Looks the code up in the map and marks that place. Other rows are left untouched,
            // and the method returns null for an unknown code.
            SelectablePlace selectablePlace = mDataMap.get(code);
            if (selectablePlace != null) {
                selectablePlace.setSelected(selected);
                notifyItemChanged(selectablePlace.getPos());
            }
            return selectablePlace;
        }

        /**
         * 获取当前选中项
         * @return
         */
        public SelectablePlace getSelectPlace() {
            // A linear scan that returns the first marked place, or null when none is marked.
            for (SelectablePlace place : getData()) {
                if (place.isSelected()) {
                    return place;
                }
            }
            return null;
        }

        public void setPlaceLoader(PlaceLoader placeLoader) {
            mInnerPlaceLoader = placeLoader;
        }

        /**
         * 将指定地区集合刷新到列表
         * @param places
         */
        public void flushDataSet(List<SelectablePlace> places) {
            // Adds the places to the map and shows them as they are; their types and selected
            // flags are not changed.
            for (SelectablePlace data : places) {
                mDataMap.put(data.getCode(), data);
            }
            loadData(places);
        }

        /**
         * 根据数据源多类型通过code获取数据刷新列表，并支持恢复默认选择项
         * @param code
         * @param type
         * @param isRecoverDefaultState 是否恢复默认选项数据（恢复默认态则默认选中第一项）
         */
        public void flushDataSet(String code, int type, boolean isRecoverDefaultState) {
            // An unrecognised type leaves this list empty, so the column is not changed.
            List<SelectablePlace> places = new ArrayList<>();
            switch (type) {
                case SelectablePlace.PROVINCE:
                    places = mInnerPlaceLoader.getProvinces();
                    break;
                case SelectablePlace.CITY:
                    places = mInnerPlaceLoader.getCities(code);
                    break;
                case SelectablePlace.COUNTY:
                    places = mInnerPlaceLoader.getCounties(code);
                    break;
            }
            // A null or empty result skips loadData, so the column keeps showing its previous
            // items.
            if (!CollectionUtil.isEmpty(places)) {
                List<SelectablePlace> waitDisplayPlaces = new ArrayList<>();
                for (int i = 0; i < places.size(); i++) {
                    SelectablePlace place = places.get(i);
                    //加载数据默认选中处理
                    place.setSelected(isDefaultSelectedPlace(places, i) && isRecoverDefaultState);
                    place.setType(type);
                    waitDisplayPlaces.add(place);
                    mDataMap.put(place.getCode(), place);
                }
                loadData(waitDisplayPlaces);
            }
        }

        /**
         * Used by showCities as the county code when the preset is a city, so that no county is
         * marked.
         */
        private static final String  NO_SELECT_CODE = "-2";

        private void clear() {
            // Empties both the lookup map and the displayed list.
            mDataMap.clear();
            //调用父类方法完成刷新
            loadData(null);
        }

        @Override
        public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place, parent, false));
        }

        @Override
        public void onBindViewHolder(PlaceViewHolder holder, int position) {
            SelectablePlace place = getItem(position);
            holder.setData(place, mPlaceSelector);
        }
    }

    /**
     * 可选择的地点
     */
    public interface SelectablePlace extends Serializable, Loggable {
        /**
         * Row types. PROVINCE is 0, which is also an unset int field's value. FULL_PLACE rows
         * route to onSelectFrequentPlace.
         */
        int CITY = 1;
        int COUNTY = 2;
        int FULL_PLACE = 3;
        int PROVINCE = 0;

        String getCode();

        String getName();

        /**
         * Used as the adapter position when refreshing and scrolling. The shown code sets it only
         * on the synthetic common row, so loaded places must carry positions that match their list
         * order.
         */
        int getPos();

        int getType();

        boolean isSelected();

        void setCode(String code);

        void setName(String name);

        void setPos(int pos);

        void setSelected(boolean selected);

        void setType(int type);
    }

    /**
     * 省市区县数据加载器
     */
    public interface PlaceLoader {

        List<SelectablePlace> getProvinces();

        List<SelectablePlace> getCities(String provinceCode);

        List<SelectablePlace> getCounties(String cityCode);

        /**
         * Called with a city or county code. For a city it is expected to return a PROVINCE-typed
         * place, which showCities uses to tell the two cases apart.
         */
        SelectablePlace getParentPlace(String cityCode);

    }

    /**
     * 常用地点数据加载器
     */
    public interface CommonPlaceLoader {

        /**
         * Is called again only while the cached result is null.
         */
        List<SelectablePlace> getCommonPlaces();
    }

    /**
     * 地点选择状态监听器,主要用于回调用户已选地点
     */
    public interface OnSelectCompleteListener {

        /**
         * Receives three places (province, city, county) normally, or a single common place when
         * the common row is selected.
         */
        void onSelectPlace(SelectablePlace... places);

        void onSelectFrequentPlace(SelectablePlace place);
    }

    /**
     * 空地点选择项
     * 此处主要使用场景为省份前添加常用选项
     */
    public static class EmptyPlace implements SelectablePlace {
        /**
         * Starts as an unselected, nameless place with code "-1", type 0 (PROVINCE) and position
         * 0.
         */
        protected String shortName = "";
        protected int type;
        protected String code = "-1";
        protected boolean isSelected;
        protected int pos;

        public EmptyPlace() {
        }


        @Override
        public String getName() {
            return shortName;
        }

        @Override
        public void setName(String name) {
            this.shortName = name;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String getCode() {
            return code;
        }

        @Override
        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public boolean isSelected() {
            return isSelected;
        }

        @Override
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public int getPos() {
            return pos;
        }

        @Override
        public void setPos(int pos) {
            this.pos = pos;
        }

        @Override
        public Object getComposed() {
            // Builds a JSON string with id, name and selected. It returns null if building the
            // JSON throws.
            JSONObject jsonObject = new JSONObject();
            String composed = null;
            try {
                jsonObject.put("id", getCode())
                        .put("name", getName())
                        .put("selected", isSelected());
                composed = jsonObject.toString();
            } catch (JSONException e) {
            }
            return composed;
        }
    }
}
