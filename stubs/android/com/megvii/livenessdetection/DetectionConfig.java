// Stand-in for Megvii's liveness detection SDK (com.megvii.livenessdetection.DetectionConfig),
// which no registry serves. Thresholds the stand-in Detector measures frames with.
package com.megvii.livenessdetection;

public class DetectionConfig {
    /**
     * Least luminance difference between the centre of the frame and its border for the centre
     * to count as a face.
     */
    public final int minFaceContrast;

    private DetectionConfig(Builder builder) {
        this.minFaceContrast = builder.minFaceContrast;
    }

    public static class Builder {
        private int minFaceContrast = 16;

        public DetectionConfig build() {
            return new DetectionConfig(this);
        }
    }
}
