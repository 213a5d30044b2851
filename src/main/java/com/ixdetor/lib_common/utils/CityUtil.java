/*
 * Turns numeric place codes into display names by looking them up in PlaceManager, and picks
 * either the place's own name or its parent's name from the place's depth in the tree. Code
 * DEFAULT_DESTINATION_CITY_ID is answered with DEFAULT_DESTINATION_CITY_NAME before any lookup
 * happens. Depth checks are paired with seven fixed province-level codes to sort places into
 * groups. getRegionName(Place) combines those groups with ValidPlaceManager's parent lookup to
 * build a short "parent child" label. The class also trims fixed suffixes from name strings.
 * Besides the manager singletons, the class holds no state, and every private static field is
 * assigned once and only read after that.
 */
package com.ixdetor.lib_common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.place.Place;
import com.lorvonix.lib.commonbusiness.ymmbase.place.PlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.place.ValidPlaceManager;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.application.CommonApplication;

public class CityUtil {

    /**
     * @param cityId 城市ID
     * @return 全国原样返回；省级、地级单位返回自身名称，其余返回上级名称
     */
    public static String getCityName(int cityId) {
        String cityName;
        // The sentinel code is checked first, so code 0 never reaches PlaceManager.
        if (cityId == DEFAULT_DESTINATION_CITY_ID) {
            return DEFAULT_DESTINATION_CITY_NAME;
        } else {
            PlaceManager placeManager = PlaceManager.getInstance(ContextUtil.get());
            // Each getDepth call does its own place lookup, so this condition looks the place up
            // twice. Depth 1 or 2 returns the place's own name. Any other depth returns the name
            // of the code given by getParentCode(). For example, a depth-3 place shows its
            // parent's name.
            if (CityUtil.getDepth(cityId) == 1 || CityUtil.getDepth(cityId) == 2) {
                cityName = placeManager.getPlaceName(cityId);
            } else {
                // The place returned by getPlace is used directly, so callers must pass a code
                // that PlaceManager knows.
                int parentCode = placeManager.getPlace(cityId).getParentCode();
                cityName = placeManager.getPlaceName(parentCode);
            }
        }

        return cityName;
    }

    /**
     * @param cityId 城市ID
     * @return 全国原样返回；省级、地级单位返回自身简称，其余返回上级简称
     */
    public static String getCityShortName(int cityId) {
        String cityName;
        if (cityId == DEFAULT_DESTINATION_CITY_ID) {
            return CityUtil.DEFAULT_DESTINATION_CITY_NAME;
        } else {
            PlaceManager placeManager = PlaceManager.getInstance(ContextUtil.get());
            // This uses the same depth branching as getCityName but returns short names, so both
            // methods resolve a code to the same place.
            if (CityUtil.getDepth(cityId) == 1 || CityUtil.getDepth(cityId) == 2) {
                cityName = placeManager.getPlaceShortName(cityId);
            } else {
                int parentCode = placeManager.getPlace(cityId).getParentCode();
                cityName = placeManager.getPlaceShortName(parentCode);
            }
        }

        return cityName;
    }

    /**
     * @param cityId 城市ID， 省或者直辖市
     * @return 是省或者直辖市 true, 否则false
     */
    public static boolean isProvinceOrProvinceLevelCity(int cityId) {
        boolean b = false;
        // This is true for every depth-1 place, and also for the seven fixed codes no matter what
        // depth PlaceManager reports for them.
        if (CityUtil.getDepth(cityId) == 1 || isProvinceLevelCity(cityId)) {
            b = true;
        }
        return b;
    }

