/*
 * Decode-thread handler. For each DECODE frame, it crops the finder area out of the NV21 luminance
 * plane and runs ZXing's MultiFormatReader with the hints from CaptureHandler. It then posts the
 * result, with a grayscale thumbnail, back to CaptureHandler.
 */
package cn.lanlarex.zxing.decoding;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.lanlarex.zxing.camera.CameraManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/**
 * 解码线程上的 Handler：从 NV21 预览帧里裁出取景框那块的亮度，用 ZXing 解码，结果发回 CaptureHandler。
 */
final class DecodeHandler extends Handler {

    private final CaptureHandler captureHandler;
    /**
     * One reader serves all frames and is touched only on the decode thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(Looper looper, CaptureHandler captureHandler, Map<DecodeHintType, Object> hints) {
        super(looper);
        this.captureHandler = captureHandler;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CaptureHandler.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        }
    }

    private void decode(byte[] data, int width, int height) {
        Rect rect = CameraManager.get().getFramingRectInPreview();
        // The Y plane alone needs width*height bytes, e.g. 307200 for 640x480; a short or missing
        // frame is reported as failed, without a bitmap.
        if (rect == null || data == null || data.length < width * height) {
            captureHandler.obtainMessage(CaptureHandler.DECODE_FAILED).sendToTarget();
            return;
        }
        // NV21 的前 width * height 个字节就是亮度
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                rect.left, rect.top, rect.width(), rect.height(), false);
        Result result = null;
        try {
            // decodeWithState reuses the hints set in the constructor.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 这一帧里没有能解的码
        } finally {
            // Cleared after every frame, success or not, so no state carries over.
            reader.reset();
        }

        Message reply = captureHandler.obtainMessage(
                result != null ? CaptureHandler.DECODE_SUCCEEDED : CaptureHandler.DECODE_FAILED, result);
        Bundle bundle = new Bundle();
        // Both outcomes carry the crop's thumbnail.
        bundle.putParcelable(CaptureHandler.BARCODE_BITMAP, toBitmap(source));
        reply.setData(bundle);
        reply.sendToTarget();
    }

    /**
     * 裁出那块的灰度缩略图（长宽各一半）
     */
    private static Bitmap toBitmap(PlanarYUVLuminanceSource source) {
        // Half size each way: a 400x300 crop gives a 200x150 bitmap.
        int[] pixels = source.renderThumbnail();
        int width = source.getThumbnailWidth();
        int height = source.getThumbnailHeight();
        return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.ARGB_8888);
    }
}
