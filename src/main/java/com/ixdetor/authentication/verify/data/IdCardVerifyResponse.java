/*
 * Gson-mapped response of an ID card check whose integer verifyResult maps to VerifyStatus: 3 is
 * LEGAL, 4 AGE_NOT_SATISFIED, -103 ALREAD_REGISTERED, any other value, including a missing field's
 * 0, UNKNOWN.
 */
package com.ixdetor.authentication.verify.data;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class IdCardVerifyResponse extends BaseResponse {
    @SerializedName("verifyResult")
    public int verifyResult;

    public VerifyStatus getVerifyStatus() {
        return verifyResult == 3 ? VerifyStatus.LEGAL :
                verifyResult == 4 ? VerifyStatus.AGE_NOT_SATISFIED :
                        verifyResult == -103 ? VerifyStatus.ALREAD_REGISTERED : VerifyStatus.UNKNOWN;
    }

    public enum VerifyStatus {
        LEGAL, AGE_NOT_SATISFIED, UNKNOWN, ALREAD_REGISTERED
    }
}
