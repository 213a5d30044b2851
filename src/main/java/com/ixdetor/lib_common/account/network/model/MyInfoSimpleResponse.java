/*
 * Short profile returned by AccountApi.getMySimpleInfo. The string auditStatus is parsed into a
 * code that four predicates test: 1 means not authenticated, 2 in progress, 3 passed and 4
 * rejected.
 */
package com.ixdetor.lib_common.account.network.model;

import com.ixdetor.lib_common.utils.NumberUtil;

public class MyInfoSimpleResponse {

    //用户信息
    public String name;
    public String companyNickName;
    public String avatarUrl;
    public String phone;
    public String auditStatus;
    public String auditDesc;
    public String auditRemark;

    public boolean isUnAuthed() {
        return getAuditCode() == 1;
    }

    public boolean isAuthInProgress() {
        return getAuditCode() == 2;
    }

    public boolean isAuthPassed() {
        return getAuditCode() == 3;
    }

    public boolean isAuthRejected() {
        return getAuditCode() == 4;
    }

    /**
     * Parses auditStatus through NumberUtil on every call; any other code makes all four
     * predicates false.
     */
    private int getAuditCode() {
        return NumberUtil.getInteger(auditStatus);
    }
}
