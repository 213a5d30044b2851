/*
 * Gson model of one button in the merged-protocol popup, with its label, element id, background
 * colour and action, all read-only after parsing.
 */
package com.fentadex.commonbusiness.protocol.model;

import com.google.gson.annotations.SerializedName;

/**
 * 协议弹窗上的按钮
 */
public class ButtonProperties {

    /**
     * Fields are set only by Gson, and each getter returns null when the response omits its field.
     */
    @SerializedName("btnName")
    private String btnName;

    @SerializedName("elementId")
    private String elementId;

    @SerializedName("btnBackgroundColor")
    private String btnBackgroundColor;

    @SerializedName("btnAction")
    private String btnAction;

    public String getBtnName() {
        return btnName;
    }

    public String getElementId() {
        return elementId;
    }

    public String getBtnBackgroundColor() {
        return btnBackgroundColor;
    }

    public String getBtnAction() {
        return btnAction;
    }
}
