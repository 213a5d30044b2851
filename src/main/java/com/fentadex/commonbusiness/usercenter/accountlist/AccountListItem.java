/*
 * Holds one account entry as Gson parses it, using the SerializedName keys, and can be passed
 * through a Parcel. writeToParcel and the Parcel constructor must handle the six fields in the
 * same order, and CREATOR rebuilds items through that constructor.
 */
package com.fentadex.commonbusiness.usercenter.accountlist;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccountListItem implements Parcelable {
    @SerializedName("title")
    private String title;
    /**
     * money and createTime are kept as the strings received, with no parsing here.
     */
    @SerializedName("money")
    private String money;
    @SerializedName("createTime")
    private String createTime;
    /**
     * The fragment copies this, together with accountItemId, into AccountItemClickEvent when the
     * row is tapped.
     */
    @SerializedName("accountItemType")
    private int accountItemType;
    @SerializedName("accountItemId")
    private String accountItemId;
    @SerializedName("remark")
    private String remark;


    /**
     * Sets the five given fields and leaves remark null.
     */
    public AccountListItem(String title, String money, String createTime, int accountItemType, String accountItemId) {
        this.title = title;
        this.money = money;
        this.createTime = createTime;
        this.accountItemType = accountItemType;
        this.accountItemId = accountItemId;
    }

    /**
     * Leaves every field null or 0 until it is set, whether by the setters or by Gson.
     */
    public AccountListItem() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getAccountItemType() {
        return accountItemType;
    }

    public void setAccountItemType(int accountItemType) {
        this.accountItemType = accountItemType;
    }

    public String getAccountItemId() {
        return accountItemId;
    }

    public void setAccountItemId(String accounItemId) {
        this.accountItemId = accounItemId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in this order: title, money, createTime, accountItemType, accountItemId, remark. Any
     * new field has to be added at the same spot in the Parcel constructor, or reading shifts
     * every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.money);
        dest.writeString(this.createTime);
        dest.writeInt(this.accountItemType);
        dest.writeString(this.accountItemId);
        dest.writeString(this.remark);
    }

    protected AccountListItem(Parcel in) {
        this.title = in.readString();
        this.money = in.readString();
        this.createTime = in.readString();
        this.accountItemType = in.readInt();
        this.accountItemId = in.readString();
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<AccountListItem> CREATOR = new Parcelable.Creator<AccountListItem>() {
        @Override
        public AccountListItem createFromParcel(Parcel source) {
            return new AccountListItem(source);
        }

        @Override
        public AccountListItem[] newArray(int size) {
            return new AccountListItem[size];
        }
    };
}