    /**
     * @param cityId 城市ID
     * @return true 直辖市, 或者台湾
     */
    public static boolean isProvinceLevelCity(int cityId) {
        boolean b = false;
        // This is an exact match against seven fixed codes with no lookup, so it works on any int,
        // including 0.
        if (cityId == CITY_CODE_BEIJING || cityId == CITY_CODE_TIANJIN || cityId == CITY_CODE_SHANGHAI ||
                cityId == CITY_CODE_CHONGQING || cityId == CITY_CODE_MACAU || cityId == CITY_CODE_HK || cityId == CITY_CODE_TAIWAN) {
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    /**
     * @param cityId 城市ID
     * @return 深度为2，并且不是直辖市则true
     */
    public static boolean isPrefecturalCityOnly(int cityId) {
        boolean b = false;
        // Depth-2 places count, except the fixed province-level codes. For example, a depth-2 code
        // equal to CITY_CODE_SHANGHAI returns false.
        if (CityUtil.getDepth(cityId) == 2 && isProvinceLevelCity(cityId) == false) {
            b = true;
        }
        return b;
    }

    public static String getParentName(int cityId) {
        PlaceManager placeManager = PlaceManager.getInstance(ContextUtil.get());
        // There is no sentinel check here, unlike getCityName, so code 0 must be handled by the
        // caller.
        int parentCode = placeManager.getPlace(cityId).getParentCode();
        return placeManager.getPlaceName(parentCode);
    }

    //获取深度
    public static int getDepth(int cityId) {
        PlaceManager placeManager = PlaceManager.getInstance(ContextUtil.get());
        // Every depth query is a full lookup by code, with no caching in this class.
        return placeManager.getPlace(cityId).getDepth();
    }

    /**
     * @param cityId 城市ID
     * @return 地点全称
     */
    public static String getDistrictName(int cityId) {
        String districtName;
        // Unlike getCityName, this never climbs to the parent: a place at any depth returns its
        // own full name.
        if (cityId == DEFAULT_DESTINATION_CITY_ID) {
            return DEFAULT_DESTINATION_CITY_NAME;
        } else {
            PlaceManager placeManager = PlaceManager.getInstance(ContextUtil.get());
            districtName = placeManager.getPlaceName(cityId);
        }

        return districtName;
    }

    /**
     * @param cityId 城市ID
     * @return 地点名称
     */
    public static String getDistrictShortName(int cityId) {
        String districtName;
        if (cityId == DEFAULT_DESTINATION_CITY_ID) {
            return DEFAULT_DESTINATION_CITY_NAME;
        } else {
            PlaceManager placeManager = PlaceManager.getInstance(ContextUtil.get());
            districtName = placeManager.getPlaceShortName(cityId);
        }

        return districtName;
    }

    /**
     * @param cityName 区域名称
     * @return 是否有parent
     */
    public static boolean isHasParent(Context mContext, String cityName) {
        boolean b = true;
        // Matching is done on localized resource text, not on codes, so the input must be exactly
        // the string these resources hold. The listed names, including the country-wide entry,
        // return false. Any other name, including null or empty, returns true.
        if (mContext.getResources().getString(R.string.common_beijing).equals(cityName) ||
                mContext.getResources().getString(R.string.common_shanghai).equals(cityName) ||
                mContext.getResources().getString(R.string.common_chongqing).equals(cityName) ||
                mContext.getResources().getString(R.string.common_tianjin).equals(cityName) ||
                mContext.getResources().getString(R.string.common_hongkong).equals(cityName) ||
                mContext.getResources().getString(R.string.common_macao).equals(cityName) ||
                mContext.getResources().getString(R.string.common_country).equals(cityName) ||
                mContext.getResources().getString(R.string.common_taiwan).equals(cityName)) {
            b = false;
        }
        return b;
    }

    /**
     * @param regionName 地名
     * @return 去除后缀之后的地名
     */
    public static String removeUselessSuffix(String regionName) {
        if (!TextUtils.isEmpty(regionName)) {
            // Order matters here. The five prefix checks run before the suffix trim, so a name
            // that starts with one of them is cut down to that prefix whatever follows. For
            // example, PROVINCE_NAME_GUANG_XI followed by more characters becomes
            // PROVINCE_NAME_GUANG_XI. A null or empty name is returned unchanged.
            if (regionName.startsWith(PROVINCE_NAME_NING_XIA)) {
                regionName = PROVINCE_NAME_NING_XIA;
            }
            else if (regionName.startsWith(PROVINCE_NAME_XIN_JIANG)) {
                regionName = PROVINCE_NAME_XIN_JIANG;
            }
            else if (regionName.startsWith(PROVINCE_NAME_XI_ZANG)) {
                regionName = PROVINCE_NAME_XI_ZANG;
            }
            else if (regionName.startsWith(PROVINCE_NAME_NEI_MENG_GU)) {
                regionName = PROVINCE_NAME_NEI_MENG_GU;
            }
            else if (regionName.startsWith(PROVINCE_NAME_GUANG_XI)){
                regionName = PROVINCE_NAME_GUANG_XI;
            }else if (regionName.endsWith(PROVINCE_SUFFIX) || regionName.endsWith(CITY_SUFFIX)) {
                // Both suffixes are one character long, so dropping the last character removes
                // exactly the suffix. For example, "杭州市" becomes "杭州".
                regionName = regionName.substring(0, regionName.length() - 1);
            }
        }
        return regionName;
    }

    public static String getShortName(int code) {
        PlaceManager placeManager = PlaceManager.getInstance(ContextUtil.get());
        return placeManager.getPlaceShortName(code);
    }

    /**
     * 获取地点名称，e.g: "徐州 睢宁县"
     */
    public static String getRegionName(int code) {
        // This uses the no-argument getInstance, unlike the other lookups, which pass
        // ContextUtil.get().
        Place place = PlaceManager.getInstance().getPlace(code);
        return getRegionName(place);
    }

    public static String getRegionName(Place place) {
        Context context = CommonApplication.getInstance().getContext();
        Place parent = ValidPlaceManager.getInstance().getParent(place);
        String addrString;
        // The "parent child" form needs all four conditions: a parent found by ValidPlaceManager,
        // a short name not in the isHasParent list, a depth other than 1, and a non-empty parent
        // short name. Parent short name P and place short name C give "P C", with a single space.
        if (parent != null && isHasParent(context, place.getShortName()) && place.getDepth() != 1 && !TextUtils.isEmpty(parent.getShortName())) {
            addrString = parent.getShortName() + " " + place.getShortName();
        }
        else {
            //省或直辖市，显示全部
            if (isProvinceOrProvinceLevelCity(place.getCode())) {
                // If the two-part form doesn't apply, province-level or depth-1 places get their
                // short name placed into the common_all_area format. Every other place shows only
                // its own short name.
                addrString = context.getString(R.string.common_all_area, place.getShortName());
            }
            else {
                addrString = place.getShortName();
            }
        }
        return addrString;
    }

    /**
     * 北京site编码：
     * 110100
     */
    private static int CITY_CODE_BEIJING = 110100;
    /**
     * 天津site编码：
     * 120100
     */
    private static int CITY_CODE_TIANJIN = 120100;
    /**
     * 上海site编码：
     * 310100
     */
    private static int CITY_CODE_SHANGHAI = 310100;
    /**
     * 重庆site编码：
     * 500100
     */
    private static int CITY_CODE_CHONGQING = 500100;
    /**
     * 香港site编码：
     * 810100
     */
    private static int CITY_CODE_HK = 810100;
    /**
     * 澳门site编码：
     * 820100
     */
    private static int CITY_CODE_MACAU = 820100;
    /**
     * 台湾site编码：
     * 710100
     */
    private static int CITY_CODE_TAIWAN = 710100;
    public static final int DEFAULT_DEPARTURE_CITY_ID = 330100;
    public static final String DEFAULT_DEPARTURE_CITY_NAME = "杭州";
    /**
     * Code 0 is the sentinel that the name getters check first. They return
     * DEFAULT_DESTINATION_CITY_NAME for it without a place lookup.
     */
    public static final int DEFAULT_DESTINATION_CITY_ID = 0;
    public static final String DEFAULT_DESTINATION_CITY_NAME = "全国";

    private static String PROVINCE_NAME_XIN_JIANG = "新疆";
    private static String PROVINCE_NAME_XI_ZANG = "西藏";
    private static String PROVINCE_NAME_NEI_MENG_GU = "内蒙古";
    private static String PROVINCE_NAME_NING_XIA = "宁夏";
    private static String PROVINCE_NAME_GUANG_XI = "广西";
    private static String PROVINCE_SUFFIX = "省";
    private static String CITY_SUFFIX = "市";
    private static String DISTRICT_SUFFIX = "区";
    private static String XIAN_SUFFIX = "县";

    private void CityUtil(){

    }
}
