/*
 * Adds a recommendation offset string on top of the ad-aware cargo query and serializes it under
 * the key "recommendCargoFlag". All other fields come from the parent chain.
 */
package com.fentadex.commonbusiness.cargo.list.model;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.cargo.list.filter.TruckLength;

import java.util.Collection;

public class CargoesWithRecommendsRequest extends CargoesWithAdRequest {

    @SerializedName("recommendCargoFlag")
    private String recCargoOffset;


    /**
     * Takes cities only, so there are no truck type or length filters, onlyLclCargo is 0, and
     * after is set from the long argument.
     */
    public CargoesWithRecommendsRequest(Collection<Integer> startCityList, Collection<Integer> endCityList, long after, boolean nearbyFlag, String adOffset, String recCargoOffset) {
        super(startCityList, endCityList, after, nearbyFlag, adOffset);
        this.recCargoOffset = recCargoOffset;
    }

    /**
     * Same as the full form but with lclCargoOnly fixed to false, so onlyLclCargo is always sent
     * as 0.
     */
    public CargoesWithRecommendsRequest(
            Collection<Integer> startCityCodeList,
            Collection<Integer> endCityCodeList,
            Collection<Integer> truckTypeCodeList,
            TruckLength truckLength,
            long after,
            boolean nearbyFlag,
            String adOffset,
            String recCargoOffset
    ) {
        super(
                startCityCodeList,
                endCityCodeList,
                truckTypeCodeList,
                truckLength,
                false,
                after,
                nearbyFlag,
                adOffset
        );
        this.recCargoOffset = recCargoOffset;
    }


    /**
     * Full form: every filter reaches MultiEndCargoesRequest unchanged, then the ad and
     * recommendation offsets are stored at their own levels.
     */
    public CargoesWithRecommendsRequest(
            Collection<Integer> startCityCodeList,
            Collection<Integer> endCityCodeList,
            Collection<Integer> truckTypeCodeList,
            TruckLength truckLength,
            boolean lclCargoOnly,
            long after,
            boolean nearbyFlag,
            String adOffset,
            String recCargoOffset
    ) {
        super(
                startCityCodeList,
                endCityCodeList,
                truckTypeCodeList,
                truckLength,
                lclCargoOnly,
                after,
                nearbyFlag,
                adOffset
        );
        this.recCargoOffset = recCargoOffset;
    }
}
