/*
 * Request body for the personal verification upload, built by makeRequest from an
 * IVerifyForm.PersonalInfo. Text fields and gender are copied as the form gives them. Each of the
 * three picture fields comes from getUploadedUrl, which checks the uploaded picture first and only
 * then the shown one. Gson writes each field under its SerializedName, so the Java field
 * ethnic_group is sent as ethnicGroup.
 */
package com.ixdetor.authentication.verify.network;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.verify.data.PictureItem;
import com.ixdetor.authentication.verify.data.IVerifyForm;
import com.ixdetor.authentication.verify.helper.VerifyHelper;

public class VerifyRequest {

  @SerializedName("name")
  String name = "";

  @SerializedName("idNo")
  String idNo = "";


  /**
   * 民族
   */
  @SerializedName("ethnicGroup")
  String ethnic_group = "";

  /**
   * 住址
   */

  @SerializedName("address")
  String address = "";

  @SerializedName("gender")
  int gender ;

  @SerializedName("companyNickName")
  String companyNickName = "";

  @SerializedName("avatarUrl")
  String avatarUrl = "";

  @SerializedName("idCardFrontUrl")
  String idCardFrontUrl = "";

  @SerializedName("idCardBackUrl")
  String idCardBackUrl = "";

  public static VerifyRequest makeRequest(IVerifyForm.PersonalInfo personalInfo) {

    VerifyRequest verifyRequest = new VerifyRequest();
    // A null returned by the form replaces the "" default, because the setters store whatever they
    // receive.
    verifyRequest.setName(personalInfo.getUserName());
    verifyRequest.setIdNo(personalInfo.getIdCard());
    verifyRequest.setEthnicGroup(personalInfo.getEthnicGroup());
    verifyRequest.setAddress(personalInfo.getAddress());
    verifyRequest.setGender(personalInfo.getGender());
    verifyRequest.setCompanyNickName(personalInfo.getCompanyName());
    // Prefers ossUrl and falls back to picUrl when it is null or empty. A picture shown from the
    // last submission has no uploaded copy: it is a network file already and goes as it is.
    verifyRequest.setAvatarUrl(getUploadedUrl(personalInfo.getUploadedAvatarPicture(), personalInfo.getAvatarPicture()));
    verifyRequest.setIdCardFrontUrl(getUploadedUrl(personalInfo.getUploadedIdCardPicture(), personalInfo.getIdCardPicture()));
    verifyRequest.setIdCardBackUrl(getUploadedUrl(personalInfo.getUploadedIdCardBackPicture(), personalInfo.getIdCardBackPicture()));

    return verifyRequest;
  }

  /**
   * Returns null, instead of throwing, when there is no picture to send.
   */
  private static String getUploadedUrl(PictureItem uploaded, PictureItem shown) {
    if (uploaded != null) {
      // Example: ossUrl "o.jpg" wins over any picUrl, and ossUrl "" with picUrl "p.jpg" gives
      // "p.jpg". When both are null, the result is null.
      return uploaded.ossUrl == null || uploaded.ossUrl.isEmpty() ? uploaded.picUrl : uploaded.ossUrl;
    }
    return shown == null || TextUtils.isEmpty(shown.url) || !VerifyHelper.isNetworkFile(shown.url) ? null : shown.url;
  }


  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getIdNo() {
    return idNo;
  }

  public void setIdNo(String idNo) {
    this.idNo = idNo;
  }

  public String getCompanyNickName() {
    return companyNickName;
  }

  public void setCompanyNickName(String companyNickName) {
    this.companyNickName = companyNickName;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public String getIdCardFrontUrl() {
    return idCardFrontUrl;
  }

  public void setIdCardFrontUrl(String idCardFrontUrl) {
    this.idCardFrontUrl = idCardFrontUrl;
  }

  public String getIdCardBackUrl() {
    return idCardBackUrl;
  }

  public void setIdCardBackUrl(String idCardBackUrl) {
    this.idCardBackUrl = idCardBackUrl;
  }


  public int getGender() {
    return gender;
  }

  public void setGender(int gender) {
    this.gender = gender;
  }

  /**
   * The getter and setter use the name EthnicGroup, but the field behind them is ethnic_group.
   */
  public String getEthnicGroup() {
    return ethnic_group;
  }

  public void setEthnicGroup(String ethnic_group) {
    this.ethnic_group = ethnic_group;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }
}
