/*
 * Plain pairing of a bank's display name with an int icon resource.
 */
package com.fentadex.commonbusiness.usercenter.bank;

/**
 * 支持的银行：名称及图标
 */
public class BankModel {

    public String name;
    public int iconRes;

    public BankModel(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }
}
