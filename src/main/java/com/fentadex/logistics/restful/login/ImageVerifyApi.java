/*
 * Requests an image verification code for a telephone number and exposes the answer as a code, a
 * Base64 image string and a lazily decoded Bitmap.
 */
package com.fentadex.logistics.restful.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.fentadex.logistics.restful.bean.IGsonBean;
import com.fentadex.logistics.restful.bean.ObjResult;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class ImageVerifyApi {

    @NonNull
    public static Service getService() {
        return ServiceManager.getService(Service.class);
    }


    public static class Param implements IGsonBean {
        private String telephone;

        public Param(String telephone) {
            this.telephone = telephone;
        }
    }

    public static class Result implements IGsonBean {
        private String verifyCode;
        private String verifyCodeImage;
        private Bitmap bitmap;

        public String getVerifyCode() {
            return verifyCode;
        }

        public String getVerifyCodeImage() {
            return verifyCodeImage;
        }


        /**
         * Decodes verifyCodeImage with Base64 flag 0 (DEFAULT) on the first call and caches the
         * Bitmap, so later calls reuse it; BitmapFactory returns null for undecodable bytes, which
         * leaves the cache empty and makes the next call decode again.
         */
        public Bitmap getBitmap() {
            if (bitmap == null) {
                byte[] decode = Base64.decode(verifyCodeImage, 0);
                bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            }

            return bitmap;
        }
    }

    /**
     * The reply wraps Result inside ObjResult, so these fields come from the response's info
     * member.
     */
    public interface Service {
        @POST("/logistics/user/imageverify")
        @Headers({"Set-Cookie:0", "With-Auth:0"})
        Call<ObjResult<Result>> call(
                @Body Param param);
    }
}
