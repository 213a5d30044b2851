/*
 * Request body holding just the cargo user id, which Gson sends under "cargoUserId".
 */
package com.fentadex.commonbusiness.cargo.list.model;

import com.google.gson.annotations.SerializedName;

public class GetTelRequest {

    @SerializedName("cargoUserId")
    private String cargoUserId;

    public GetTelRequest(String cargoUserId) {
        this.cargoUserId = cargoUserId;
    }

}
