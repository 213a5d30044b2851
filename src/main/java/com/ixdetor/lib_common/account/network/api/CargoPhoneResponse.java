/*
 * Holds the single phone string returned by AccountApi.getCargoPhone.
 */
package com.ixdetor.lib_common.account.network.api;

public class CargoPhoneResponse {
    public String phone;
}
