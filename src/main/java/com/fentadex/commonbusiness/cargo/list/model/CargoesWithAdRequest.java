/*
 * Extends the multi-end cargo query with an ad offset string, which Gson writes under the key
 * "totalCount" beside the parent's fields.
 */
package com.fentadex.commonbusiness.cargo.list.model;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.cargo.list.filter.TruckLength;

import java.util.Collection;

public class CargoesWithAdRequest extends MultiEndCargoesRequest {

    @SerializedName("totalCount")
    private String adOffset;


    /**
     * The long argument goes into the parent's after field. The parent keeps before at 0 and
     * applies no truck filters.
     */
    public CargoesWithAdRequest(Collection<Integer> startCityCodeList, Collection<Integer> endCityCodeList, long before, boolean nearbyFlag, String adOffset) {
        super(startCityCodeList, endCityCodeList, before, nearbyFlag);
        this.adOffset = adOffset;
    }

    public CargoesWithAdRequest(
            Collection<Integer> startCityCodeList,
            Collection<Integer> endCityCodeList,
            Collection<Integer> truckTypeCodeList,
            TruckLength truckLength,
            boolean lclCargoOnly,
            long after,
            boolean nearbyFlag,
            String adOffset) {
        // Passes every filter through, and the parent turns lclCargoOnly into onlyLclCargo 1 or 0.
        super(
                startCityCodeList,
                endCityCodeList,
                truckTypeCodeList,
                truckLength,
                lclCargoOnly,
                after,
                nearbyFlag
        );
        this.adOffset = adOffset;
    }

}
