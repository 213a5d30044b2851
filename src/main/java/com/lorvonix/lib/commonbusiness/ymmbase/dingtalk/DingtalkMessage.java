/*
 * Models a text message for a DingTalk robot webhook, and its public fields msgtype, text and at
 * form the body that MessageSender posts. TextMessageBuilder fills one instance with content and
 * mention settings. @Keep stops the shrinker from renaming these fields.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.dingtalk;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Keep
class DingtalkMessage {
    public static final String MSG_TYPE_TEXT = "text";

    public String msgtype = MSG_TYPE_TEXT;
    public TextMessage text;
    /**
     * Created eagerly so the at object is always present, with an empty mobile list and isAtAll
     * false by default.
     */
    public At at = new At();

    /**
     * Each call replaces the text object rather than editing the previous one.
     */
    public void setText(String text) {
        this.text = new TextMessage();
        this.text.setContent(text);
    }

    @Keep
    public static class TextMessage {
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    @Keep
    public static class At {
        public List<String> atMobiles = new ArrayList<>();
        public boolean isAtAll = false;
    }

    public static class TextMessageBuilder {
        private DingtalkMessage message = new DingtalkMessage();

        public TextMessageBuilder() {
            message.msgtype = MSG_TYPE_TEXT;
        }

        public TextMessageBuilder text(String content) {
            message.setText(content);
            return this;
        }

        public TextMessageBuilder at(String... tels) {
            // Arrays.asList wraps the varargs array in a fixed-size list, so a later add on
            // atMobiles would throw. Calling at() with no numbers gives an empty list.
            message.at.atMobiles = Arrays.asList(tels);
            return this;
        }

        public TextMessageBuilder atAll() {
            message.at.isAtAll = true;
            return this;
        }

        /**
         * Returns the same instance every time, so builder calls made after build still change the
         * message already handed out.
         */
        public DingtalkMessage build() {
            return message;
        }
    }
}
