/*
 * Response to existSameLine; isExist is an int flag.
 */
package com.ixdetor.express.network.model;

import com.google.gson.annotations.SerializedName;

public class SameLineInfo {
    @SerializedName("isExist")
    public int isExist;
}
