/*
 * Main-thread handler that runs the scan loop together with DecodeHandler on a separate decode
 * thread. restartPreview asks the camera for one frame, which goes straight to the decode thread.
 * The result comes back as DECODE_SUCCEEDED or DECODE_FAILED and is passed to ScanCallback, which
 * calls restartPreview again to scan the next frame. State keeps only one frame in flight and
 * stops all delivery after quit.
 */
package cn.lanlarex.zxing.decoding;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.lanlarex.zxing.activity.ResultPointListener;
import cn.lanlarex.zxing.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * 扫码的主线程 Handler：开始预览，把预览帧交给解码线程，解码结果在主线程上交给 ScanCallback。
 * 在 CameraManager.openDriver 之后创建。
 */
public final class CaptureHandler extends Handler {

    /**
     * Message codes shared with DecodeHandler: DECODE goes to the decode thread, and the other two
     * come back here.
     */
    static final int DECODE = 1;
    static final int DECODE_SUCCEEDED = 2;
    static final int DECODE_FAILED = 3;
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private enum State {
        /** 已要了一帧，等它解完 */
        PREVIEW,
        /** 一帧已解完，等 restartPreview */
        WAITING,
        /** 已 quit */
        DONE
    }

    private final ScanCallback callback;
    private final HandlerThread decodeThread;
    private final DecodeHandler decodeHandler;
    private State state;

    /**
     * @param decodeFormats 要识别的格式，null 或空时只识别二维码
     * @param characterSet  码里文字的编码，null 时由 ZXing 猜
     */
    public CaptureHandler(Activity activity, ScanCallback callback, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Uses the main looper, so ScanCallback always runs on the main thread.
        super(activity.getMainLooper());
        this.callback = callback;

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            // Null or empty formats fall back to QR only; the empty check also keeps
            // EnumSet.copyOf from failing on an empty collection.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        } else {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.copyOf(decodeFormats));
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        // The finder gets points through ZXing's callback, which runs on the decode thread during
        // decoding.
        if (callback.getFinderView() instanceof ResultPointListener) {
            final ResultPointListener listener = (ResultPointListener) callback.getFinderView();
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new ResultPointCallback() {
                @Override
                public void foundPossibleResultPoint(ResultPoint point) {
                    listener.onResultPoint(point);
                }
            });
        }

        decodeThread = new HandlerThread("decode");
        // Started before getLooper, which needs the thread running to return its looper.
        decodeThread.start();
        decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, hints);

        // Starts in WAITING so the restartPreview call below passes its guard and requests the
        // first frame.
        state = State.WAITING;
        // The preview must be running first, because requestPreviewFrame does nothing otherwise.
        CameraManager.get().startPreview();
        restartPreview();
    }

    @Override
    public void handleMessage(Message message) {
        // Results that were already queued when quit ran are dropped.
        if (state == State.DONE) {
            return;
        }
        // Null when the decoder sent no bitmap, as for an unusable frame.
        Bitmap bitmap = message.getData().getParcelable(BARCODE_BITMAP);
        switch (message.what) {
            case DECODE_SUCCEEDED:
                // Back to WAITING so the callback's restartPreview can request the next frame.
                state = State.WAITING;
                callback.onDecodeResult((Result) message.obj, bitmap);
                break;
            case DECODE_FAILED:
                state = State.WAITING;
                callback.handleBitmap(bitmap);
                break;
        }
    }

    /**
     * 再要一帧来解码，并让页面重画取景框。已经在等一帧或已 quit 时什么也不做。
     */
    public void restartPreview() {
        if (state != State.WAITING) {
            return;
        }
        state = State.PREVIEW;
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        callback.drawViewfinder();
    }

    /**
     * 停止预览和解码线程；之后不再回调。要在 CameraManager.closeDriver 之前调用。
     */
    public void quit() {
        // Set to DONE first so a result arriving during shutdown is ignored.
        state = State.DONE;
        CameraManager.get().stopPreview();
        // Lets the decode thread finish its current message and exit; pending frames are
        // discarded.
        decodeThread.quit();
        try {
            // 最多等半秒，让正在解的那一帧结束
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Clears results posted before the decode thread stopped.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
