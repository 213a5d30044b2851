// Stand-in for the Megvii liveness SDK (com.megvii.livenessdetection.bean), written from the app's calls: the face attributes of a frame (the pass-through face is never occluded).
package com.megvii.livenessdetection.bean;

public class FaceInfo {
    public float eyeLeftOcclusion;
    public float eyeRightOcclusion;
    public float mouthOcclusion;
}
