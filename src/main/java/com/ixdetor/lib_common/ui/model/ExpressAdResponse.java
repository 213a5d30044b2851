/*
 * Wraps the list of adverts that Gson reads from the JSON field "advertInfoDTOs".
 */
package com.ixdetor.lib_common.ui.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExpressAdResponse implements Serializable{
    @SerializedName("advertInfoDTOs")
    public List<ExpressAdInfo> adInfo;
}
