/*
 * The province, city and county lists for the picker come from ValidPlaceManager. Each list is
 * reordered so that hot places from the cached interested-city response come first; the
 * constructor chooses the start or end hot list. Hot codes are held in a Node tree planted by
 * PlaceTree, and the children of the matching node give the priority order at each level. County
 * lists begin with the shared "不限" item. When a common-places entry precedes the provinces, offset
 * shifts province positions by one.
 */
package com.fentadex.commonbusiness.citychooser.activity;

import android.content.Context;

import com.fentadex.commonbusiness.citychooser.activity.data.Node;
import com.fentadex.commonbusiness.citychooser.activity.data.PlaceTree;
import com.fentadex.commonbusiness.citychooser.activity.widget.PlacePicker;
import com.fentadex.logistics.util.Numbers;
import com.lorvonix.lib.commonbusiness.ymmbase.data.Merger;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.place.ValidPlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class NormalPlaceLoader implements PlacePicker.PlaceLoader {

    private PlaceManager placeDataManager;
    private Node<Integer> nationNode;
    private int offset = 0;
    /**
     * Matching places are moved to the front in the order of the common codes. Unmatched codes are
     * ignored, and all other places keep their relative order. Only the first min(common, normal)
     * codes are tried. The normal list is mutated in place and then returned. Example: common [30,
     * 10] and normal [10, 20, 30]. In the first pass, 30 is found at index 2 and moved to index 0,
     * giving [30, 10, 20]. In the second pass, 10 is found at index 1 and moved to index 1, so the
     * list stays [30, 10, 20].
     */
    private Merger<List<Place>, List<Integer>, List<Place>> placeMerger = new Merger<List<Place>, List<Integer>, List<Place>>() {
        @Override
        public List<Place> merge(List<Integer> common, List<Place> normal) {
            if (!CollectionUtil.isEmpty(common)) {
                int commonSize = common.size();
                int normalSize = normal.size();
                int mergeLength = Math.min(commonSize, normalSize);
                int insertAt = 0;
                for (int i = 0; i < mergeLength; i++) {
                    for (int j = 0, length = normal.size(); j < length; j++) {
                        // break is needed because normal has just been restructured. Stopping
                        // after the first match also means only one place per code is moved.
                        if (common.get(i) == normal.get(j).getCode()) {
                            Place removedItem = normal.remove(j);
                            if (removedItem != null) {
                                normal.add(insertAt++, removedItem);
                            }
                            break;
                        }
                    }
                }
            }
            return normal;
        }
    };

    public NormalPlaceLoader(Context context, boolean isStart, boolean withCommon) {
        placeDataManager = ValidPlaceManager.getInstance(context);
        final InterestedCityResponse interestedCity = InterestedPlaceFetcher.getInstance(context).get();
        // The tree is built once per loader. Its first-level children are the hot province codes,
        // and deeper levels hold the hot cities and counties beneath them.
        nationNode = PlaceTree.plant(context, isStart ? interestedCity.getStartHotCity() : interestedCity.getEndHotCity()).get();
        if (withCommon) {
            // Position 0 is reserved for the common-places entry, so provinces are numbered from
            // 1.
            offset = 1;
        }
    }

    @Override
    public List<PlacePicker.SelectablePlace> getProvinces() {
        // The hot province codes at the top of the tree decide which provinces move to the front.
        List<Place> cityList = placeMerger.merge(nationNode.getChildrenData(), placeDataManager.getCityList(1, 0));
        List<PlacePicker.SelectablePlace> result = new ArrayList<>();
        for (int i = 0, size = cityList.size(); i < size; i++) {
            result.add(NormalPlaceItem.create(cityList.get(i), PlacePicker.SelectablePlace.PROVINCE, false, i + offset));
        }
        return result;
    }

    @Override
    public List<PlacePicker.SelectablePlace> getCities(String provinceId) {
        // Text that is not numeric becomes -1. When no province node matches, interested stays
        // null and the cities keep their fetched order.
        int provinceCode = Numbers.parseIntegerSafely(provinceId, -1);
        Node<Integer> provinceNode = nationNode.queryChildNode(provinceCode);
        List<Integer> interested = provinceNode == null ? null : provinceNode.getChildrenData();
        List<Place> cityList = placeMerger.merge(interested, placeDataManager.getCityList(2, provinceCode));
        List<PlacePicker.SelectablePlace> result = new ArrayList<>();
        for (int i = 0, size = cityList.size(); i < size; i++) {
            result.add(NormalPlaceItem.create(cityList.get(i), PlacePicker.SelectablePlace.CITY, false, i));
        }
        return result;
    }

    @Override
    public List<PlacePicker.SelectablePlace> getCounties(String cityId) {
        int cityCode = Numbers.parseIntegerSafely(cityId, -1);
        // The province is found as the city's parent, so cityId must resolve to a place with a
        // parent; province.getCode() is called without a null check. Hot counties are looked up
        // two levels down: the province node first, then the city node.
        Place province = placeDataManager.getParentCity(placeDataManager.getPlace(cityCode));
        Node<Integer> provinceNode = nationNode.queryChildNode(province.getCode());
        List<Integer> interested = null;
        if (provinceNode != null) {
            Node<Integer> cityNode = provinceNode.queryChildNode(cityCode);
            if (cityNode != null) {
                interested = cityNode.getChildrenData();
            }
        }
        List<Place> countyList = placeMerger.merge(interested, placeDataManager.getChildren(cityCode));
        List<PlacePicker.SelectablePlace> result = new ArrayList<>();
        // The "不限" item sits at position 0, which is why real counties are numbered from 1.
        result.add(NormalPlaceItem.getDefaultNoLimitPlace());
        for (int i = 0, size = countyList.size(); i < size; i++) {
            result.add(NormalPlaceItem.create(countyList.get(i), PlacePicker.SelectablePlace.COUNTY, false, i + 1));
        }
        return result;
    }

    @Override
    public PlacePicker.SelectablePlace getParentPlace(String codeStr) {
        // A non-numeric code becomes -1. The picker type follows the parent's depth: depth 1 gives
        // PROVINCE, 2 gives CITY and 3 gives COUNTY. Any other depth keeps PROVINCE. For example,
        // a parent at depth 2 yields a CITY item at position 0.
        int code = Numbers.parseIntegerSafely(codeStr, -1);
        Place child = placeDataManager.getPlace(code);
        Place parent = placeDataManager.getParentCity(child);
        int type = PlacePicker.SelectablePlace.PROVINCE;
        switch (parent.getDepth()) {
            case 1:
                type = PlacePicker.SelectablePlace.PROVINCE;
                break;
            case 2:
                type = PlacePicker.SelectablePlace.CITY;
                break;
            case 3:
                type = PlacePicker.SelectablePlace.COUNTY;
                break;
            default:
                break;
        }
        return NormalPlaceItem.create(parent, type, false, 0);
    }
}
