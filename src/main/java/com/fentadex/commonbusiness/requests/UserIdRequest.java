/*
 * Request body for Gson with a numeric "userId" and a string written under the JSON name
 * "userIdEncrypted"; each constructor fills one or both fields.
 */
package com.fentadex.commonbusiness.requests;

import com.google.gson.annotations.SerializedName;
import com.fentadex.commonbusiness.cargo.UserId;

public class UserIdRequest {
    @SerializedName("userId")
    public long userId;

    @SerializedName("userIdEncrypted")
    private String userIdX;

    public UserIdRequest(long userId) {
        this.userId = userId;
    }

    public UserIdRequest(String userIdX) {
        this.userIdX = userIdX;
    }

    /**
     * A null UserId leaves userId at 0 and the string field null.
     */
    public UserIdRequest(UserId userId) {
        if (userId != null) {
            this.userId = userId.getLong();
            this.userIdX = userId.getString();
        }
    }
}
