/*
 * Company image URLs returned by AccountApi.lastcaseCompany, all kept as strings.
 */
package com.ixdetor.lib_common.account.network.model;

public class LastcastComResponse {
    public String businessCardUrl;//公司名片
    public String businessLicenceUrl;//营业执照
    public String storeFrontUrl;//门头照片

}
