/*
 * Response of initAssign, bundling line, cargo and company details with punctuality flags and rule
 * links. CompanyInfo is a non-static inner class, so each instance holds a reference to its
 * enclosing model.
 */
package com.ixdetor.lib_common.ui.network.model;

import java.util.List;

/**
 * Comment: 初始化分派
 */

public class InitAssignModel {
    public LineInfo2          lineInfo;//线路信息
    public CargoInfo          cargoInfo;//货源信息
    public CompanyInfo        companyInfo;
    public int                showPunctualitySwitch; //是否展示真准开关
    public int                punctualityChosen; //是否选择真准
    public String             punctualityALink; //真准规则文案链接
    public String             transportALink; //运输保险文案链接

    public class CompanyInfo {
        public long   userId;
        public String avatarUrl;
        public String companyName;
        public List<String> showTagList;
    }
}
