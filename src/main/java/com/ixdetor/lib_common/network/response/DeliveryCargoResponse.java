/*
 * Response with a cargo id, held as a string here, plus a jump URL.
 */
package com.ixdetor.lib_common.network.response;

public class DeliveryCargoResponse {

    /**
     * 货源Id
     */
    public String cargoId;

    /**
     * 跳转链接
     */
    public String jumpUrl;
}
