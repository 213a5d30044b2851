/*
 * Mutable state for one push-setting check row. The int type is fixed at construction. Content,
 * current status and the label and action text arrays are set later, and the getters return the
 * same array references that were stored.
 */
package com.fentadex.commonbusiness.push.check;

/**
 * 推送检查的一项：内容、检查状态，以及按 CheckStatus 顺序排列的状态文案和操作文案
 */
public class PushCheckSettingBean {

    private int type;
    private String content;
    private CheckStatus checkStatus;
    private String[] statusStr;
    private String[] action;

    /**
     * @param type 检查项类型：1 通知权限，2 系统声音，3 应用版本
     */
    public PushCheckSettingBean(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public CheckStatus getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(CheckStatus checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String[] getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String[] statusStr) {
        this.statusStr = statusStr;
    }

    public String[] getAction() {
        return action;
    }

    public void setAction(String[] action) {
        this.action = action;
    }

    /**
     * The string arrays are kept in this declaration order, so reordering or inserting constants
     * changes which text pairs with each status.
     */
    public enum CheckStatus {
        UNCHECKED, CHECKING, SUCCESS, FAIL
    }
}
