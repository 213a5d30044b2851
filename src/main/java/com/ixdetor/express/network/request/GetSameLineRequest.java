/*
 * Body for existSameLine, pairing one departure with one destination under fixed JSON keys.
 */
package com.ixdetor.express.network.request;

import com.google.gson.annotations.SerializedName;

public class GetSameLineRequest {
    @SerializedName("departure")
    public int departure;
    @SerializedName("destination")
    public int destination;
}
