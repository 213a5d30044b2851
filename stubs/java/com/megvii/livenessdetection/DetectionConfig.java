// Stand-in for the Megvii liveness SDK (com.megvii.livenessdetection), written from the app's calls: the detector configuration (the pass-through detector needs no tuning).
package com.megvii.livenessdetection;

public class DetectionConfig {

    private DetectionConfig() {
    }

    public static class Builder {
        public DetectionConfig build() {
            return new DetectionConfig();
        }
    }
}
