/*
 * Event objects carry a pick result over the shared EventManager bus from PicChooseActivity back
 * to PickPic. The result is either a cancel signal or a list of files that came from the camera or
 * the album.
 */
package com.fentadex.logistics.pic;

import java.io.File;
import java.util.List;

public class Events {

    /**
     * 取消
     */
    public static class EventCancel {
    }

    /**
     * 通过相机得到照片
     */
    public static class EventFromCamera {
        /**
         * The list is stored exactly as passed, without a copy. The album path puts
         * AlbumHelper.AlbumFile items here, which the wildcard type allows.
         */
        private List<? extends File> payload;

        public EventFromCamera(List<? extends File> payload) {
            this.payload = payload;
        }

        public List<? extends File> getPayload() {
            return payload;
        }

        public void setPayload(List<? extends File> payload) {
            this.payload = payload;
        }

    }


    /**
     * 通过相册得到照片
     */
    public static class EventFromAlbum {
        private List<? extends File> payload;

        public EventFromAlbum(List<? extends File> payload) {
            this.payload = payload;
        }

        public List<? extends File> getPayload() {
            return payload;
        }

        public void setPayload(List<? extends File> payload) {
            this.payload = payload;
        }

    }

}
