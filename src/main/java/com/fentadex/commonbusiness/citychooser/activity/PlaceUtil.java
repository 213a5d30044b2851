/*
 * Static helpers convert a picker selection back into a Place and check whether a place code has
 * normal status.
 */
package com.fentadex.commonbusiness.citychooser.activity;

import android.content.Context;
import android.support.annotation.Nullable;

import com.fentadex.commonbusiness.citychooser.activity.widget.PlacePicker;
import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;

public class PlaceUtil {

    @Nullable
    public static Place getRealPlace(PlacePicker.SelectablePlace selectablePlace) {
        Place result = null;
        if (selectablePlace != null) {
            if (selectablePlace instanceof CommonPlaceItem) {
                CommonPlaceItem target = (CommonPlaceItem) selectablePlace;
                Place county = target.getCounty();
                if (county.getCode() == -2) {
                    result = target.getCity();
                } else {
                    result = county;
                }
            } else if (selectablePlace instanceof NormalPlaceItem) {
                NormalPlaceItem normalPlaceItem = (NormalPlaceItem) selectablePlace;
                result = normalPlaceItem.getPlaceDelegate();
            }
        }
        return result;
    }

    public static void triggerUpdateIfNeeded(Place place) {
    }

    /**
     * This looks the code up in PlaceManager rather than ValidPlaceManager. The result is
     * dereferenced directly, so the code must resolve to a place.
     */
    public static boolean isPlaceValid(Context context, int code) {
        PlaceManager placeManager = PlaceManager.getInstance(context);
        Place place = placeManager.getPlace(code);
        return place.isStatusNormal();
    }
}
