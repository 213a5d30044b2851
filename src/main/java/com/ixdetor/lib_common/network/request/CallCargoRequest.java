/*
 * Request body that carries one cargo id as a long.
 */
package com.ixdetor.lib_common.network.request;

public class CallCargoRequest {
    /**
     * 货源CargoId
     */
    public long cargoId;
}
