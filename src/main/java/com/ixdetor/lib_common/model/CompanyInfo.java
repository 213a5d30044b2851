/*
 * Serializable company record with a user id, user and company names, and a URL.
 */
package com.ixdetor.lib_common.model;

import java.io.Serializable;

public class CompanyInfo implements Serializable {

    public long userId;
    public String userName;
    public String companyName;
    public String companyUrl;
}
