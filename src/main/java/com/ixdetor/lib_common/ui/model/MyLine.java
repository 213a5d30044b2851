/*
 * Extends BaseLine with route details such as shortfalls, cargo counts, transit cities and tags.
 * Its helpers build a display string of transit cities and report whether weight or volume is
 * lacking by parsing the stored strings.
 */
package com.ixdetor.lib_common.ui.model;

import android.text.TextUtils;

import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.ixdetor.lib_common.model.BaseLine;
import com.ixdetor.lib_common.model.SubscribeCargoInfo;
import com.ixdetor.lib_common.utils.CityUtil;
import com.ixdetor.lib_common.utils.NumberUtil;

import java.util.List;

public class MyLine extends BaseLine{
    public String id;        //            线路id
    public String lackWeight;//            欠缺吨位
    public String lackVolume; //           欠缺方数
    public int recommendCargoNumber;//  推荐货源数量
    public int totalCargoNumber;//      全部货源数量
    public String showTransportTime;    //  固定时间
    public String refreshTime;//刷新时间
    public int popularValue;//   人气值
    public List<Integer> transitCityList;//    途径城市code

    public List<String> showTagList;//   列表   展示带图标的标签
    public List<String> tagList;

    public List<SubscribeCargoInfo> subscribeCargoList;


    /**
     * Joins the short name of each transit city code with "|", skipping null entries; [A, null, B]
     * gives "A|B", and an empty list gives "".
     */
    public String getTransferCity() {
        String transferCity = "";
        if(CollectionUtil.isEmpty(transitCityList)) {
            transferCity = "";
        } else {
            StringBuilder builder = new StringBuilder();
            int len = transitCityList.size();
            boolean first = true;
            for (int i = 0; i < len; i++) {
                if(transitCityList.get(i) == null)
                    continue;
                // The first flag puts a separator only between written names, so a skipped null at
                // the front adds no leading "|".
                builder.append(first ? "" : "|").append(CityUtil.getShortName(transitCityList.get(i)));
                first = false;
            }
            transferCity = builder.toString();
        }
        return transferCity;
    }

    /**
     * 是否缺吨位
     * @return
     */
    public boolean hasLackWeight() {
        // True only for a non-empty string that NumberUtil parses above zero, so "0" or "-2"
        // returns false.
        return !TextUtils.isEmpty(lackWeight) && NumberUtil.getFloat(lackWeight) > 0;
    }

    /**
     * 是否缺方数
     * @return
     */
    public boolean hasLackVolume() {
        // Same test as hasLackWeight, applied to the volume shortfall.
        return !TextUtils.isEmpty(lackVolume) && NumberUtil.getFloat(lackVolume) > 0;
    }
}
