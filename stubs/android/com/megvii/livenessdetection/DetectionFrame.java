// Stand-in for Megvii's liveness detection SDK (com.megvii.livenessdetection.DetectionFrame),
// which no registry serves. Every value is measured from the NV21 camera frame it holds: the face
// is the central region when it differs enough in luminance from the frame's border; brightness,
// blur, pose, occlusion and integrity are read from the luminance inside that face.
package com.megvii.livenessdetection;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.megvii.livenessdetection.bean.FaceInfo;

import java.io.ByteArrayOutputStream;

public class DetectionFrame {

    /**
     * Least change across three pixels that counts as an edge when blur is measured.
     */
    private static final int EDGE_STEP = 24;
    /**
     * A pixel this much darker than the face's mean is a feature (eye, mouth).
     */
    private static final int FEATURE_DARKNESS = 30;
    /**
     * Eye line as a fraction of the face height, for a face looking straight ahead.
     */
    private static final float EYE_LINE = 0.4f;

    private final byte[] nv21;
    private final int width;
    private final int height;
    private final int rotation;

    /**
     * Upright luminance and its size.
     */
    private final int[] lum;
    private final int w;
    private final int h;

    private FaceInfo faceInfo;
    private Rect faceRect;
    private float brightness;
    private float gaussianBlur = 1;
    private float motionBlur;
    private float yawAngle;
    private float pitchAngle;
    private float faceQuality;

