/*
 * A picker entry wraps a single Place. The name and code are read from and written to that Place.
 * The four-argument constructor sets the inherited type, selection flag and position. A single
 * shared "不限" county item is exposed for county lists.
 */
package com.fentadex.commonbusiness.citychooser.activity;

import com.fentadex.commonbusiness.citychooser.activity.widget.PlacePicker;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.Loggable;

public class NormalPlaceItem extends PlacePicker.EmptyPlace implements Loggable {

    private Place placeDelegate;
    /**
     * This one instance is inserted at the head of every county list. Calling setName or setCode
     * on it would change it everywhere it appears.
     */
    private static final NormalPlaceItem DEFAULT_NO_LIMIT_PLACE
            = new NormalPlaceItem(new Place(-2, -1, "不限", "不限", 3, 0.0, 0.0), PlacePicker.SelectablePlace.COUNTY, false, 0);

    public NormalPlaceItem(Place placeDelegate, int type, boolean isSelected, int pos) {
        this.placeDelegate = placeDelegate;
        this.type = type;
        this.isSelected = isSelected;
        this.pos = pos;
    }

    /**
     * This constructor leaves the inherited type, selection and position fields unassigned.
     */
    public NormalPlaceItem(Place placeDelegate) {
        this.placeDelegate = placeDelegate;
    }

    public static NormalPlaceItem create(Place placeDelegate, int type, boolean isSelected, int pos) {
        return new NormalPlaceItem(placeDelegate, type, isSelected, pos);
    }

    public static NormalPlaceItem getDefaultNoLimitPlace(){
        return DEFAULT_NO_LIMIT_PLACE;
    }

    public Place getPlaceDelegate() {
        return placeDelegate;
    }

    @Override
    public String getName() {
        return placeDelegate.getShortName();
    }

    /**
     * The name is written through to the wrapped Place, so anyone holding that Place sees the
     * change.
     */
    @Override
    public void setName(String name) {
        this.placeDelegate.setShortName(name);
    }

    @Override
    public String getCode() {
        return "" + placeDelegate.getCode();
    }

    /**
     * The code must be decimal digits, because Integer.valueOf throws NumberFormatException on
     * non-numeric or null text.
     */
    @Override
    public void setCode(String code) {
        this.placeDelegate.setCode(Integer.valueOf(code));
    }

    @Override
    public Object getComposed() {
        return placeDelegate;
    }
}
