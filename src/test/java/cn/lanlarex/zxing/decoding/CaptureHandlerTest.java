package cn.lanlarex.zxing.decoding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import cn.lanlarex.zxing.camera.CameraManager;
import cn.lanlarex.zxing.view.FinderViewParent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanlarex.pad.ui.widget.ViewfinderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CaptureHandlerTest {

    private static final String TEXT = "{\"code\":\"A123\",\"lastMobile\":\"1234\"}";

    @Test
    public void qrCodeInPreviewFrameComesBackToTheCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);

        final ViewfinderView finder = new ViewfinderView(activity, null);
        CameraManager.init(activity, new Handler(Looper.getMainLooper()));
        CameraManager.get().useDefaultCamera();
        CameraManager.get().setFinderView(finder);
        CameraManager.get().openDriver(new SurfaceView(activity).getHolder());

        final List<String> texts = new ArrayList<>();
        CaptureHandler handler = new CaptureHandler(activity, new ScanCallback() {
            @Override
            public void onDecodeResult(Result rawResult, Bitmap barcode) {
                texts.add(rawResult.getText());
            }

            @Override
            public FinderViewParent getFinderView() {
                return finder;
            }

            @Override
            public void drawViewfinder() {
            }

            @Override
            public void handleBitmap(Bitmap bitmap) {
                texts.add("no code");
            }
        }, null, null);

        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21WithQr(size.width, size.height,
                CameraManager.get().getFramingRectInPreview()));
        for (int i = 0; i < 250 && texts.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        handler.quit();
        CameraManager.get().closeDriver();

        assertEquals(Arrays.asList(TEXT), texts);
    }

    /** A white NV21 frame with the QR code drawn inside the framing rect. */
    private static byte[] nv21WithQr(int width, int height, Rect rect) throws Exception {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, width * height, (byte) 255);
        int side = Math.min(rect.width(), rect.height());
        BitMatrix qr = new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, side, side);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                if (qr.get(x, y)) {
                    frame[(rect.top + y) * width + rect.left + x] = 0;
                }
            }
        }
        return frame;
    }
}
