/*
 * This is the body of the interested-city response. It holds four lists of place codes.
 * CommonPlaceLoader reads the start and end common lists, and NormalPlaceLoader reads the start
 * and end hot lists to order picker levels. Every list starts out empty, so a freshly constructed
 * instance is usable as an empty default.
 */
package com.fentadex.commonbusiness.citychooser.activity;

import com.fentadex.logistics.restful.bean.JsonResult;

import java.util.ArrayList;
import java.util.List;

public class InterestedCityResponse extends JsonResult {

    private List<Integer> startCityList = new ArrayList<>();
    private List<Integer> endCityList = new ArrayList<>();
    private List<Integer> startHotCity = new ArrayList<>();
    private List<Integer> endHotCity = new ArrayList<>();

    public List<Integer> getStartCityList() {
        return startCityList;
    }

    public List<Integer> getEndCityList() {
        return endCityList;
    }

    public List<Integer> getStartHotCity() {
        return startHotCity;
    }

    public List<Integer> getEndHotCity() {
        return endHotCity;
    }
}
