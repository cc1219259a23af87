/*
 * Callback for finder points found while decoding, called on the decode thread.
 */
package cn.lanlarex.zxing.activity;

import com.google.zxing.ResultPoint;

/**
 * 解码时找到的定位点。取景框实现它时，CaptureHandler 在解码线程上把点交给它，坐标是预览帧里裁出那块的坐标。
 */
public interface ResultPointListener {

    void onResultPoint(ResultPoint point);
}
