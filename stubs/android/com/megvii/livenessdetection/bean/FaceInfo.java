// Stand-in for Megvii's liveness detection SDK (com.megvii.livenessdetection.bean.FaceInfo),
// which no registry serves. The face a DetectionFrame found, with values measured from the frame.
package com.megvii.livenessdetection.bean;

import android.graphics.RectF;

public class FaceInfo {
    /**
     * Face box as fractions of the upright frame (0..1 on both axes).
     */
    public RectF position;
    /**
     * Share of the face inside the frame: 1 when no edge of the frame cuts it.
     */
    public float integrity;
    /**
     * 0 when the region shows a dark feature against the skin, up to 1 when it shows none.
     */
    public float eyeLeftOcclusion;
    public float eyeRightOcclusion;
    public float mouthOcclusion;
}
