/*
 * Start and end city codes from a voice result; isRespValid rejects the result when either code
 * equals -1.
 */
package com.ixdetor.lib_common.model;

public class VoiceSplitResult {
    public int startCityCode;
    public int endCityCode;
    private final int INVALID_CITY_CODE = -1;

    public boolean isRespValid() {
        return startCityCode != INVALID_CITY_CODE && endCityCode != INVALID_CITY_CODE;
    }

}
