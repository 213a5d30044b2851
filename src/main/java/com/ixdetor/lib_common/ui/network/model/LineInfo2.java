/*
 * Line details extending BaseLine. getArrivalTypeStr maps arrivalType 1 to direct and any other
 * value, including 0, to transfer.
 */
package com.ixdetor.lib_common.ui.network.model;

import com.ixdetor.lib_common.model.BaseLine;

import java.util.List;

public class LineInfo2 extends BaseLine {
    public String id;
    public String showTransportTime;
    public String avatarUrl;
    public String companyName;
    public long   arrivalType;//(1:直达，其他:中转)
    public List<String> showTagList;
    public String punctualityScript;

    /**
     * 中转状态
     */
    public String getArrivalTypeStr() {
        return arrivalType == 1 ? "直达" : "中转";
    }

}
