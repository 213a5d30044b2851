/*
 * Line fields of a line detail on top of BaseLine; almost all values are strings, and the transit
 * cities are a list of longs.
 */
package com.ixdetor.express.network.model;

import com.ixdetor.lib_common.model.BaseLine;

import java.util.List;

public class LineInfo extends BaseLine {
    public String departureTime;
    public String heavyPromotionService;
    public String id;
    public String lackVolume;
    public String lackWeight;
    public long popularValue;
    public String refreshTime;
    public String remark;
    public String showDepartureTime;
    public String showTransportDuration;
    public List<String> tagList;
    public List<Long> transitCityList;
    public String transportDuration;
}
