/*
 * Base response for signing protocols, with no extra fields.
 */
package com.fentadex.commonbusiness.protocol.model;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;

public class SignUserProtocolResp extends BaseResponse {
}
