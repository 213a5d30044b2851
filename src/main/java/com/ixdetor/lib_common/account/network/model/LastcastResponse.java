/*
 * Personal identity details, ID card image URLs and the avatar that AccountApi.lastcase returns,
 * all kept as strings.
 */
package com.ixdetor.lib_common.account.network.model;

public class LastcastResponse {
    public String name;
    public String gender;
    public String idNo;
    public String address;
    public String ethnicGroup;
    public String idCardBackUrl;
    public String idCardFrontUrl;
    public String companyNickName;//公司昵称
    public String avatarUrl;

}
