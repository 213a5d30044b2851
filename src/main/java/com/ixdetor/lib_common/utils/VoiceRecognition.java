/*
 * Runs one iFlytek cloud dictation session in Mandarin Chinese behind a VoiceRecognitionDialog and
 * hands the final text to a Callback. startListen must come first: it stores the activity and
 * callback, asks for the microphone permission, creates the recognizer and the dialog, and starts
 * listening. reStartListen, notifyInvalidVoiceContent and the statistics methods rely on that
 * state. RecognizerListenerImpl drives the dialog from recognizer events, and the parsed results
 * are kept by sentence number, joined in arrival order, and released by stopListen.
 */
package com.ixdetor.lib_common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.sunflower.FlowerCollector;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.ui.view.VoiceRecognitionDialog;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 用于语音识别：讯飞
 */
public class VoiceRecognition {
    private SpeechRecognizer mSpeechRecognizer;
    private static String TAG = VoiceRecognition.class.getSimpleName();
    private Activity mActivity;
    private RecognizerListener mRecognizerListener;
    private VoiceRecognitionDialog voiceRecognitionDialog;
    /**
     * LinkedHashMap keeps keys in the order they were first inserted, so getResult joins segments
     * in arrival order; a later result with the same sn replaces the text but keeps its place.
     */
    private HashMap<String, String> mVoiceRecognitionResultMap = new LinkedHashMap<>();
    private String mEngineType = SpeechConstant.TYPE_CLOUD;
    private Callback mCallback;

