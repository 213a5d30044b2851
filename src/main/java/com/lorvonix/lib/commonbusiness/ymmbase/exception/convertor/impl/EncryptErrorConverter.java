/*
 * Maps an EncryptException's numeric code to a specific encryption or decryption error code, with
 * codes 100 to 102 going to the ERR_PS_ constants and 200 to 202 to the ERR_IE_ constants; for
 * example, code 201 becomes ERR_IE_DECRYPT_NO_TMP_VAR. Other throwables yield null.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.impl;

import com.lorvonix.lib.commonbusiness.ymmbase.exception.YmmSystemError;
import com.lorvonix.lib.commonbusiness.ymmbase.exception.convertor.SystemErrorConverter;
import com.lorvonix.lib.commonbusiness.ymmbase.network.exception.EncryptException;

public class EncryptErrorConverter extends SystemErrorConverter{
    @Override
    public YmmSystemError convert2SystemError(Throwable throwable) {
        if (throwable instanceof EncryptException) {
            EncryptException exception = (EncryptException) throwable;
            // The switch has no default, so an EncryptException whose code is outside 100–102 and
            // 200–202 falls through and yields null, just like a throwable of another type.
            switch (exception.getCode()) {
                case 100:
                    return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_PS_ENCRYPT_FAIL, throwable);
                case 101:
                    return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_PS_DECRYPT_NO_TMP_VAR, throwable);
                case 102:
                    return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_PS_DECRYPT_FAIL, throwable);
                case 201:
                    return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_IE_DECRYPT_NO_TMP_VAR, throwable);
                case 200:
                    return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_IE_DECRYPT_FAIL, throwable);
                case 202:
                    return YmmSystemError.create(YmmSystemError.ErrorCode.ERR_IE_DECRYPT_RESULT_EMPTY, throwable);
            }
        }
        return null;
    }
}
