/*
 * Request body identifying a cargo by its long id for the phone lookup.
 */
package com.ixdetor.lib_common.account.network.services;

public class CargoPhoneRequest {
    public long cargoId;

    public CargoPhoneRequest(long cargoId) {
        this.cargoId = cargoId;
    }
}
