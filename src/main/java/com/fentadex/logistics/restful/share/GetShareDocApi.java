/*
 * Fetches the share texts for a scene: each Result holds one ShareObj per channel (wechat,
 * wechatFriend, sms, qq), each with a title, body, image URL and page URL, plus the scene string.
 * getService returns the Service from ServiceManager. call posts a Request with a numeric scene,
 * while getCargoShareDoc posts a caller-built map as the body.
 */
package com.fentadex.logistics.restful.share;

import android.support.annotation.NonNull;

import com.fentadex.logistics.restful.bean.IGsonBean;
import com.fentadex.logistics.restful.bean.JsonResult;
import com.lorvonix.lib.network.core.Call;
import com.lorvonix.lib.network.core.ServiceManager;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 获得分享文案
 */
public class GetShareDocApi {
    @NonNull
    public static Service getService() {
        return ServiceManager.getService(Service.class);
    }


    public interface Service {
        @POST("/ymm-uc-app/share/getShareDocs")
        Call<Result> call(
                @Body Request param);

        /**
         * The map is serialised as given, so its keys must match what the endpoint expects;
         * nothing here checks them.
         */
        @POST("ymm-uc-app/share/getCargoShareDoc")
        public Call<Result> getCargoShareDoc(@Body Map<String, Object> selfMap);

    }

    public static class Result extends JsonResult {
        private ShareObj wechat;
        private ShareObj wechatFriend;
        private ShareObj sms; // 短信
        private ShareObj qq; // Qq
        /**
         * Held as a string, while Request sends the scene as an int; setShareScene lets a caller
         * fill it in after parsing.
         */
        private String shareScene;

        public ShareObj getWechat() {
            return wechat;
        }

        public ShareObj getWechatFriend() {
            return wechatFriend;
        }

        public ShareObj getSms() {
            return sms;
        }

        public ShareObj getQq() {
            return qq;
        }

        public String getShareScene() {
            return shareScene;
        }

        public void setShareScene(String shareScene) {
            this.shareScene = shareScene;
        }
    }

    public static class Request implements IGsonBean, ShareScene {
        private int shareScene; // 分享场景

        public Request(int shareScene) {
            this.shareScene = shareScene;
        }
    }

    /**
     * Any of the four channel fields in Result may be null when the response omits it, so callers
     * check before use.
     */
    public static class ShareObj implements IGsonBean {
        private String shareTitle;
        private String shareContent;
        private String shareImageUrl;
        private String sharePageUrl;

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareContent() {
            return shareContent;
        }

        public String getShareImageUrl() {
            return shareImageUrl;
        }

        public String getSharePageUrl() {
            return sharePageUrl;
        }


    }
}
