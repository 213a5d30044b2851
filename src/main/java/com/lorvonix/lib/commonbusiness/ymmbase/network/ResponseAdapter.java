/*
 * Turns a parsed response body into an IResponse marking success or failure. adapt() on the shared
 * INSTANCE delegates to a replaceable static adapter, whose default understands BaseResponse and
 * IResponse bodies; BizResult is the concrete result it builds.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network;

import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.commonbusiness.ymmbase.network.data.IResponse;

public class ResponseAdapter implements IResponseAdapter {

    public static final ResponseAdapter INSTANCE = new ResponseAdapter();

    /**
     * A BaseResponse succeeds only when its result is 10000. Result 10000 gives success with code
     * 1, while result 500 with message "x" gives failure with code 500 and message "x". An
     * IResponse follows its own isSuccess(), and any other non-null body counts as success.
     */
    private static final IResponseAdapter DEFAULT_ADAPTER = new IResponseAdapter() {
        @Override
        public IResponse adapt(Object body) {
            if (body instanceof BaseResponse) {
                return ((BaseResponse) body).getResult() == 10000 ? BizResult.successResult()
                        : BizResult.errorResult(((BaseResponse) body).getResult(),
                                ((BaseResponse) body).getErrorMsg());
            } else if (body instanceof IResponse) {
                return ((IResponse) body).isSuccess() ? BizResult.successResult()
                        : BizResult.errorResult(((IResponse) body).getResult(),
                                ((IResponse) body).getErrorMsg());
            }
            return BizResult.successResult();
        }
    };

    private static IResponseAdapter responseAdapter = DEFAULT_ADAPTER;

    /**
     * Writes the static field, so it changes the adapter used by every ResponseAdapter instance,
     * INSTANCE included.
     */
    public void setResponseAdapter(IResponseAdapter adapter) {
        responseAdapter = adapter;
    }

    @Override
    public IResponse adapt(Object body) {
        // A null body, or an adapter set to null, yields errorResult(): failure with code -1 and
        // an empty message.
        return body == null || responseAdapter == null ? BizResult.errorResult()
                : responseAdapter.adapt(body);
    }

    /**
     * Plain mutable result; strCode is filled only by the String overload of errorResult and is
     * null otherwise.
     */
    public static class BizResult implements IResponse {
        private boolean isSuccess;
        private int code;
        private String msg;
        private String strCode;

        /**
         * Success always carries code 1 and an empty message, whatever code the original body had.
         */
        public static BizResult successResult() {
            BizResult result = new BizResult();
            result.setSuccess(true);
            result.setCode(1);
            result.setMsg("");
            return result;
        }

        public static BizResult errorResult(int result, String msg) {
            BizResult errorResult = new BizResult();
            errorResult.setSuccess(false);
            errorResult.setCode(result);
            errorResult.setMsg(msg);
            return errorResult;
        }

        /**
         * Sets only strCode, so getResult() on this result stays 0.
         */
        public static BizResult errorResult(String result, String msg) {
            BizResult errorResult = new BizResult();
            errorResult.setSuccess(false);
            errorResult.setStrCode(result);
            errorResult.setMsg(msg);
            return errorResult;
        }

        public static BizResult errorResult() {
            BizResult result = new BizResult();
            result.setSuccess(false);
            result.setCode(-1);
            result.setMsg("");
            return result;
        }

        @Override
        public boolean isSuccess() {
            return isSuccess;
        }

        public void setSuccess(boolean success) {
            isSuccess = success;
        }

        @Override
        public String getErrorMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public int getResult() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getStrCode() {
            return strCode;
        }

        public void setStrCode(String strCode) {
            this.strCode = strCode;
        }
    }
}
