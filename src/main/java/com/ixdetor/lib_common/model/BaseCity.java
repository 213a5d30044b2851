/*
 * Holds integer region codes for a route's departure and destination and turns them into display
 * names through CityUtil, with a matching set of getters for each end. The district getters return
 * the localized whole-area string for province-level codes. The AllArea checks compare against
 * that same string, and the InList getters use the result to decide which name is shown first.
 * Every name returned passes through CityUtil.removeUselessSuffix.
 */
package com.ixdetor.lib_common.model;

import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.utils.CityUtil;

import java.io.Serializable;

public class BaseCity implements Serializable {
    public int departure;
    public int destination;

    public String getDepartureCityInList() {
        // When the district label is the whole-area text, the city name comes first here;
        // otherwise the district name takes the city's place.
        return isDepartureAllArea() ? getDepartureCity() : getDepartureDistrict();
    }

    public String getDepartureDistrictInList() {
        return isDepartureAllArea() ? getDepartureDistrict() : getDepartureCity();
    }

    /**
     * A prefectural-city-only code names the city itself, so its parent supplies the city name;
     * other codes use their own city name.
     */
    public String getDepartureCity() {
        return CityUtil.removeUselessSuffix(
                CityUtil.isPrefecturalCityOnly(departure)
                        ? CityUtil.getParentName(departure)
                        : CityUtil.getCityName(departure));
    }

    /**
     * There are three cases, tested in order: a prefectural city gives its short name, a province
     * or province-level city gives the whole-area text, and anything else gives its district name.
     */
    public String getDepartureDistrict() {
        return CityUtil.removeUselessSuffix(
                CityUtil.isPrefecturalCityOnly(departure)
                        ? CityUtil.getCityShortName(departure)
                        : CityUtil.isProvinceOrProvinceLevelCity(departure)
                        ? ContextUtil.get().getString(R.string.common_whole_area)
                        : CityUtil.getDistrictName(departure));
    }

    /**
     * The district label is rebuilt on each call, and the result is true only when it equals the
     * localized whole-area string after suffix removal.
     */
    public boolean isDepartureAllArea() {
        return ContextUtil.get().getString(R.string.common_whole_area).equals(getDepartureDistrict());
    }

    public String getDestinationCityInList() {
        return isDestinationAllArea() ? getDestinationCity() : getDestinationDistrict();
    }

    public String getDestinationDistrictInList() {
        return isDestinationAllArea() ? getDestinationDistrict() : getDestinationCity();
    }

    /**
     * Mirrors the departure methods, using the destination code instead.
     */
    public String getDestinationCity() {
        return CityUtil.removeUselessSuffix(CityUtil.isPrefecturalCityOnly(destination) ? CityUtil
                .getParentName(destination) : CityUtil.getCityName(destination));
    }

    public String getDestinationDistrict() {
        return CityUtil.removeUselessSuffix(CityUtil.isPrefecturalCityOnly(destination) ? CityUtil
                .getCityShortName(destination) : CityUtil.isProvinceOrProvinceLevelCity(destination)
                ? ContextUtil.get().getString(R.string.common_whole_area)
                : CityUtil.getDistrictName(destination));
    }

    public boolean isDestinationAllArea() {
        return ContextUtil.get().getString(R.string.common_whole_area).equals(
                getDestinationDistrict());
    }
}
