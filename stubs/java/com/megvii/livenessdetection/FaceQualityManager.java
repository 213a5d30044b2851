// Stand-in for the Megvii liveness SDK (com.megvii.livenessdetection), written from the app's calls: the face quality gate (a pass-through frame has a face or it has none; it carries no measured size, pose or blur to judge).
package com.megvii.livenessdetection;

import java.util.ArrayList;
import java.util.List;

public class FaceQualityManager {

    public enum FaceQualityErrorType {
        FACE_NOT_FOUND,
        FACE_POS_DEVIATED,
        FACE_NONINTEGRITY,
        FACE_TOO_DARK,
        FACE_TOO_BRIGHT,
        FACE_TOO_SMALL,
        FACE_TOO_LARGE,
        FACE_TOO_BLURRY,
        FACE_OUT_OF_RECT
    }

    /** 人脸最大尺寸占画面的比例阈值；直通的帧没有测得的人脸尺寸，此值不参与判断 */
    public float faceMaxSizeRatioThreshold = 0.4f;

    public FaceQualityManager(float integrityThreshold, float blurrinessThreshold) {
    }

    /** 返回该帧不合格的原因，合格时为空列表 */
    public List<FaceQualityErrorType> feedFrame(DetectionFrame frame) {
        List<FaceQualityErrorType> errors = new ArrayList<>();
        if (frame == null || !frame.hasFace()) {
            errors.add(FaceQualityErrorType.FACE_NOT_FOUND);
        }
        return errors;
    }
}
