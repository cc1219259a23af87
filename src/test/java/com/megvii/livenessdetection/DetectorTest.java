package com.megvii.livenessdetection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.megvii.livenesslib.util.ConUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DetectorTest {

    private static final int W = 320, H = 240;

    /**
     * NV21 frame: grey chroma, luminance background, and when skin > 0 an oval face with two dark
     * eyes on its eye line and a dark mouth.
     */
    private static byte[] frame(int background, int skin) {
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                int v = background;
                if (skin > 0 && sq(x - 160, 50) + sq(y - 120, 65) <= 1) {
                    v = skin;
                    if (sq(x - 140, 7) + sq(y - 107, 5) <= 1 || sq(x - 180, 7) + sq(y - 107, 5) <= 1
                            || (Math.abs(x - 160) < 20 && Math.abs(y - 156) < 4)) {
                        v = 40;
                    }
                }
                nv21[y * W + x] = (byte) v;
            }
        }
        return nv21;
    }

    private static float sq(int d, int r) {
        return (float) d * d / (r * r);
    }

    private static DetectionFrame detect(byte[] nv21) {
        Context context = RuntimeEnvironment.getApplication();
        final DetectionFrame[] seen = new DetectionFrame[1];
        Detector detector = new Detector(context, new DetectionConfig.Builder().build());
        assertTrue(detector.init(context, ConUtil.readModel(context), ""));
        detector.setDetectionListener(new Detector.DetectionListener() {
            @Override
            public Detector.DetectionType onDetectionSuccess(DetectionFrame frame) {
                return Detector.DetectionType.DONE;
            }

            @Override
            public void onDetectionFailed(Detector.DetectionFailedType type) {
            }

            @Override
            public void onFrameDetected(long timeStamp, DetectionFrame frame) {
                seen[0] = frame;
            }
        });
        detector.doDetection(nv21, W, H, 360);
        return seen[0];
    }

    @Test
    public void tellsADarkFrameFromALitFace() {
        FaceQualityManager quality = new FaceQualityManager(0.5F, 0.5F);

        DetectionFrame dark = detect(frame(12, 0));
        assertNull(dark.getFaceInfo());
        assertTrue(dark.getBrightness() < 20);
        assertEquals(Collections.singletonList(FaceQualityManager.FaceQualityErrorType.FACE_NOT_FOUND),
                quality.feedFrame(dark));

        DetectionFrame dim = detect(frame(20, 55));
        assertNotNull(dim.getFaceInfo());
        assertEquals(FaceQualityManager.FaceQualityErrorType.FACE_TOO_DARK, quality.feedFrame(dim).get(0));

        // The lit face passes every check FaceppActivity makes before it captures a frame.
        DetectionFrame lit = detect(frame(90, 180));
        assertNotNull(lit.getFaceInfo());
        assertTrue(quality.feedFrame(lit).isEmpty());
        assertTrue(lit.getFaceInfo().eyeLeftOcclusion <= 0.5 && lit.getFaceInfo().mouthOcclusion <= 0.5);
        assertTrue(lit.getFaceQuality() > 30);
        assertTrue(Math.abs(lit.getPitchAngle()) < 0.1f && Math.abs(lit.getYawAngle()) < 0.15f);
        assertTrue(lit.getGaussianBlur() < 0.1f && lit.getMotionBlur() < 0.2f);
        assertTrue(lit.getFaceInfo().integrity >= 0.9f && lit.getBrightness() >= 100);
    }
}
