/*
 * Holds one place search hit: a depth tag stored as a string, plus a city and an optional county.
 * Tag "2" picks the city and "3" picks the county, both for the Place handed to callers and for
 * the label text. The same Place is what Loggable reports.
 */
package com.fentadex.commonbusiness.citychooser.activity.data;

import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.stat.auto.Loggable;

public class SearchPlaceResult implements Loggable {
    /**
     * Only "2" and "3" are recognised; it must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    private String deep;
    private Place city;
    private Place county;

    public SearchPlaceResult(String deep, Place city) {
        this.deep = deep;
        this.city = city;
    }

    public SearchPlaceResult(String deep, Place city, Place county) {
        this.deep = deep;
        this.city = city;
        this.county = county;
    }

    public String getDeep() {
        return deep;
    }

    public void setDeep(String deep) {
        this.deep = deep;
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

    /**
     * Returns null for any other tag, and also for "3" when the object was built without a county.
     */
    public Place getPlaceResult() {
        Place ret;
        switch (deep) {
            case "2":
                ret = city;
                break;
            case "3":
                ret = county;
                break;
            default:
                ret = null;
                break;
        }
        return ret;
    }

    /**
     * With tag "3", a city short name A and a county short name B give "A B". A missing city
     * leaves just the county name, a missing county leaves a trailing space, and an unknown tag
     * gives an empty string.
     */
    public String getDisplayName() {
        StringBuilder ret = new StringBuilder("");

        switch (deep) {
            case "2":
                if (city != null) {
                    ret.append(city.getShortName());
                }
                break;
            case "3":
                if (city != null) {
                    ret.append(city.getShortName()).append(" ");
                }
                if (county != null) {
                    ret.append(county.getShortName());
                }
                break;
        }

        return ret.toString();
    }

    /**
     * @return 打点内容
     */
    @Override
    public Object getComposed() {
        // Logs the same Place that getPlaceResult selects, which may be null.
        return getPlaceResult();
    }
}
