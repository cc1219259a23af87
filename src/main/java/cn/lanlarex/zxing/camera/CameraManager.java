/*
 * Static-singleton wrapper over android.hardware.Camera for scanning. init creates it, openDriver
 * opens a camera and attaches the preview surface, and closeDriver releases the camera.
 * startPreview and requestPreviewFrame hand one NV21 frame at a time to a Handler.
 * getFramingRectInPreview maps the finder's screen rectangle into frame coordinates so the decoder
 * crops only that region. The camera, the previewing flag and previewSize are shared by these
 * calls, and requestPreviewFrame does nothing until the camera is open and previewing.
 */
package cn.lanlarex.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import cn.lanlarex.zxing.view.FinderViewParent;

import java.io.IOException;

/**
 * 扫码用的相机（android.hardware.Camera）。静态单例，用前先 init。
 */
public final class CameraManager {

    /**
     * 相机打不开时发给 init 传入的 handler 的消息
     */
    public static final int MESSAGE_OPEN_FAILED = 0;

    /**
     * Null until init; get returns whatever the last init built.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private final Handler handler;
    /**
     * Read by findCameraId only at the next openDriver; changing it while a camera is open has no
     * effect until the camera is closed and reopened.
     */
    private boolean otherCamera;
    private FinderViewParent finderView;
    private Camera camera;
    private Point previewSize;
    /**
     * Keeps startPreview and stopPreview idempotent: each acts only on a change of state.
     */
    private boolean previewing;

    private CameraManager(Context context, Handler handler) {
        // Keeps the application context, so the instance never holds an activity.
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    /**
     * 每次调用都换成新的实例（新的 context 和 handler），已打开的相机要先 closeDriver
     */
    public static void init(Context context, Handler handler) {
        cameraManager = new CameraManager(context, handler);
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 下次 openDriver 打开默认相机：后置，没有后置时用 0 号
     */
    public void useDefaultCamera() {
        otherCamera = false;
    }

    /**
     * 下次 openDriver 打开另一只相机；只有一只相机时还是它
     */
    public void useOtherCamera() {
        otherCamera = true;
    }

    public boolean isOtherCamera() {
        return otherCamera;
    }

    public void setFinderView(FinderViewParent finderView) {
        this.finderView = finderView;
    }

    /**
     * 打开选中的相机并把预览接到 holder 上；已打开时什么也不做。
     * 没有相机或 Camera.open 返回 null 时给 handler 发 MESSAGE_OPEN_FAILED 并抛 IOException；
     * Camera.open 自己抛的 RuntimeException（如没有权限）原样抛出。
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        // -1 when the device has no camera.
        int cameraId = findCameraId();
        Camera opened = cameraId < 0 ? null : Camera.open(cameraId);
        if (opened == null) {
            // The handler hears about the failure before the exception reaches the caller.
            handler.sendEmptyMessage(MESSAGE_OPEN_FAILED);
            throw new IOException("no camera to open, id " + cameraId);
        }
        try {
            opened.setPreviewDisplay(holder);
        } catch (IOException e) {
            // Releases the camera so a failed attach does not keep it locked.
            opened.release();
            throw e;
        }
        // The camera's current preview size, never changed here; frame requests and the crop maths
        // both use it.
        Camera.Size size = opened.getParameters().getPreviewSize();
        previewSize = new Point(size.width, size.height);
        // Assigned only after every step succeeded, so a failure leaves camera null and the next
        // openDriver tries again.
        camera = opened;
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Drops any pending frame request so no callback follows a stopped preview.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 下一帧预览到来时给 handler 发 message：arg1、arg2 是帧的宽高，obj 是 NV21 数据
     */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            // Captured now so the callback reports the size in effect when the frame was
            // requested.
            final Point size = previewSize;
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // One-shot: each request yields one frame, so the decode side must request
                    // again for the next one.
                    handler.obtainMessage(message, size.x, size.y, data).sendToTarget();
                }
            });
        }
    }

    /**
     * 取景框换算到预览帧里的位置：预览铺满屏幕，按屏幕和帧的宽高比例缩放，超出帧的部分截掉。
     * 没有取景框时是整帧；还没打开过相机、不知道帧尺寸时为 null。
     */
    public Rect getFramingRectInPreview() {
        if (previewSize == null) {
            return null;
        }
        Rect frame = new Rect(0, 0, previewSize.x, previewSize.y);
        Rect finder = finderView == null ? null : finderView.getFarmingRect();
        if (finder == null) {
            return frame;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // Scales each edge by frame size over screen size, multiplying before dividing to keep
        // integer precision. A 1080 px wide screen, a 540 px wide frame and a finder left of 240
        // give 120.
        Rect rect = new Rect(
                finder.left * previewSize.x / metrics.widthPixels,
                finder.top * previewSize.y / metrics.heightPixels,
                finder.right * previewSize.x / metrics.widthPixels,
                finder.bottom * previewSize.y / metrics.heightPixels);
        // intersect clips the rect to the frame; if they do not overlap at all, the whole frame is
        // decoded instead.
        if (!rect.intersect(frame)) {
            return frame;
        }
        return rect;
    }

    private int findCameraId() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return -1;
        }
        // Stays 0 when no camera faces back.
        int defaultId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                defaultId = i;
                break;
            }
        }
        if (otherCamera && count > 1) {
            // Swaps between ids 0 and 1: with the back camera at 0 the result is 1; with the back
            // camera at 1 or later it is 0.
            return defaultId == 0 ? 1 : 0;
        }
        return defaultId;
    }
}
