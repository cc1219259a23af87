// Stand-in for the utilities of Megvii's liveness demo library (com.megvii.livenesslib.util),
// which no registry serves. Opens the front camera (the first camera when there is no front one)
// through android.hardware.Camera and feeds its preview frames to a callback.
package com.megvii.livenesslib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.List;

public class ICamera {

    /**
     * Preview size asked for; the supported size nearest in area is used.
     */
    private static final int PREVIEW_WIDTH = 640;
    private static final int PREVIEW_HEIGHT = 480;

    private Camera camera;
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private int cameraWidth;
    private int cameraHeight;
    /**
     * Turn of the preview on screen, set when the camera opens.
     */
    private int displayAngle;

    /**
     * The opened camera, or null when there is none or it cannot be opened.
     */
    public Camera openCamera(Activity activity) {
        try {
            int id = -1;
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                    break;
                }
            }
            if (id >= 0) {
                camera = Camera.open(id);
            } else {
                // No front camera: the default one, taken as facing back with orientation 0 when
                // the platform describes none.
                if (Camera.getNumberOfCameras() > 0) {
                    Camera.getCameraInfo(0, cameraInfo);
                }
                camera = Camera.open();
            }
            if (camera == null) {
                return null;
            }
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = nearestSize(params.getSupportedPreviewSizes());
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
                camera.setParameters(params);
            }
            Camera.Size preview = camera.getParameters().getPreviewSize();
            cameraWidth = preview.width;
            cameraHeight = preview.height;
            displayAngle = getCameraAngle(activity);
            camera.setDisplayOrientation(displayAngle);
            return camera;
        } catch (RuntimeException e) {
            camera = null;
            return null;
        }
    }

    private static Camera.Size nearestSize(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size s : sizes) {
            if (best == null || Math.abs(s.width * s.height - PREVIEW_WIDTH * PREVIEW_HEIGHT)
                    < Math.abs(best.width * best.height - PREVIEW_WIDTH * PREVIEW_HEIGHT)) {
                best = s;
            }
        }
        return best;
    }

    /**
     * Preview as wide as the screen, its height in the proportion the preview shows on screen,
     * centred.
     */
    public RelativeLayout.LayoutParams getLayoutParam() {
        boolean turned = displayAngle == 90 || displayAngle == 270;
        int shownWidth = turned ? cameraHeight : cameraWidth;
        int shownHeight = turned ? cameraWidth : cameraHeight;
        int width = Screen.mWidth;
        int height = shownWidth == 0 ? Screen.mHeight : (int) ((float) width * shownHeight / shownWidth);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    public void startPreview(SurfaceTexture surfaceTexture) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends every preview frame (NV21) to callback.
     */
    public void actionDetect(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Degrees the preview must turn clockwise to show upright on the current display.
     */
    public int getCameraAngle(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int angle;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            angle = (360 - (cameraInfo.orientation + degrees) % 360) % 360;
        } else {
            angle = (cameraInfo.orientation - degrees + 360) % 360;
        }
        return angle;
    }
}