    private void requestPermissions(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.RECORD_AUDIO);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    // Only the permission request starts here, and listening begins right away
                    // without waiting for the answer; 0x10 is the request code the activity
                    // receives back.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO},
                            0x10);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a toast only when engine initialisation fails; success is just logged.
     */
    private InitListener mInitListener = code -> {
        Log.d(TAG, "SpeechRecognizer init() code = " + code);
        if (code != ErrorCode.SUCCESS) {
            ToastUtil.showToast(mActivity, "初始化失败，错误码：" + code);
        }
    };

    private void addResult(RecognizerResult results) {
        if (results == null) {
            return;
        }
        String text = parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            if (resultJson != null) {
                // optString gives an empty string when sn is missing; if the JSON cannot be
                // parsed, sn stays null and the text is stored under a null key.
                sn = resultJson.optString("sn");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(text)) {
            mVoiceRecognitionResultMap.put(sn, text);
        }
    }

    /**
     * Example: segments stored as sn 1 "今天" and sn 2 "天气" join to "今天天气".
     */
    private String getResult() {
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mVoiceRecognitionResultMap.keySet()) {
            resultBuffer.append(mVoiceRecognitionResultMap.get(key));
        }
        return resultBuffer.toString();
    }

    public void setParam() {
        mSpeechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        mSpeechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
        mSpeechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        mSpeechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        mSpeechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        // The two VAD values are silence timeouts in milliseconds, one before speech begins and
        // one after it stops.
        mSpeechRecognizer.setParameter(SpeechConstant.VAD_BOS, "4000");
        mSpeechRecognizer.setParameter(SpeechConstant.VAD_EOS, "1000");
        mSpeechRecognizer.setParameter(SpeechConstant.ASR_PTT, "0");
    }

    public void startListen(Activity activity, Callback callback, boolean isCloseAfterRecSuccess) {
        this.mActivity = activity;
        this.mCallback = callback;
        mRecognizerListener = new RecognizerListenerImpl(isCloseAfterRecSuccess);
        requestPermissions(activity);
        // 初始化识别对象
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(activity, mInitListener);
        voiceRecognitionDialog = new VoiceRecognitionDialog(activity, this);
        // Dismissing the dialog drops the callback, so results that arrive afterwards never reach
        // the caller.
        voiceRecognitionDialog.setOnDismissListener(dialog -> mCallback = null);
        // Clearing the map before listening keeps text from an earlier session out of this one.
        mVoiceRecognitionResultMap.clear();
        FlowerCollector.onEvent(activity, "iat_recognize");
        setParam();
        int ret = mSpeechRecognizer.startListening(mRecognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            ToastUtil.showToast(activity, "听写失败,错误码：" + ret);
        }
    }

    public void notifyInvalidVoiceContent() {
        voiceRecognitionDialog.onFailed(mActivity.getResources().getString(R.string.cannot_understand));
    }

    /**
     * Reuses the recognizer, listener and dialog created by startListen, so it is valid only after
     * startListen and before stopListen.
     */
    public void reStartListen() {
        voiceRecognitionDialog.onListening();
        mVoiceRecognitionResultMap.clear();
        FlowerCollector.onEvent(mActivity, "iat_recognize");
        setParam();
        int ret = mSpeechRecognizer.startListening(mRecognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            ToastUtil.showToast(mActivity, "听写失败,错误码：" + ret);
        }
    }

    class RecognizerListenerImpl implements RecognizerListener {
        private final boolean isCloseAfterRecSuccess;

        public RecognizerListenerImpl(boolean isCloseAfterRecSuccess) {
            this.isCloseAfterRecSuccess = isCloseAfterRecSuccess;
        }

        @Override
        public void onBeginOfSpeech() {
            voiceRecognitionDialog.onListening();
            voiceRecognitionDialog.show();
        }

        @Override
        public void onError(SpeechError error) {
            // 20006: 录音失败，提示打开录音权限
            if (error.getErrorCode() == 20006) {
                ToastUtil.showToast(mActivity, error.getPlainDescription(true) + "\n请打开录音权限");
                voiceRecognitionDialog.cancel();
            } else {
                // Every other error code shows the cannot-understand message in the dialog, and
                // the dialog stays open.
                voiceRecognitionDialog.onFailed(mActivity.getString(R.string.cannot_understand));
            }
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Each partial result is added and the whole text so far is shown, so the dialog text
            // grows as speech is recognised.
            addResult(results);
            String result = getResult();
            voiceRecognitionDialog.onRecognizing();
            voiceRecognitionDialog.setResult(result);
            // Only the last result decides the outcome. Empty text shows the not-heard message;
            // otherwise the callback gets the joined text, and the dialog closes if startListen
            // was given isCloseAfterRecSuccess.
            if (isLast) {
                if (TextUtils.isEmpty(result)) {
                    voiceRecognitionDialog.onFailed("未倾听到您的声音！");
                } else {
                    if (mCallback != null) {
                        mCallback.onResult(result);
                    }
                    if (isCloseAfterRecSuccess) {
                        voiceRecognitionDialog.cancel();
                    }
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        //扩展用接口
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    }

    public void stopListen() {
        // The dialog is cancelled only while the activity is alive. mActivity is then cleared, so
        // the statistics methods and reStartListen must not be called after this.
        if (voiceRecognitionDialog != null && mActivity != null && !mActivity.isFinishing()) {
            voiceRecognitionDialog.cancel();
        }
        mActivity = null;
        if (null != mSpeechRecognizer) {
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
        }
    }

    public void startStatistics() {
        FlowerCollector.onResume(mActivity);
        FlowerCollector.onPageStart(TAG);
    }

    public void pauseStatistics() {
        FlowerCollector.onPageEnd(TAG);
        FlowerCollector.onPause(mActivity);
    }

    public interface Callback {
        void onResult(String result);
    }

    /**
     * Reads ws as a list of words and takes the w of the first candidate in each word's cw list:
     * {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} gives "你好". On malformed JSON, the words read
     * so far are returned.
     */
    private String parseIatResult(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        StringBuffer ret = new StringBuffer();
        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);

            JSONArray words = joResult.getJSONArray("ws");
            if (words != null) {
                for (int i = 0; i < words.length(); i++) {
                    // 转写结果词，默认使用第一个结果
                    JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                    ret.append(items.getJSONObject(0).getString("w"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
