/*
 * Body carrying a single line id, used by toppingLine; the id is fixed at construction.
 */
package com.ixdetor.express.network.request;

import com.google.gson.annotations.SerializedName;

public class LineIdRequest {
    @SerializedName("lineId")
    private String lineId;

    public LineIdRequest(String lineId) {
        this.lineId = lineId;
    }
}
