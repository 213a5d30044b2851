/*
 * Shows the state of a voice recognition session in a dialog by swapping among three layouts:
 * listening, recognizing and failed. Each state change replaces the content view, looks up the
 * views again, restarts the volume GIF and re-attaches click listeners. Views missing from the
 * current layout stay null and are skipped. Close cancels the dialog, while retry asks the
 * VoiceRecognition to restart and returns to the listening layout.
 */
package com.ixdetor.lib_common.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.SparseIntArray;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetor.lib_common.R;
import com.ixdetor.lib_common.utils.VoiceRecognition;

public class VoiceRecognitionDialog extends Dialog {

    /**
     * Keys are boxed Integers that unbox to 1, 2 and 3 when used as SparseIntArray keys.
     */
    public interface Styles {
        Integer LISTENING = 1;
        Integer RECOGNIZING = 2;
        Integer RESULT_FAILED = 3;
    }

    /**
     * Maps each style key to its layout resource and is filled by initLayouts before the first
     * setContentView.
     */
    private SparseIntArray layouts = new SparseIntArray();

    private Activity mActivity;

    private ImageView voiceRecognitionCloseIv;
    private View reRecognitionLayout;
    private TextView voiceRecognitionResultTV;
    private TextView voiceRecognitionErrorMsgTv;
    private GifView voiceVolumeWave;

    private VoiceRecognition mVoiceRecognition;

    public VoiceRecognitionDialog(@NonNull Activity activity, Integer style, VoiceRecognition voiceRecognition) {
        super(activity);
        mActivity = activity;
        mVoiceRecognition = voiceRecognition;
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initLayouts();
        setContentView(getLayout(style));
        initViews();
        addListeners();
    }

    public VoiceRecognitionDialog(@NonNull Activity activity, VoiceRecognition voiceRecognition) {
        this(activity, Styles.LISTENING, voiceRecognition);
    }

    /**
     * Setting new content discards the old views, so fields must be looked up again before
     * addListeners reads them.
     */
    private void changeStyle(int style) {
        setContentView(getLayout(style));
        initViews();
        addListeners();
    }

    public void onListening() {
        changeStyle(Styles.LISTENING);
    }

    public void onRecognizing() {
        changeStyle(Styles.RECOGNIZING);
    }

    public void onFailed(String errorMsg) {
        changeStyle(Styles.RESULT_FAILED);
        // The failed layout must contain the error text view, because this call has no null check.
        voiceRecognitionErrorMsgTv.setText(errorMsg);
    }

    private void initViews() {
        voiceRecognitionCloseIv = findViewById(R.id.voiceRecognitionCloseIv);
        reRecognitionLayout = findViewById(R.id.reRecognitionLayout);
        voiceRecognitionResultTV = findViewById(R.id.voiceRecognitionResultTV);
        voiceRecognitionErrorMsgTv = findViewById(R.id.voiceRecognitionErrorMsgTv);
        voiceVolumeWave = findViewById(R.id.voiceVolumeWave);
        showVolumeGif();
    }

    /**
     * 显示语音图标GIF动画
     */
    public void showVolumeGif() {
        // The wave view exists only in some layouts, and findViewById returns null for the others.
        if (voiceVolumeWave != null) {
            voiceVolumeWave.setResourceId(R.raw.common_voice_volume);
            voiceVolumeWave.setAutoPlay(true);
            voiceVolumeWave.setImageWidth(1000);
        }
    }

    public void setResult(String result) {
        // The text is silently ignored unless the current layout has the result view.
        if (voiceRecognitionResultTV != null) voiceRecognitionResultTV.setText(result);
    }

    @SuppressLint("CheckResult")
    private void addListeners() {
        if (voiceRecognitionCloseIv != null) {
            voiceRecognitionCloseIv.setOnClickListener(view -> {
                cancel();
            });
        }
        if (reRecognitionLayout != null) {
            reRecognitionLayout.setOnClickListener(view -> {
                reStartListen();
            });
        }
    }

    /**
     * The recognizer restarts first, then the dialog switches back to the listening layout.
     */
    private void reStartListen() {
        if (mVoiceRecognition != null) mVoiceRecognition.reStartListen();
        changeStyle(Styles.LISTENING);
    }

    @LayoutRes
    private Integer getLayout(Integer style) {
        // SparseIntArray.get returns 0 for a style that was never put.
        return layouts.get(style);
    }

    private void initLayouts() {
        layouts.put(Styles.LISTENING, R.layout.dialog_voice_listening);
        layouts.put(Styles.RECOGNIZING, R.layout.dialog_voice_recognizing);
        layouts.put(Styles.RESULT_FAILED, R.layout.dialog_voice_recognize_failed);
    }
}
