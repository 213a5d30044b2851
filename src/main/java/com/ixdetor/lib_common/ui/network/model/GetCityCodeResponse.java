/*
 * Result of getCityCode: city and district ids and names, all as strings.
 */
package com.ixdetor.lib_common.ui.network.model;

public class GetCityCodeResponse {
    public String cityId;// 城市id

    public String districtId;// 区域Id

    public String cityName;// 城市名称

    public String districtName;// 区域名称

}
