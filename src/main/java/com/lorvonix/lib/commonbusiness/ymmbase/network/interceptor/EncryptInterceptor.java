/*
 * Encrypts request bodies through SecurityCenter and decrypts the matching responses. On the
 * request side the body is encrypted under a policy number and rewrapped as a JSON object with tmp
 * and var. The EncryptResultObj is then stored as the request tag. On the response side that tag
 * marks which responses to decrypt and supplies the policy number. A SecurityCenter algorithm
 * refresh is requested when encryption returns nothing, when the response says one is needed, or
 * when decryption yields nothing. Failures are thrown as EncryptException with distinct codes.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.network.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.lorvonix.lib.commonbusiness.ymmbase.network.NetworkHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.network.exception.EncryptException;
import com.lorvonix.lib.commonbusiness.ymmbase.security.DecryptResultObj;
import com.lorvonix.lib.commonbusiness.ymmbase.security.EncryptResultObj;
import com.lorvonix.lib.commonbusiness.ymmbase.security.FactorsObj;
import com.lorvonix.lib.commonbusiness.ymmbase.security.RefreshParam;
import com.lorvonix.lib.commonbusiness.ymmbase.security.SecurityCenter;
import com.lorvonix.lib.commonbusiness.ymmbase.util.JsonUtil;
import com.lorvonix.lib.network.core.okhttp.BaseInterceptor;

import java.io.IOException;
import java.net.URL;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 加密请求体，并用请求时保存的RequestTag解密响应体
 */
public class EncryptInterceptor extends BaseInterceptor {
    /**
     * An eType of this value selects decryptByPShell; any other eType goes to decryptByIE.
     */
    private static final int E_TYPE_PS = 0;
    private static final int E_TYPE_IE = 1;

    @Override
    public Request manipulateRequestOrThrow(Request request) throws IOException {
        final String url = getUrl(request);
        // An empty URL leaves the request untouched, Is-Encrypt header included. Otherwise
        // encryption runs when Is-Encrypt is absent or anything other than "0".
        if (!TextUtils.isEmpty(url)) {
            //判断是否有请求体，若没有请求体则不加密
            if (NetworkHelper.hasRequestBody(request) && !"0".equals(request.header("Is-Encrypt"))) {
                EncryptResultObj encryptRet = null;
                // The body is read as UTF-8 text and encrypted, keyed by the URL, with factors
                // from buildFactors.
                String body = NetworkHelper.readRequestBody(request.body()).readUtf8();
                encryptRet = SecurityCenter.getInstance()
                        .encrypt(url, body.getBytes(), buildFactors(request));
                // Still 0 when encryption returns null, so that refresh reports old policy number
                // 0.
                int policy = 0;
                if (encryptRet == null) {
                    //加密结果为空，刷新算法后抛出异常
                    SecurityCenter.getInstance().requestRefreshAlgorithm(
                            new RefreshParam.Builder()
                                    .setKey(url)
                                    .setOldPolicyNumber(policy)
                                    .build());
                    throw new EncryptException(100);
                }
                // A result whose number is 0 fails with the same code 100 but, unlike a null
                // result, requests no refresh.
                policy = encryptRet.getNumber();
                //没有可用的策略号
                if (policy == 0) {
                    throw new EncryptException(100);
                }
                // The random value goes into tmp and the encrypted bytes, decoded as UTF-8, into
                // var. The JSON body keeps the original body's content type.
                RawRequestObj rawRequestObj = RawRequestObj.create(encryptRet.getRandom(), new String(encryptRet.getEncrypt(), NetworkHelper.UTF8));
                // The policy number is sent in the Thread header and Is-Encrypt is dropped. The
                // tag set below is what manipulateResponseOrThrow later reads back from
                // response.request().
                RequestBody newBody = RequestBody.create(request.body().contentType(), JsonUtil.toJson(rawRequestObj));
                // 更新，并设置Tag
                request = request.newBuilder()
                        .header("Thread", String.valueOf(policy))
                        .removeHeader("Is-Encrypt")
                        .method(request.method(), newBody)
                        .tag(encryptRet)//保存RequestTag，解密响应时使用
                        .build();
            } else {
                // Requests that are not encrypted still have their Is-Encrypt control header
                // removed.
                request = request.newBuilder()
                        .removeHeader("Is-Encrypt")
                        .build();
            }
        }
        return request;
    }

    /**
     * Factors hold the URL path and the SecurityCenter user id as a string. The same construction
     * is used when encrypting a request and when decrypting its response.
     */
    private FactorsObj buildFactors(Request request) {
        FactorsObj obj = new FactorsObj();
        obj.setPath(Uri.parse(getUrl(request)).getPath());
        obj.setUserId(String.valueOf(SecurityCenter.getInstance().getUserId()));
        return obj;
    }

    @Override
    public Response manipulateResponseOrThrow(Response response) throws IOException {
        // Only 2xx responses with a body, to requests tagged with an EncryptResultObj, are
        // decrypted; all others are returned as received. The instanceof test alone already rules
        // out a null tag.
        if (response.request().tag() != null
                && response.request().tag() instanceof EncryptResultObj
                && response.isSuccessful()
                && NetworkHelper.hasResponseBody(response)) {
            // 请求发起时的策略信息
            final EncryptResultObj requestEncryptResultObj =
                    (EncryptResultObj) response.request().tag();
            // 解析响应体
            RawResponseObj rawResponseObj = JsonUtil.fromJson(NetworkHelper.readResponseBody(response.body()), RawResponseObj.class);
            // If the body does not parse into a RawResponseObj, no decryption is attempted.
            if (rawResponseObj != null) {
                // The policy number from the request tag overrides any number in the response
                // JSON, so decryption and refresh use the policy the request was encrypted under.
                rawResponseObj.setNumber(requestEncryptResultObj.getNumber());
                if (rawResponseObj.geteType() == E_TYPE_PS) {
                    response = decryptByPShell(response, rawResponseObj);
                } else {
                    response = decryptByIE(response, rawResponseObj);
                }
            }
        }
        return response;
    }

