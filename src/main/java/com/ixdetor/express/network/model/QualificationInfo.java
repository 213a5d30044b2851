/*
 * Qualification check result; hasQualification is a long flag rather than a boolean.
 */
package com.ixdetor.express.network.model;

import com.google.gson.annotations.SerializedName;

public class QualificationInfo {
    @SerializedName("hasQualification")
    public long hasQualification;
}
