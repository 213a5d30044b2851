/*
 * Cargo search response, shared by every search in CargoApi: a page of CargoListData with hasNext
 * and nextPageNo for paging, plus the line id, subscription state and an extension holding a
 * picture URL.
 */
package com.ixdetor.express.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpressSearchCargoResponse {
    public Extension extension;

    public class Extension{
        public String showPictureUrl;
    }

    /**
     * An int flag rather than a boolean; a missing key reads as 0.
     */
    @SerializedName("hasNext")
    public int hasNext;

    @SerializedName("lineId")
    public long lineId;

    @SerializedName("list")
    public List<CargoListData> list;

    @SerializedName("nextPageNo")
    public int nextPageNo;

    @SerializedName("subscribe")
    public int subscribe;

    @SerializedName("subscribeDesc")
    public String subscribeDesc;

    /**
     * Has no annotation, so under Gson's default naming it reads from a "totalCount" key.
     */
    public int totalCount;
}