    /**
     * IE-type responses are checked only for a present var, failing with code 201 otherwise, and
     * keep the body exactly as received.
     */
    private Response decryptByIE(Response response, RawResponseObj rawResponseObj) throws IOException {

        if (rawResponseObj.isVarEmpty()) {
            throw new EncryptException(201);
        }
        return response;
    }

    /**
     * SecurityCenter calls here are keyed by the request URL string. Decryption uses var, tmp, the
     * tagged policy number and factors rebuilt from the request.
     */
    private Response decryptByPShell(Response response, RawResponseObj rawResponseObj) throws IOException {
        URL url = new URL(response.request().url().toString());
        // A refresh flagged by needRefresh is only requested; processing continues and this
        // response is still decrypted with the current policy.
        if (SecurityCenter.getInstance().needRefresh(rawResponseObj.getOverload(), rawResponseObj.getTemp(), rawResponseObj.getVar())) {
            SecurityCenter.getInstance().requestRefreshAlgorithm(
                    new RefreshParam.Builder()
                            .setKey(url.toString())
                            .setOldPolicyNumber(rawResponseObj.getNumber())
                            .setPath(rawResponseObj.getPath())
                            .setOverload(rawResponseObj.getOverload())
                            .setAim(rawResponseObj.getAim())
                            .build());
        }
        // Either tmp or var being null, empty or the literal text "null" fails with code 101
        // before any decryption.
        if (rawResponseObj.isTmpVarEmpty()) {
            throw new EncryptException(101);
        }
        DecryptResultObj decryptResultObj = SecurityCenter.getInstance()
                .decrypt(url.toString(), rawResponseObj.getVar(), buildFactors(response.request()), rawResponseObj.getTemp(), rawResponseObj.getNumber());

        // A null or zero-length decrypt result requests a refresh with the same parameters as
        // above and then fails with code 102.
        if (decryptResultObj.getDecrypt() == null
                || decryptResultObj.getDecrypt().length <= 0) {
            SecurityCenter.getInstance().requestRefreshAlgorithm(
                    new RefreshParam.Builder()
                            .setKey(url.toString())
                            .setOldPolicyNumber(rawResponseObj.getNumber())
                            .setPath(rawResponseObj.getPath())
                            .setOverload(rawResponseObj.getOverload())
                            .setAim(rawResponseObj.getAim())
                            .build());
            throw new EncryptException(102);
        }
        // The decrypted bytes are decoded with mCharset and replace the body under the original
        // media type. Status and headers are kept by newBuilder.
        MediaType mediaType = response.body().contentType();
        // 用解密后的数据覆盖掉原来的body
        ResponseBody newBody = ResponseBody.create(
                mediaType,
                new String(decryptResultObj.getDecrypt(), mCharset.name()));
        return response.newBuilder()
                .body(newBody)
                .build();
    }

    @Override
    protected boolean isResponseThrow() {
        return true;
    }

    @Override
    protected boolean isRequestThrow() {
        return true;
    }

    /**
     * Gson target for an encrypted response body. The number field is overwritten with the request
     * tag's policy before it is used.
     */
    public static class RawResponseObj {
        @SerializedName("number")
        private int number;// 策略号
        @SerializedName("tmp")
        private String temp;
        @SerializedName("overload")
        private String overload;
        @SerializedName("path")
        private String path;
        @SerializedName("aim")
        private int aim;
        /**
         * A value of 0 selects decryption through SecurityCenter; other values only get the var
         * presence check.
         */
        @SerializedName("eType")
        private int eType;
        @SerializedName("var")
        private String var;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public String getVar() {
            return var;
        }

        public void setVar(String var) {
            this.var = var;
        }

        public String getOverload() {
            return overload;
        }

        public void setOverload(String overload) {
            this.overload = overload;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getAim() {
            return aim;
        }

        public void setAim(int aim) {
            this.aim = aim;
        }

        public int geteType() {
            return eType;
        }

        public void seteType(int eType) {
            this.eType = eType;
        }

        /**
         * Treats null, empty and the literal string "null" as missing alike.
         */
        public boolean isVarEmpty() {
            return TextUtils.isEmpty(var) || "null".equals(var);
        }

        public boolean isTmpEmpty() {
            return TextUtils.isEmpty(temp) || "null".equals(temp);
        }

        /**
         * True when either tmp or var is missing under the rules above.
         */
        public boolean isTmpVarEmpty() {
            return isTmpEmpty() || isVarEmpty();
        }
    }

    /**
     * JSON shape of an encrypted request body: tmp carries the random value from encryption and
     * var the ciphertext as text.
     */
    public static class RawRequestObj {
        @SerializedName("tmp")
        private String temp;
        @SerializedName("var")
        private String var;

        public static RawRequestObj create(String temp, String var) {
            RawRequestObj rawRequestObj = new RawRequestObj();
            rawRequestObj.setTemp(temp);
            rawRequestObj.setVar(var);
            return rawRequestObj;
        }

        public String getTemp() {
            return temp;
        }

        public void setTemp(String temp) {
            this.temp = temp;
        }

        public String getVar() {
            return var;
        }

        public void setVar(String var) {
            this.var = var;
        }
    }
}
