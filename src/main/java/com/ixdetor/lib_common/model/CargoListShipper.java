/*
 * Shipper details for a cargo entry; isAudited is true only when audit equals 1.
 */
package com.ixdetor.lib_common.model;

public class CargoListShipper {
    public String avatorUrl;
    public String shipperName;
    public String telephone;
    public int audit;
    public String sendNumberDesc;
    public int sendNumber;

    public boolean isAudited() {
        return audit == 1;
    }
}
