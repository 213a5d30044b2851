/*
 * One line tag as a code and a display value.
 */
package com.ixdetor.express.network.model;

import com.google.gson.annotations.SerializedName;

public class TagInfo {
    @SerializedName("code")
    public String code;

    @SerializedName("value")
    public String value;
}
