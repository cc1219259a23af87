// Stand-in for Megvii's liveness detector (com.megvii.livenessdetection.Detector), which no
// registry serves. It measures every camera frame it is given (see DetectionFrame) and reports
// it to the listener; it runs no timed liveness actions, so no failure is ever reported.
package com.megvii.livenessdetection;

import android.content.Context;
import android.text.TextUtils;

public class Detector {

    public enum DetectionType {
        /**
         * Only DONE is defined here, while the SDK's DetectionType also names the liveness
         * actions, such as blinking and opening the mouth, that it asks for in turn.
         */
        DONE
    }

    public enum DetectionFailedType {
        TIMEOUT
    }

    public interface DetectionListener {
        DetectionType onDetectionSuccess(DetectionFrame frame);

        void onDetectionFailed(DetectionFailedType type);

        void onFrameDetected(long timeStamp, DetectionFrame frame);
    }

    private final DetectionConfig config;
    private volatile DetectionListener listener;
    private boolean ready;

    public Detector(Context context, DetectionConfig config) {
        this.config = config;
    }

    /**
     * Fails only without a model (ConUtil.readModel gives null or empty when it is missing).
     */
    public boolean init(Context context, String model, String apiKey) {
        ready = !TextUtils.isEmpty(model);
        return ready;
    }

    /**
     * Null stops frame reports until a listener is set again.
     */
    public void setDetectionListener(DetectionListener listener) {
        this.listener = listener;
    }

    /**
     * Measures an NV21 frame of width x height that must be turned by rotation degrees to stand
     * upright, and reports it through onFrameDetected. Without init or a listener nothing is done.
     */
    public void doDetection(byte[] data, int width, int height, int rotation) {
        DetectionListener l = listener;
        if (!ready || l == null || data == null || data.length < width * height) {
            return;
        }
        l.onFrameDetected(System.currentTimeMillis(), new DetectionFrame(data, width, height, rotation, config));
    }

    public void release() {
        ready = false;
        listener = null;
    }
}
