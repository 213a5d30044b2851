/*
 * A complete province–city–county selection is represented as a single picker entry of type
 * FULL_PLACE. The two-argument factory fills the county slot with a shared "不限" placeholder, which
 * PlaceUtil.getRealPlace recognises by code -2 and resolves to the city. getName joins short names
 * with hyphens and omits the province when SpecialCityUtil flags it. getCode concatenates the
 * three codes as text.
 */
package com.fentadex.commonbusiness.citychooser.activity;

import com.fentadex.commonbusiness.citychooser.SpecialCityUtil;
import com.fentadex.commonbusiness.citychooser.activity.widget.PlacePicker;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;

public class CommonPlaceItem extends PlacePicker.EmptyPlace {

    private Place province;
    private Place city;
    private Place county;
    /**
     * One static instance is shared by every item built with the two-argument create. Setters on
     * it would therefore change all of those items.
     */
    private static final Place DEFAULT_NO_LIMIT_COUNTY = new Place(-2, -1, "不限", "不限", 3, 0.0, 0.0);

    public CommonPlaceItem(Place province, Place city, Place county) {
        this.province = province;
        this.city = city;
        this.county = county;
        this.type = PlacePicker.SelectablePlace.FULL_PLACE;
    }

    public static CommonPlaceItem create(Place province, Place city, Place county) {
        return new CommonPlaceItem(province, city, county);
    }

    public static CommonPlaceItem create(Place province, Place city) {
        return new CommonPlaceItem(province, city, DEFAULT_NO_LIMIT_COUNTY);
    }

    public Place getProvince() {
        return province;
    }

    public void setProvince(Place province) {
        this.province = province;
    }

    public Place getCity() {
        return city;
    }

    public void setCity(Place city) {
        this.city = city;
    }

    public Place getCounty() {
        return county;
    }

    public void setCounty(Place county) {
        this.county = county;
    }

    @Override
    public String getName() {
        // For province P, city A and county B this gives "P-A-B", or "A-B" when P is a special
        // city. The result is built from short names only.
        String realName = city.getShortName() + "-" + county.getShortName();
        if (!SpecialCityUtil.isSpecialCity(province)) {
            realName = province.getShortName() + "-" + realName;
        }
        return realName;
    }

    @Override
    public String getCode() {
        // The leading empty string makes every + a string concatenation rather than an integer
        // sum. For example, codes 1, 12 and 123 give "112123", not 136.
        return "" + province.getCode() + city.getCode() + county.getCode();
    }
}
