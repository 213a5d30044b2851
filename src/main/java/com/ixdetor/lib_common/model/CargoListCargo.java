/*
 * Cargo record from a cargo list, carrying the BaseCity route codes plus cargo details and a
 * status.
 */
package com.ixdetor.lib_common.model;

public class CargoListCargo extends BaseCity {
    public long cargoId;
    public long userId;
    public int status;
    public String timeInterval;
    public String cargoName;
    public int cargoType;
    public String cargoTypeDesc;
    public int cargoNumber;
    public String cargoPackageType;
    public double weight;
    public String weightDesc;
    public double volume;
    public String volumeDesc;
    public int freight;
    public String remark;

    /**
     * Any status other than 1 counts as offline, so a default status of 0 is offline too.
     */
    public boolean isOffline() {
        return status != 1;
    }
}
