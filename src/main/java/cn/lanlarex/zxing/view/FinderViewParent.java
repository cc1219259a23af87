/*
 * Abstract view for the scan finder; subclasses draw it and report its rectangle in screen pixels,
 * which CameraManager scales into the frame on the assumption that the preview fills the screen.
 */
package cn.lanlarex.zxing.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫码取景框的父类。CameraManager 按 getFarmingRect() 从预览帧里裁出要解码的那一块。
 */
public abstract class FinderViewParent extends View {

    public FinderViewParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 取景框在屏幕上的位置，单位像素
     */
    public abstract Rect getFarmingRect();
}
