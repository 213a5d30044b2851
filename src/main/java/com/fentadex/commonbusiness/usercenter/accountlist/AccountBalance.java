/*
 * Holds one account's balance figures: the balance as display text, the amount awaiting
 * confirmation as a string, and the frozen amount as a long.
 */
package com.fentadex.commonbusiness.usercenter.accountlist;

/**
 * 功能说明：
 * <p>
 * 账户余额。
 *
 */
public class AccountBalance {

    //余额
    public CharSequence balanceStr = "";

    //待入账余额
    public String toBeConfirmedBalance = "";

    //冻结资金
    public long freeze = 0;


    /**
     * Here freeze stays 0 and the pending amount stays an empty string.
     */
    public AccountBalance(CharSequence charSequence) {
        this.balanceStr = charSequence;
    }

    public AccountBalance(CharSequence charSequence, long freeze) {
        this.balanceStr = charSequence;
        this.freeze = freeze;
    }

    public String getToBeConfirmedBalance() {
        return toBeConfirmedBalance;
    }

    public void setToBeConfirmedBalance(String toBeConfirmedBalance) {
        this.toBeConfirmedBalance = toBeConfirmedBalance;
    }
}
