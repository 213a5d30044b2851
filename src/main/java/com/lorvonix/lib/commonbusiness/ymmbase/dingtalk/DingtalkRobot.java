/*
 * Entry point for sending robot messages. androidTeam and crmTeam each return a WebHook bound to
 * one of MessageSender's URLs. Each sendTextMessage variant builds a DingtalkMessage and hands it
 * to MessageSender.sendMessageAsync, returning before the request is made.
 */
package com.lorvonix.lib.commonbusiness.ymmbase.dingtalk;

public class DingtalkRobot {

    public static class WebHook {
        private String webHook;

        public WebHook(String webHook) {
            this.webHook = webHook;
        }

        public void sendTextMessage(String messageContent) {
            sendTextMessage(messageContent, false);
        }

        /**
         * With isAtAll true the message mentions everyone; false keeps the default of no mentions.
         */
        public void sendTextMessage(String messageContent, boolean isAtAll) {
            DingtalkMessage.TextMessageBuilder builder = new DingtalkMessage.TextMessageBuilder();
            builder.text(messageContent);
            if (isAtAll) {
                builder.atAll();
            }
            MessageSender.sendMessageAsync(webHook, builder.build());
        }

        /**
         * Mentions only the given numbers, and isAtAll stays false.
         */
        public void sendTextMessage(String messageContent, String... atTels) {
            DingtalkMessage.TextMessageBuilder builder = new DingtalkMessage.TextMessageBuilder();
            builder.text(messageContent);
            builder.at(atTels);
            MessageSender.sendMessageAsync(webHook, builder.build());
        }
    }

    public static WebHook androidTeam() {
        return new WebHook(MessageSender.WEB_HOOK_ANDROID);
    }

    public static WebHook crmTeam() {
        return new WebHook(MessageSender.WEB_HOOK_CRM);
    }
}
