package com.ixdetor.lib_common.account.network.model;

import java.io.Serializable;

/**
 * The nested classes are inner classes, so each holds a reference to its MyInfoResponse. Java
 * serialization works only because this outer class is Serializable too.
 */
public class MyInfoResponse implements Serializable {
    //用户信息
    public String name;
    public String companyNickName;
    public String avatarUrl;
    public String phone;
    //企业老板:2;
    //自由老板:3;
    //司机:4;
    //装卸工:5;
    //客服:6;
    //游客:-1
    //老板:1;其他:0
    public int userType;

    //货主货运公司货主相关信息
    public Company company;
    //个人认证：5/通过(公司提现不验证)
    //个人认证：6/通过(公司提现验证营业执照)
    //个人认证：7/通过(公司提现验证营业执照)
    public int auditChildStatus;
    //个人认证：3（需公司审核）审核信息status==1通过(公司提现验证营业执照)
//    审核status
//    0 审核不通过
//    1 审核通过
//    2 待审核
    public String auditChildRemark;

    //配货相关信息
    public Order order;

    //钱包相关信息
    public Wallet wallet;

    public boolean isGuest() {
        return userType == -1;
    }

    //该账号通过个人认证
    public boolean isPersonalAuthPassed() {
        // Codes 3, 5, 6 and 7 count as passed. Any other value, including the default 0, does not.
        return auditChildStatus == 3 || auditChildStatus == 5 || auditChildStatus == 6 || auditChildStatus == 7;
    }

    //提现时是否需要 公司 认证
    public boolean isNeedCompanyAuth() {
        // Codes 3 and 7 need company checks when withdrawing. Codes 5 and 6 pass personal auth
        // without one.
        return auditChildStatus == 3 || auditChildStatus == 7;
    }

    public class Company implements Serializable {
        //公司名片
        public String businessCardUrl;
        //营业执照
        public String businessLicenceUrl;
        //公司名称
        public String companyName;
        //门头照片
        public String storeFrontUrl;
    }

    public class Order implements Serializable {
        //未完成订单数量
        public String unfinishOrderNum;
        //配货订单数量
        public int orderNum;
        //配货货物数量
        public int cargoNum;
    }

    public class Wallet implements Serializable {
        //钱包
        public int walletAmount;
    }
}
