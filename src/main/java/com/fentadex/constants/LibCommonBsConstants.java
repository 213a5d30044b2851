/*
 * Shared keys for the libcom preference file and the location city stored in it, plus int codes
 * for the city selector's title variant.
 */
package com.fentadex.constants;

public class LibCommonBsConstants {

    public static final String LIBCOM_PREFERENCE_KEY = "libcom_pref";
    public static final String LOCATION_CITY_CODE = "location_city_code";
    public static final String LOCATION_CITY_NAME = "location_city_name";

    /**
     * Interface fields are implicitly public static final, so these work as plain int constants.
     */
    public interface CitySelectType {
        public int default_no_title = 0;
        public int start_title = 1;
        public int end_title = 2;
    }
}
