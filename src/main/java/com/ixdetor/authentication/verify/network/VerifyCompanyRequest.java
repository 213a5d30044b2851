/*
 * Request body for the company verification upload, built from a CompanyInfo's three uploaded
 * pictures: licence, storefront and business card. makeRequest fills each field from that
 * picture's ossUrl. When the ossUrl is null or empty, it falls back to the picture's picUrl. Gson
 * writes the fields under their SerializedName keys.
 */
package com.ixdetor.authentication.verify.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.verify.data.PictureItem;
import com.ixdetor.authentication.verify.data.CompanyInfo;

public class VerifyCompanyRequest {

  @SerializedName("storeFrontUrl")
  String storeFrontUrl = "";

  @SerializedName("businessLicenceUrl")
  String businessLicenceUrl = "";

  @SerializedName("businessCardUrl")
  String businessCardUrl = "";


  public static VerifyCompanyRequest makeRequest(CompanyInfo companyInfo) {

    VerifyCompanyRequest companyRequest = new VerifyCompanyRequest();

    // When a picture is null, both getOssUrl and getPicUrl return null, so the field ends as null
    // and not the "" default.
    companyRequest.setBusinessLicenceUrl(
        getOssUrl(companyInfo.getUploadedLiscensePicture()));
    // Example: ossUrl "" and picUrl "a.jpg" give "a.jpg", while ossUrl "o.jpg" is kept whatever
    // picUrl holds.
    if (TextUtils.isEmpty(companyRequest.getBusinessLicenceUrl())) {
      companyRequest.setBusinessLicenceUrl(getPicUrl(companyInfo.getUploadedLiscensePicture()));
    }

    // The storefront field is taken from getUploadedComInfoPicture and follows the same
    // ossUrl-then-picUrl order.
    companyRequest.setStoreFrontUrl(getOssUrl(companyInfo.getUploadedComInfoPicture()));
    if (TextUtils.isEmpty(companyRequest.getStoreFrontUrl())) {
      companyRequest.setStoreFrontUrl(getPicUrl(companyInfo.getUploadedComInfoPicture()));
    }

    // The business card field is taken from getUploadedBuCardPicture in the same way.
    companyRequest.setBusinessCardUrl(
        getOssUrl(companyInfo.getUploadedBuCardPicture()));
    if (TextUtils.isEmpty(companyRequest.getBusinessCardUrl())) {
      companyRequest.setBusinessCardUrl(getPicUrl(companyInfo.getUploadedBuCardPicture()));
    }

    return companyRequest;
  }

  private static String getPicUrl(PictureItem pictureItem) {
    return pictureItem == null ? null : pictureItem.picUrl;
  }

  private static String getOssUrl(PictureItem pictureItem) {
    return pictureItem == null ? null : pictureItem.ossUrl;
  }


  public String getStoreFrontUrl() {
    return storeFrontUrl;
  }

  public void setStoreFrontUrl(String storeFrontUrl) {
    this.storeFrontUrl = storeFrontUrl;
  }

  public String getBusinessLicenceUrl() {
    return businessLicenceUrl;
  }

  public void setBusinessLicenceUrl(String businessLicenceUrl) {
    this.businessLicenceUrl = businessLicenceUrl;
  }

  public String getBusinessCardUrl() {
    return businessCardUrl;
  }

  public void setBusinessCardUrl(String businessCardUrl) {
    this.businessCardUrl = businessCardUrl;
  }
}
