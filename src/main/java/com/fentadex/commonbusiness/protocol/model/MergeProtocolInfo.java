/*
 * Gson model of the merged-protocol popup, holding the body text, the protocols keyed by id, the
 * buttons, and integer flags for whether to show the popup and whether it can be closed. All
 * fields are read-only after parsing.
 */
package com.fentadex.commonbusiness.protocol.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * 合并协议弹窗的内容
 */
public class MergeProtocolInfo {

    /**
     * 弹窗正文，段落之间以 "&lt;/br&gt;" 分隔
     */
    @SerializedName("content")
    private String content;

    @SerializedName("pageName")
    private String pageName;

    /**
     * 协议id到协议
     */
    @SerializedName("userProtocolmap")
    private Map<Long, MergeProtocol> userProtocolmap;

    /**
     * Buttons in the order the server sends them, null if absent.
     */
    @SerializedName("btnList")
    private List<ButtonProperties> btnList;

    /**
     * 0 显示关闭按钮
     */
    @SerializedName("isClosable")
    private int isClosable;

    /**
     * 1 需要弹窗
     */
    @SerializedName("isPopUp")
    private int isPopUp;

    /**
     * Getters return the parsed values as they are, so the map and list may be null. Missing int
     * flags read as 0, which for isClosable means the close button is shown and for isPopUp means
     * no popup.
     */
    public String getContent() {
        return content;
    }

    public String getPageName() {
        return pageName;
    }

    public Map<Long, MergeProtocol> getUserProtocolmap() {
        return userProtocolmap;
    }

    public List<ButtonProperties> getBtnList() {
        return btnList;
    }

    public int getIsClosable() {
        return isClosable;
    }

    public int getIsPopUp() {
        return isPopUp;
    }
}
