/*
 * User details nested in UserProfile and mapped by Gson. isNewUser is 1 for a new user who must
 * still fill in personal info and 0 otherwise. personAuditStatus has no annotation, so it maps
 * from a key of the same name.
 */
package com.ixdetor.lib_common.account.network.model;

import com.google.gson.annotations.SerializedName;

public class UserInfo{

    // 自由老板应用返回，目前作用是判断用户是否需要填写个人信息(1:新用户,0:老用户)
    @SerializedName("isNewUser")
    public int isNewUser;
    //自由老板公司昵称
    @SerializedName("companyNickName")
    public String companyNickName;
    //自由老板登录用，用户id
    @SerializedName("userId")
    public String userId;
    //自由老板登录用，用户类型
    @SerializedName("userType")
    public String userType;
    @SerializedName("name")
    public String name;
    // 货主平台使用，头像
    @SerializedName("avatorUrl")
    public String avatorUrl;
    //个人认证：1/锁定(公司提现验证)
    //个人认证：2/待认证(公司提现验证)
    //个人认证：3（需公司审核）审核信息status==5/被驳回(公司提现验证)
    public int personAuditStatus;
    //老板手机号
    @SerializedName("phone")
    public String phone;
}
