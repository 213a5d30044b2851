/*
 * Multi-select album view that adds limit and empty-selection prompts, confirm-button state and
 * per-item refresh.
 */
package com.lorvonix.lib.album.view;

/**
 * 多选相册视图
 */
public interface IAlbumView extends BaseAlbumView {

    /**
     * 已达到可选数量上限
     */
    void showPicMaxToast();

    /**
     * 未选择图片就确认
     */
    void showRemind();

    void setConfirmEnable(boolean enable);

    void notifyItemChange(int position);

    /**
     * 确认按钮文字后追加的已选数量，如 "(3/9)"
     */
    void appendConfirmBtn(String count);
}
