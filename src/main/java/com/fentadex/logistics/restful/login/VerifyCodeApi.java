/*
 * Builds, but does not start, the request that asks the server to send a verification code to a
 * phone number. The static call picks one of three Service endpoints by GetCodeType and wraps the
 * number in the matching parameter class. The caller must enqueue or execute the returned Call
 * itself.
 */
package com.fentadex.logistics.restful.login;

import com.fentadex.logistics.restful.bean.IGsonBean;
import com.fentadex.logistics.restful.bean.JsonResult;
import com.lorvonix.lib.commonbusiness.network.BaseResponse;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 获得验证码接口.
 */
public class VerifyCodeApi {
    /**
     * Example: GET_CODE_LOGIN with from=2 posts LoginParam{telephone, from:2} to the login
     * endpoint, while both other types post ModifyParam, which holds only the telephone, so from
     * is dropped. A null getCodeType makes the switch throw NullPointerException; the default
     * branch would return null, though each current constant has its own case.
     */
    public static Call<JsonResult> call(String telephone, GetCodeType getCodeType, int from) {
        VerifyCodeApi.Service service = ServiceManager.getService(VerifyCodeApi.Service.class);
        Call<JsonResult> resultCall = null;
        switch (getCodeType) {
            case GET_CODE_LOGIN:
                VerifyCodeApi.LoginParam loginParams = new VerifyCodeApi.LoginParam(telephone, from);
                resultCall = service.call4Login(loginParams);
                break;
            case GET_CODE_REGISTER:
                VerifyCodeApi.ModifyParam modifyParam = new VerifyCodeApi.ModifyParam(telephone);
                resultCall = service.call4Register(modifyParam);
                break;
            case GET_CODE_MODIFY_PHONE: {
                VerifyCodeApi.ModifyParam needLoginParam = new VerifyCodeApi.ModifyParam(telephone);
                resultCall = service.call4ModifyPhone(needLoginParam);
            }
            break;
            default:
                break;
        }
        return resultCall;
    }

    public interface Service {
        /**
         * 登录用的验证码
         */
        @POST("/logistics/user/getloginverifycode")
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        Call<JsonResult> call4Login(
                @Body LoginParam param);

        /**
         * 注册用的验证码
         */
        @POST("/logistics/user/verify")
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        Call<JsonResult> call4Register(
                @Body ModifyParam param);

        /**
         * 修改手机号请求验证码.
         */
        @POST("/ymm-reference-app/selfUpdate/getVerifyCode")
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        Call<JsonResult> call4ModifyPhone(
                @Body ModifyParam param);
    }

    /**
     * Serialised as the request body; from travels with the number only for login codes.
     */
    public static class LoginParam implements IGsonBean {
        private String telephone;
        private int from;

        public LoginParam(String telephone, int from) {
            this.telephone = telephone;
            this.from = from;
        }
    }

    public static class ModifyParam implements IGsonBean {
        private String telephone;

        public ModifyParam(String telephone) {
            this.telephone = telephone;
        }
    }

    /**
     * Reads popInterval on top of the BaseResponse fields; no Service method here returns this
     * type, since every call yields JsonResult.
     */
    public static class GetCodeResult extends BaseResponse  implements IGsonBean {
        int popInterval;

        public int getPopInterval() {
            return popInterval;
        }
    }

    public enum GetCodeType {
        /*** 登陆验证码 ***/
        GET_CODE_LOGIN,
        /*** 注册验证码 ***/
        GET_CODE_REGISTER,
        /*** 修改手机号验证码 ***/
        GET_CODE_MODIFY_PHONE
    }
}
