/*
 * Request body that carries only one cargo id as a long.
 */
package com.ixdetor.lib_common.network.request;

public class CargoIdRequest {
    /**
     * 货源id
     */
    public long cargoId;
}
