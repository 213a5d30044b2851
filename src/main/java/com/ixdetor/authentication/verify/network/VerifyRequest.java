package com.ixdetor.authentication.verify.network;

import com.google.gson.annotations.SerializedName;
import com.fentadex.logistics.verify.data.PictureItem;
import com.ixdetor.authentication.verify.data.IVerifyForm;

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

  /**
   * Primitive int, so it is always serialized, as 0 when never set.
   */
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

  /**
   * Copies the text fields straight from the form, so nulls from the form replace the empty
   * defaults.
   */
  public static VerifyRequest makeRequest(IVerifyForm.PersonalInfo personalInfo) {

    VerifyRequest verifyRequest = new VerifyRequest();
    verifyRequest.setName(personalInfo.getUserName());
    verifyRequest.setIdNo(personalInfo.getIdCard());
    verifyRequest.setEthnicGroup(personalInfo.getEthnicGroup());
    verifyRequest.setAddress(personalInfo.getAddress());
    verifyRequest.setGender(personalInfo.getGender());
    verifyRequest.setCompanyNickName(personalInfo.getCompanyName());
    // Unlike the other pictures, the avatar is dereferenced directly, so getUploadedAvatarPicture
    // must be non-null or this throws.
    verifyRequest.setAvatarUrl(
        personalInfo.getUploadedAvatarPicture().ossUrl);
    if (verifyRequest.getAvatarUrl() == null || verifyRequest.getAvatarUrl().isEmpty()) {
      verifyRequest.setAvatarUrl(personalInfo.getUploadedAvatarPicture().picUrl);
    }

    // Prefers ossUrl and falls back to picUrl when it is null or empty. If the picture is missing,
    // both give null.
    verifyRequest.setIdCardFrontUrl(getOssUrl(personalInfo.getUploadedIdCardPicture()));
    if (verifyRequest.getIdCardFrontUrl() == null || verifyRequest.getIdCardFrontUrl().isEmpty()) {
      verifyRequest.setIdCardFrontUrl(getPicUrl(personalInfo.getUploadedIdCardPicture()));
    }

    verifyRequest.setIdCardBackUrl(
        getOssUrl(personalInfo.getUploadedIdCardBackPicture()));
    if (verifyRequest.getIdCardBackUrl() == null || verifyRequest.getIdCardBackUrl().isEmpty()) {
      verifyRequest.setIdCardBackUrl(getPicUrl(personalInfo.getUploadedIdCardBackPicture()));
    }

    return verifyRequest;
  }

  /**
   * Return null for a missing picture instead of throwing.
   */
  private static String getPicUrl(PictureItem pictureItem) {
    return pictureItem == null ? null : pictureItem.picUrl;
  }

  private static String getOssUrl(PictureItem pictureItem) {
    return pictureItem == null ? null : pictureItem.ossUrl;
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
