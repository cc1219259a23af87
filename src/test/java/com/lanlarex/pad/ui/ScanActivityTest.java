/*
 * Robolectric tests of the QR scan screen, run as a 1280×800 landscape tablet. setUp registers a
 * back camera (id 0) and a front camera (id 1), starts the activity and calls surfaceCreated on
 * the preview's fake holder, which is what makes the screen open a camera. showFrame then builds
 * an NV21 preview frame with a QR code drawn in CameraManager's framing rect and pushes it into
 * the camera's preview callback as if the camera had produced it. The tests check what decoded
 * text leads to, camera switching, and the dialog shown when no camera opens.
 */
package com.lanlarex.pad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.lanlarex.zxing.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanlarex.pad.PadTestSupport;
import com.lanlarex.pad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ScanActivityTest {
    private ScanActivity activity;

    @Before
    public void setUp() throws Exception {
        PadTestSupport.server();
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
        }
        activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        SurfaceView preview = activity.findViewById(R.id.preview_view);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric's fake surface never creates itself, so the callbacks are called by hand.
        // Without this no camera is opened and no preview callback exists to feed frames to.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    private void showFrame(String text) throws Exception {
        // Reads CameraManager's private camera field by reflection, so the frame can be sized to
        // the preview size that camera actually uses.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The framing rect is in preview coordinates, the same space as the frame's pixels, so the
        // QR lands where the decoder looks.
        shadowOf(camera).invokePreviewCallback(nv21WithQr(text, size.width, size.height,
                CameraManager.get().getFramingRectInPreview()));
    }

    /**
     * Returns null while there is no dialog or it has no message view, so waitFor can poll it
     * without exceptions.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void otherTextShowsTheInvalidCodeDialogWhoseOkScansAgainAndAReservationQrSignsIn() throws Exception {
        showFrame("hello");
        PadTestSupport.waitFor(() -> dialogMessage() != null);
        assertEquals(activity.getString(R.string.invaild_code), dialogMessage());
        PadTestSupport.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));

        // A JSON payload with code and lastMobile signs in just like typed entry: code A1002 opens
        // the face step with type 103.
        showFrame("{\"code\":\"A1002\",\"lastMobile\":\"0004\"}");
        PadTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent face = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceppActivity.class.getName(), face.getComponent().getClassName());
        assertEquals(103, face.getIntExtra("type", 0));
    }

    @Test
    public void switchReopensTheOtherCameraAndHandEntryReturnsToTheCodeScreen() throws Exception {
        // Setup opened camera 0; switching must reopen on camera 1 and set the other-camera flag.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        PadTestSupport.click(activity.findViewById(R.id.iv_switch));
        assertTrue(CameraManager.get().isOtherCamera());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        PadTestSupport.click(activity.findViewById(R.id.tv_handle));
        assertEquals(SignActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aCameraThatCannotOpenShowsThePermissionDialog() {
        // With no camera info registered, the reopen triggered by switching fails, and that
        // failure is what shows the permission alert.
        ShadowCamera.clearCameraInfo();
        PadTestSupport.click(activity.findViewById(R.id.iv_switch));
        assertEquals(activity.getString(R.string.scan_set_permission_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** A white NV21 frame with a QR code of the text drawn inside the framing rect. */
    private static byte[] nv21WithQr(String text, int width, int height, Rect rect) throws Exception {
        // NV21 holds width*height luma bytes followed by half as many chroma bytes. For 640×480
        // that is 307200 + 153600 = 460800.
        byte[] frame = new byte[width * height * 3 / 2];
        // Chroma 128 is neutral; the luma range is then overwritten with 255, so the frame starts
        // pure white.
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, width * height, (byte) 255);
        // The QR is made square, sized to the shorter side of the rect so that it fits inside it.
        int side = Math.min(rect.width(), rect.height());
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    // Only the luma plane is written: row (rect.top + y) times width plus column
                    // (rect.left + x). A dark module becomes 0, which is black.
                    frame[(rect.top + y) * width + rect.left + x] = 0;
                }
            }
        }
        return frame;
    }
}
