/*
 * One row of a cargo search list, pairing the cargo with its shipper, plus a client-side row type
 * and picture URL.
 */
package com.ixdetor.express.network.model;

import com.google.gson.annotations.SerializedName;

public class CargoListData {
    /**
     * Values intended for the row type field, which carries no serialized key.
     */
    public static final int TYPENORMAL = 0;
    public static final int TYPEEMPTY = 1;
    public static final int TYPELESS = 2;

    @SerializedName("cargo")
    public CargoListCargo cargo;

    @SerializedName("shipper")
    public CargoListShipper shipper;

    public int type;
    public String showPictureUrl;
}
