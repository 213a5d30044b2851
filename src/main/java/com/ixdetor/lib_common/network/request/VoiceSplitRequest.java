/*
 * Request body holding one string of recognized speech text.
 */
package com.ixdetor.lib_common.network.request;

public class VoiceSplitRequest {

    /**
     * 终端语音识别内容
     */
    public String voiceWords;
}
