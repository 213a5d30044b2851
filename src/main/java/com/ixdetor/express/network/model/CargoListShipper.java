/*
 * Gson model for the shipper shown with a cargo row, with contact details, send count and
 * int-coded audit and call flags.
 */
package com.ixdetor.express.network.model;

import com.google.gson.annotations.SerializedName;

public class CargoListShipper {
    @SerializedName("audit")
    public int audit;

    @SerializedName("avatorUrl")
    public String avatorUrl;

    @SerializedName("canCall")
    public int canCall;

    @SerializedName("companyAddress")
    public String companyAddress;

    @SerializedName("sendNumber")
    public int sendNumber;

    @SerializedName("shipperName")
    public String shipperName;

    @SerializedName("telephone")
    public String telephone;

    /**
     * Only audit == 1 counts as audited; 0 (also the value when the key is missing) and any other
     * code give false.
     */
    public boolean isAudited() {
        if (1 == audit) {
            return true;
        }
        return false;
    }

}
