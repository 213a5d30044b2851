// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), written from the app's calls: the error codes the recognizer stand-in reports.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** 没有说话（未得到任何识别文本） */
    public static final int MSP_ERROR_NO_DATA = 10118;
    /** 录音失败（没有录音权限） */
    public static final int ERROR_AUDIO_RECORD = 20006;
}
