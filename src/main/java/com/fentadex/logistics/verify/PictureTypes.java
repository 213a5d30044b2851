package com.fentadex.logistics.verify;

/**
 * 认证图片类型
 */
public interface PictureTypes {
    /**
     * 头像（人脸）
     */
    int TYPE_AVATAR = 101;
    /**
     * 身份证正面
     */
    int TYPE_ID_CARD = 102;
    /**
     * 身份证背面
     */
    int TYPE_ID_CARD_BACK = 103;
    /**
     * 营业执照
     */
    int TYPE_BUSINESS_LICENSE = 104;
    /**
     * 门店合影
     */
    int TYPE_COMPANY_PHOTO = 105;
    /**
     * 名片
     */
    int TYPE_CALLING_CARD = 106;
}
