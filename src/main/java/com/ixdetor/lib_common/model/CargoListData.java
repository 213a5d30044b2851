/*
 * Pairs one cargo record with its shipper details.
 */
package com.ixdetor.lib_common.model;

public class CargoListData {
    public CargoListCargo cargo;
    public CargoListShipper shipper;
}