    DetectionFrame(byte[] nv21, int width, int height, int rotation, DetectionConfig config) {
        this.nv21 = nv21;
        this.width = width;
        this.height = height;
        this.rotation = ((rotation % 360) + 360) % 360 / 90 * 90;
        boolean turned = this.rotation == 90 || this.rotation == 270;
        this.w = turned ? height : width;
        this.h = turned ? width : height;
        this.lum = new int[w * h];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                lum[uprightIndex(x, y)] = nv21[y * width + x] & 0xff;
            }
        }
        measure(config);
    }

    /**
     * Index in the upright frame of camera pixel (x, y), turned clockwise by rotation.
     */
    private int uprightIndex(int x, int y) {
        switch (rotation) {
            case 90:
                return x * w + (height - 1 - y);
            case 180:
                return (height - 1 - y) * w + (width - 1 - x);
            case 270:
                return (width - 1 - x) * w + y;
            default:
                return y * w + x;
        }
    }

    private void measure(DetectionConfig config) {
        int bx = Math.max(1, w / 8), by = Math.max(1, h / 8);
        long borderSum = 0, centreSum = 0, allSum = 0;
        int borderCount = 0, centreCount = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int v = lum[y * w + x];
                allSum += v;
                if (x < bx || x >= w - bx || y < by || y >= h - by) {
                    borderSum += v;
                    borderCount++;
                } else if (x >= w / 4 && x < w * 3 / 4 && y >= h / 4 && y < h * 3 / 4) {
                    centreSum += v;
                    centreCount++;
                }
            }
        }
        brightness = (float) allSum / (w * h);
        float borderMean = borderCount == 0 ? brightness : (float) borderSum / borderCount;
        float centreMean = centreCount == 0 ? brightness : (float) centreSum / centreCount;
        float contrast = Math.abs(centreMean - borderMean);
        // A face whose centre is lit like the frame's border is never found here, because this
        // stub finds a face by brightness alone. The SDK's detector finds faces with the model it
        // loads.
        if (contrast < config.minFaceContrast) {
            measureBlur(new Rect(0, 0, w, h));
            return;
        }
        faceRect = findFace(borderMean, contrast / 2);
        if (faceRect == null) {
            measureBlur(new Rect(0, 0, w, h));
            return;
        }
        Rect f = faceRect;
        float cx = f.exactCenterX(), cy = f.exactCenterY();
        float rx = f.width() / 2f, ry = f.height() / 2f;

        // Skin: the ellipse inscribed in the face box.
        long skinSum = 0;
        int skinCount = 0;
        for (int y = f.top; y < f.bottom; y++) {
            for (int x = f.left; x < f.right; x++) {
                if (inEllipse(x, y, cx, cy, rx, ry)) {
                    skinSum += lum[y * w + x];
                    skinCount++;
                }
            }
        }
        float faceMean = skinCount == 0 ? centreMean : (float) skinSum / skinCount;
        brightness = faceMean;

        // Pose from the dark features: across for yaw, the eye line for pitch.
        long featX = 0, eyeY = 0;
        int featCount = 0, eyeCount = 0;
        for (int y = f.top; y < f.bottom; y++) {
            for (int x = f.left; x < f.right; x++) {
                if (inEllipse(x, y, cx, cy, rx, ry) && lum[y * w + x] < faceMean - FEATURE_DARKNESS) {
                    featX += x;
                    featCount++;
                    if (y < cy) {
                        eyeY += y;
                        eyeCount++;
                    }
                }
            }
        }
        if (featCount > 0) {
            yawAngle = ((float) featX / featCount - cx) / rx;
        }
        if (eyeCount > 0) {
            pitchAngle = ((float) eyeY / eyeCount - (f.top + EYE_LINE * f.height())) / ry;
        }

        FaceInfo info = new FaceInfo();
        info.position = new RectF((float) f.left / w, (float) f.top / h, (float) f.right / w, (float) f.bottom / h);
        info.integrity = integrity(f, borderMean, contrast / 2);
        int fw = f.width(), fh = f.height();
        info.eyeLeftOcclusion = occlusion(new Rect(f.left + fw / 10, f.top + fh / 5, f.left + fw / 2, f.top + fh / 2), faceMean);
        info.eyeRightOcclusion = occlusion(new Rect(f.left + fw / 2, f.top + fh / 5, f.right - fw / 10, f.top + fh / 2), faceMean);
        info.mouthOcclusion = occlusion(new Rect(f.left + fw / 4, f.top + fh * 13 / 20, f.right - fw / 4, f.top + fh * 9 / 10), faceMean);
        faceInfo = info;

        measureBlur(f);

        float occluded = Math.max(info.mouthOcclusion, Math.max(info.eyeLeftOcclusion, info.eyeRightOcclusion));
        float exposure = clamp(1 - Math.abs(brightness - 150) / 150);
        float size = clamp(fw / (0.3f * w));
        faceQuality = 100 * info.integrity * (1 - gaussianBlur) * (1 - motionBlur) * (1 - occluded) * exposure * size;
    }

    /**
     * Box of the rows and columns where a tenth or more of the pixels differ from the border by
     * more than threshold.
     */
    private Rect findFace(float borderMean, float threshold) {
        int[] cols = new int[w];
        int[] rows = new int[h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Math.abs(lum[y * w + x] - borderMean) > threshold) {
                    cols[x]++;
                    rows[y]++;
                }
            }
        }
        int left = first(cols, h / 10), right = last(cols, h / 10);
        int top = first(rows, w / 10), bottom = last(rows, w / 10);
        if (left < 0 || top < 0 || right - left < 2 || bottom - top < 2) {
            return null;
        }
        return new Rect(left, top, right + 1, bottom + 1);
    }

    private static int first(int[] counts, int least) {
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > least) return i;
        }
        return -1;
    }

    private static int last(int[] counts, int least) {
        for (int i = counts.length - 1; i >= 0; i--) {
            if (counts[i] > least) return i;
        }
        return -1;
    }

    /**
     * 1 minus the face pixels on the frame's edges over the face box's perimeter: a face cut by the
     * frame along one whole side scores about 0.75.
     */
    private float integrity(Rect f, float borderMean, float threshold) {
        int cut = 0;
        for (int x = f.left; x < f.right; x++) {
            if (f.top == 0 && Math.abs(lum[x] - borderMean) > threshold) cut++;
            if (f.bottom == h && Math.abs(lum[(h - 1) * w + x] - borderMean) > threshold) cut++;
        }
        for (int y = f.top; y < f.bottom; y++) {
            if (f.left == 0 && Math.abs(lum[y * w] - borderMean) > threshold) cut++;
            if (f.right == w && Math.abs(lum[y * w + w - 1] - borderMean) > threshold) cut++;
        }
        return clamp(1 - (float) cut / (2 * (f.width() + f.height())));
    }

    /**
     * 0 when the darkest tenth of the region is 40 or more below the face's mean, rising to 1 when
     * it is no darker than the face.
     */
    private float occlusion(Rect r, float faceMean) {
        int[] histogram = new int[256];
        int n = 0;
        for (int y = Math.max(0, r.top); y < Math.min(h, r.bottom); y++) {
            for (int x = Math.max(0, r.left); x < Math.min(w, r.right); x++) {
                histogram[lum[y * w + x]]++;
                n++;
            }
        }
        if (n == 0) {
            return 1;
        }
        int want = Math.max(1, n / 10), taken = 0;
        long sum = 0;
        for (int v = 0; v < 256 && taken < want; v++) {
            int take = Math.min(histogram[v], want - taken);
            sum += (long) take * v;
            taken += take;
        }
        float darkest = (float) sum / taken;
        return clamp(1 - (faceMean - darkest) / 40);
    }

    /**
     * Edge sharpness inside r: at every edge (a change of EDGE_STEP or more over three pixels), the
     * largest one-pixel step over the whole change, 1 for a sharp edge, about 1/3 for one spread
     * over three pixels. Gaussian blur is 1 minus the mean sharpness of both directions; motion blur
     * is how much one direction is sharper than the other. Without edges the frame counts as blurred.
     */
    private void measureBlur(Rect r) {
        double sumX = 0, sumY = 0;
        int nX = 0, nY = 0;
        for (int y = Math.max(1, r.top); y < Math.min(h - 2, r.bottom); y++) {
            for (int x = Math.max(1, r.left); x < Math.min(w - 2, r.right); x++) {
                int i = y * w + x;
                int across = Math.abs(lum[i + 2] - lum[i - 1]);
                if (across >= EDGE_STEP) {
                    int step = Math.max(Math.abs(lum[i] - lum[i - 1]),
                            Math.max(Math.abs(lum[i + 1] - lum[i]), Math.abs(lum[i + 2] - lum[i + 1])));
                    sumX += Math.min(1.0, (double) step / across);
                    nX++;
                }
                int down = Math.abs(lum[i + 2 * w] - lum[i - w]);
                if (down >= EDGE_STEP) {
                    int step = Math.max(Math.abs(lum[i] - lum[i - w]),
                            Math.max(Math.abs(lum[i + w] - lum[i]), Math.abs(lum[i + 2 * w] - lum[i + w])));
                    sumY += Math.min(1.0, (double) step / down);
                    nY++;
                }
            }
        }
        float sharpX = nX == 0 ? 0 : (float) (sumX / nX);
        float sharpY = nY == 0 ? 0 : (float) (sumY / nY);
        gaussianBlur = clamp(1 - (sharpX + sharpY) / 2);
        motionBlur = Math.abs(sharpX - sharpY);
    }

    private static boolean inEllipse(int x, int y, float cx, float cy, float rx, float ry) {
        float dx = (x + 0.5f - cx) / rx, dy = (y + 0.5f - cy) / ry;
        return dx * dx + dy * dy <= 1;
    }

    private static float clamp(float v) {
        return Math.max(0, Math.min(1, v));
    }

    /**
     * Null when no face was found.
     */
    public FaceInfo getFaceInfo() {
        return faceInfo;
    }

    /**
     * Mean luminance (0..255) of the face, or of the whole frame without one.
     */
    public float getBrightness() {
        return brightness;
    }

    /**
     * 0..100: integrity, sharpness, visible features, exposure and size together; 0 without a face.
     */
    public float getFaceQuality() {
        return faceQuality;
    }

    /**
     * Turn of the head sideways: the features' offset from the face's centre, in half face widths.
     */
    public float getYawAngle() {
        return yawAngle;
    }

    /**
     * Tilt of the head: the eye line's offset from where it sits when looking ahead, in half face
     * heights.
     */
    public float getPitchAngle() {
        return pitchAngle;
    }

    public float getGaussianBlur() {
        return gaussianBlur;
    }

    public float getMotionBlur() {
        return motionBlur;
    }

    /**
     * The frame upright as JPEG. crop (in upright pixels, null for all) or, with cropToFace, the
     * face box is cut out; then it is mirrored, made grey, turned by extraRotation and scaled down
     * so that no side exceeds maxSide.
     */
    public byte[] getImageData(Rect crop, boolean mirror, int jpegQuality, int maxSide, boolean grayscale,
                               boolean cropToFace, int extraRotation) {
        int[] argb = new int[w * h];
        int chroma = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int yy = nv21[y * width + x] & 0xff;
                int uv = chroma + (y / 2) * width + (x & ~1);
                int v = uv < nv21.length ? (nv21[uv] & 0xff) - 128 : 0;
                int u = uv + 1 < nv21.length ? (nv21[uv + 1] & 0xff) - 128 : 0;
                int r, g, b;
                if (grayscale) {
                    r = g = b = yy;
                } else {
                    r = clampByte(yy + 1.402f * v);
                    g = clampByte(yy - 0.344f * u - 0.714f * v);
                    b = clampByte(yy + 1.772f * u);
                }
                argb[uprightIndex(x, y)] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap upright = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        Rect area = cropToFace && faceRect != null ? new Rect(faceRect) : crop == null ? null : new Rect(crop);
        if (area == null || !area.intersect(0, 0, w, h)) {
            area = new Rect(0, 0, w, h);
        }
        Matrix matrix = new Matrix();
        if (mirror) {
            matrix.postScale(-1, 1);
        }
        matrix.postRotate(extraRotation);
        int longest = Math.max(area.width(), area.height());
        if (maxSide > 0 && longest > maxSide) {
            float scale = (float) maxSide / longest;
            matrix.postScale(scale, scale);
        }
        Bitmap out = Bitmap.createBitmap(upright, area.left, area.top, area.width(), area.height(), matrix, true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        out.compress(Bitmap.CompressFormat.JPEG, jpegQuality, jpeg);
        return jpeg.toByteArray();
    }

    private static int clampByte(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
