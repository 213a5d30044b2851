// Stand-in for the Megvii liveness SDK (com.megvii.livenessdetection), written from the app's calls: a liveness detector that takes each camera frame as a live face, so every requested action is met by the next frame.
package com.megvii.livenessdetection;

import android.content.Context;

public class Detector {

    public enum DetectionType {
        /** 只跟踪人脸，未要求动作 */
        NONE,
        BLINK,
        MOUTH,
        POS_PITCH,
        DONE
    }

    public enum DetectionFailedType {
        TIMEOUT
    }

    public interface DetectionListener {
        void onFrameDetected(long frameId, DetectionFrame frame);

        DetectionType onDetectionSuccess(DetectionFrame validFrame);

        void onDetectionFailed(DetectionFailedType type);
    }

    private DetectionListener listener;
    private DetectionType detectionType = DetectionType.NONE;
    private boolean ready;
    private long frameId;

    public Detector(Context context, DetectionConfig config) {
    }

    /** 模型数据为空时初始化失败 */
    public boolean init(Context context, byte[] model, String license) {
        ready = model != null && model.length > 0;
        return ready;
    }

    public void setDetectionListener(DetectionListener listener) {
        this.listener = listener;
    }

    /**
     * 检测一帧：先回调 onFrameDetected；若此前已要求某个动作且回调中未被改变，这一帧即完成该动作，
     * 回调 onDetectionSuccess，其返回值为下一步要求的动作（DONE 结束检测）。
     */
    public boolean doDetection(byte[] data, int width, int height, int orientation) {
        if (!ready || listener == null || detectionType == DetectionType.DONE) {
            return false;
        }
        DetectionType asked = detectionType;
        DetectionFrame frame = new DetectionFrame(data, width, height);
        listener.onFrameDetected(++frameId, frame);
        // Any complete frame counts as the requested action, and onDetectionFailed is never called
        // in this stub, so the TIMEOUT failure that the real detector reports when an action is
        // not done in time cannot occur.
        if (asked != DetectionType.NONE && asked == detectionType && frame.hasFace()) {
            DetectionType next = listener.onDetectionSuccess(frame);
            detectionType = next == null ? DetectionType.DONE : next;
        }
        return true;
    }

    public void reset() {
        detectionType = DetectionType.NONE;
    }

    public void changeDetectionType(DetectionType type) {
        detectionType = type;
    }

    public void release() {
        ready = false;
        listener = null;
    }
}
