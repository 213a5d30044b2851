/*
 * Declares what a host screen provides to a web bridge: closing the page, setting the title-bar
 * buttons, looking up a Base64 picture, selecting pictures with an asynchronous reply, and placing
 * a phone call.
 */
package com.ixdetor.lib_common.ui.imagepicker;

import com.ixdetor.lib_common.ui.model.PhoneCallModel;

import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public interface NativeProvider {
    interface UiProvider {
        public void onCloseWindow(); //关闭当前页面
        public void onSetRightBtnText(String rightBtnText,String action,String  type,String url);//设置右上角按钮title，点击事件，文字颜色
        public void onSetLeftBtnText(String leftBtnText,String  action);//设置左上角按钮
        JSONObject getBase64Picture(String key);
        void selectPictures(PicRequest picRequest, String id, CompletionHandler<JSONObject> handler);
        //打电话
        void phoneCall(PhoneCallModel data);


    }

    /**
     * Interface fields are implicitly static and final, so these two are always false.
     */
    boolean isResume = false;
    boolean isDestory =false;
}
