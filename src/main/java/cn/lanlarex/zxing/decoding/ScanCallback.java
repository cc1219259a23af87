package cn.lanlarex.zxing.decoding;

import android.graphics.Bitmap;

import cn.lanlarex.zxing.view.FinderViewParent;

import com.google.zxing.Result;

/**
 * 扫码页面实现的回调，CaptureHandler 在主线程上调用。
 */
public interface ScanCallback {

    /**
     * 一帧解出了码。barcode 是这一帧取景框内的灰度缩略图。之后不再取帧，要继续扫就调用 CaptureHandler.restartPreview()
     */
    void onDecodeResult(Result rawResult, Bitmap barcode);

    /**
     * 取景框；它实现 ResultPointListener 时会收到解码找到的定位点
     */
    FinderViewParent getFinderView();

    /**
     * 重新开始取帧时调用，用来把取景框恢复成扫描状态
     */
    void drawViewfinder();

    /**
     * 一帧里没找到码。bitmap 是这一帧取景框内的灰度缩略图，帧数据不全时为 null。要继续扫就调用 CaptureHandler.restartPreview()
     */
    void handleBitmap(Bitmap bitmap);
}
