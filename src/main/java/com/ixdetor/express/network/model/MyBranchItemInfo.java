/*
 * A branch entry in the user's branch list; it has the same fields as the two line-detail branch
 * models.
 */
package com.ixdetor.express.network.model;

import java.util.List;

public class MyBranchItemInfo {
    public String address;
    public List<ContactInfo> contactInfo;
    public String district;
    public String id;
    public String latitude;
    public String longitude;
    public String name;
    public String userId;
}
