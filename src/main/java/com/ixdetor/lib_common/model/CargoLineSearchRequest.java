/*
 * Request body for the line search, identifying a cargo by its id together with a telephone
 * number.
 */
package com.ixdetor.lib_common.model;

public class CargoLineSearchRequest {
    public long cargoId;
    public String telephone;
}
