// Stand-in for Megvii's liveness detection SDK (com.megvii.livenessdetection.FaceQualityManager),
// which no registry serves. Judges a DetectionFrame by the values it measured from the camera.
package com.megvii.livenessdetection;

import android.graphics.RectF;

import com.megvii.livenessdetection.bean.FaceInfo;

import java.util.ArrayList;
import java.util.List;

public class FaceQualityManager {

    public enum FaceQualityErrorType {
        FACE_NOT_FOUND, FACE_POS_DEVIATED, FACE_NONINTEGRITY, FACE_TOO_DARK, FACE_TOO_BRIGHT, FACE_TOO_SMALL,
        FACE_TOO_LARGE, FACE_TOO_BLURRY, FACE_OUT_OF_RECT
    }

    private static final float MIN_BRIGHTNESS = 70;
    private static final float MAX_BRIGHTNESS = 230;
    /**
     * Face width as a share of the frame width.
     */
    private static final float MIN_FACE_WIDTH = 0.15f;
    private static final float MAX_FACE_WIDTH = 0.9f;
    /**
     * Farthest the face's centre may sit from the frame's centre, as a share of the frame.
     */
    private static final float MAX_CENTRE_OFFSET = 0.3f;
    private static final float MAX_POSE = 0.5f;

    private final float minIntegrity;
    private final float maxBlur;

    public FaceQualityManager(float minIntegrity, float maxBlur) {
        this.minIntegrity = minIntegrity;
        this.maxBlur = maxBlur;
    }

    /**
     * Every fault of the frame, most basic first; empty when the frame is good.
     */
    public List<FaceQualityErrorType> feedFrame(DetectionFrame frame) {
        List<FaceQualityErrorType> errors = new ArrayList<>();
        FaceInfo face = frame == null ? null : frame.getFaceInfo();
        if (face == null) {
            errors.add(FaceQualityErrorType.FACE_NOT_FOUND);
            return errors;
        }
        if (frame.getBrightness() < MIN_BRIGHTNESS) {
            errors.add(FaceQualityErrorType.FACE_TOO_DARK);
        }
        if (frame.getBrightness() > MAX_BRIGHTNESS) {
            errors.add(FaceQualityErrorType.FACE_TOO_BRIGHT);
        }
        RectF p = face.position;
        if (Math.abs(p.centerX() - 0.5f) > MAX_CENTRE_OFFSET || Math.abs(p.centerY() - 0.5f) > MAX_CENTRE_OFFSET) {
            errors.add(FaceQualityErrorType.FACE_OUT_OF_RECT);
        }
        if (face.integrity < minIntegrity) {
            errors.add(FaceQualityErrorType.FACE_NONINTEGRITY);
        }
        if (p.width() < MIN_FACE_WIDTH) {
            errors.add(FaceQualityErrorType.FACE_TOO_SMALL);
        }
        if (p.width() > MAX_FACE_WIDTH) {
            errors.add(FaceQualityErrorType.FACE_TOO_LARGE);
        }
        if (Math.abs(frame.getYawAngle()) > MAX_POSE || Math.abs(frame.getPitchAngle()) > MAX_POSE) {
            errors.add(FaceQualityErrorType.FACE_POS_DEVIATED);
        }
        if (frame.getGaussianBlur() > maxBlur || frame.getMotionBlur() > maxBlur) {
            errors.add(FaceQualityErrorType.FACE_TOO_BLURRY);
        }
        return errors;
    }
}
