/*
 * Body for the line-deletion call, holding only the id of the line to delete.
 */
package com.ixdetor.express.network.request;

import com.google.gson.annotations.SerializedName;

public class DeleteExpressRequest {
    @SerializedName("lineId")
    private String lineId;

    public DeleteExpressRequest(String lineId) {
        this.lineId = lineId;
    }
}
