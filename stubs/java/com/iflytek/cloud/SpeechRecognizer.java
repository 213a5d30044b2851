// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), written from the app's calls: a recognizer whose recognised text is the system property stub.speech.text, delivered through the listener on the main thread.
package com.iflytek.cloud;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 听写：需要录音权限（否则报 20006）；"说出"的内容取自系统属性 stub.speech.text，为空时报 10118。
 * 结果按讯飞听写 JSON 格式给出（ws/cw/w），ASR_PTT 为 "0" 时去掉标点。
 */
public class SpeechRecognizer {

    public static final String PROPERTY_TEXT = "stub.speech.text";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    /** 一次听写中投递的回调都以此为标记，便于取消 */
    private final Object listenToken = new Object();
    private int sn;

    private SpeechRecognizer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer(context);
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    /** key 为 PARAMS 且 value 为 null 时清空全部参数 */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key)) {
            if (value == null) {
                params.clear();
            }
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        cancel();
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                if (context.checkPermission(Manifest.permission.RECORD_AUDIO, Process.myPid(), Process.myUid())
                        != PackageManager.PERMISSION_GRANTED) {
                    listener.onError(new SpeechError(ErrorCode.ERROR_AUDIO_RECORD));
                    return;
                }
                // No audio is recorded here, so onVolumeChanged is never called, unlike the real
                // iFlytek recognizer, which reports the volume while it listens.
                listener.onBeginOfSpeech();
                handler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        finishSpeech(listener);
                    }
                }, listenToken, SystemClock.uptimeMillis());
            }
        }, listenToken, SystemClock.uptimeMillis());
        return ErrorCode.SUCCESS;
    }

    private void finishSpeech(RecognizerListener listener) {
        listener.onEndOfSpeech();
        String text = System.getProperty(PROPERTY_TEXT, "");
        // Of the stored parameters only ASR_PTT is read in this stub; language, accent and the
        // VAD_BOS/VAD_EOS silence limits change nothing, whereas the real recognizer uses them to
        // shape and time recognition.
        if ("0".equals(params.get(SpeechConstant.ASR_PTT))) {
            text = text.replaceAll("\\p{P}", "");
        }
        if (text.trim().isEmpty()) {
            listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
            return;
        }
        try {
            JSONObject word = new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", text)));
            JSONObject result = new JSONObject()
                    .put("sn", ++sn)
                    .put("ls", true)
                    .put("ws", new JSONArray().put(word));
            listener.onResult(new RecognizerResult(result.toString()), true);
        } catch (JSONException e) {
            listener.onError(new SpeechError(ErrorCode.MSP_ERROR_NO_DATA));
        }
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(listenToken);
    }

    public boolean destroy() {
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
