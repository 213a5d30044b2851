/*
 * Holds logic shared by both pickers, built on PlaceManager lookups. getCommonPlaces fills the
 * common row from saved history when history is on and a position is set, and falls back to
 * server-provided places otherwise. onPlacePicked lifts a pick to an allowed level and records the
 * result in the same history. isStart chooses which set of common and hot places the loaders use.
 */
package com.fentadex.commonbusiness.citychooser.activity.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fentadex.commonbusiness.citychooser.activity.CommonPlaceItem;
import com.fentadex.commonbusiness.citychooser.activity.CommonPlaceLoader;
import com.fentadex.commonbusiness.citychooser.activity.NormalPlaceLoader;
import com.fentadex.commonbusiness.citychooser.activity.widget.PlacePicker;
import com.fentadex.commonbusiness.citychooser.db.history.citypicker.CityPickerHistoryManager;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选、多选地点选择器共用的逻辑：地点查询、“常用”列表、按层级要求取地点、记录选择历史
 */
public class BasePlacePickerPresenter {

    protected Context mContext;
    private PlaceManager mPlaceManager;
    private boolean isStart;
    private boolean isShowHistory;
    private String historyPosition;
    private int requiredStyle;

    /**
     * Package-private, so only classes in this package, such as the two picker presenters, can
     * call it.
     */
    BasePlacePickerPresenter(Context context, boolean isStart, boolean isShowHistory, String historyPosition, int requiredStyle) {
        mContext = context;
        mPlaceManager = PlaceManager.getInstance(context);
        this.isStart = isStart;
        this.isShowHistory = isShowHistory;
        this.historyPosition = historyPosition;
        this.requiredStyle = requiredStyle;
    }

    public Place getPlace(int code) {
        return mPlaceManager.getPlace(code);
    }

    /**
     * 有选择历史时“常用”显示历史，否则显示服务端下发的常用城市
     */
    public List<PlacePicker.SelectablePlace> getCommonPlaces() {
        List<PlacePicker.SelectablePlace> result = new ArrayList<>();
        if (isRecordHistory()) {
            // History codes that no longer resolve, or that point to a province, are dropped by
            // createCommonPlaceItem.
            for (Integer code : CityPickerHistoryManager.getInstance(mContext).getHistory(historyPosition)) {
                PlacePicker.SelectablePlace item = createCommonPlaceItem(getPlace(code));
                if (item != null) {
                    result.add(item);
                }
            }
        }
        // Also falls back when every history entry was dropped, not only when history is off.
        if (result.isEmpty()) {
            result = new CommonPlaceLoader(mContext, isStart).getCommonPlaces();
        }
        return result;
    }

    /**
     * @param withCommon 省份列表前是否插入了“常用”
     */
    public PlacePicker.PlaceLoader createPlaceLoader(boolean withCommon) {
        return new NormalPlaceLoader(mContext, isStart, withCommon);
    }

    /**
     * 选中的地点按 requiredStyle 取到允许的层级，并记入选择历史
     *
     * @return 最终选定的地点
     */
    public Place onPlacePicked(Place place) {
        Place result = liftToRequiredDepth(place);
        if (result != null && isRecordHistory()) {
            // History is saved under the lifted place's code, not the one the user clicked.
            CityPickerHistoryManager.getInstance(mContext).saveHistory(historyPosition, result.getCode());
        }
        return result;
    }

    /**
     * 可选到区县（requiredStyle 含 4）时也可以选整个省
     */
    public boolean canPickProvince() {
        // For example requiredStyle 6 (city and county) gives true, while 3 (province and city)
        // gives false.
        return (requiredStyle & 4) != 0;
    }

    private boolean isRecordHistory() {
        // An empty or null position turns history off even when the flag is set.
        return isShowHistory && !TextUtils.isEmpty(historyPosition);
    }

    /**
     * requiredStyle 按位表示允许的层级（1 省，2 市，4 区县）；层级不允许时取其上级，省级不再上溯
     */
    private Place liftToRequiredDepth(Place place) {
        Place result = place;
        if (requiredStyle != 0) {
            // Depth maps to bit 1 << (depth - 1): 1, 2 or 4. With requiredStyle 3 a county (depth
            // 3) lacks bit 4 and lifts to its city, which has bit 2, so the loop stops. With
            // requiredStyle 4 a city lifts to its province, and depth 1 ends the loop even though
            // bit 1 is also missing.
            while (result != null && result.getDepth() > 1
                    && (requiredStyle & (1 << (result.getDepth() - 1))) == 0) {
                Place parent = mPlaceManager.getParent(result);
                // A missing parent stops the lift at the place reached so far.
                if (parent == null) {
                    break;
                }
                result = parent;
            }
        }
        return result;
    }

    /**
     * 市或区县做成“常用”中的一项，其他层级返回 null
     */
    private PlacePicker.SelectablePlace createCommonPlaceItem(Place place) {
        if (place == null) {
            return null;
        }
        if (place.getDepth() == 2) {
            Place province = mPlaceManager.getParent(place);
            // A city whose province cannot be found yields no item.
            return province == null ? null : CommonPlaceItem.create(province, place);
        } else if (place.getDepth() == 3) {
            Place city = mPlaceManager.getParent(place);
            Place province = mPlaceManager.getParent(city);
            // The whole item is dropped when the province cannot be found.
            return province == null ? null : CommonPlaceItem.create(province, city, place);
        }
        return null;
    }
}
