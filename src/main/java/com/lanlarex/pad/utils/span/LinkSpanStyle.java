package com.lanlarex.pad.utils.span;

import android.text.TextPaint;

/**
 * 链接文字的样式：链接色，带下划线
 */
public class LinkSpanStyle {

    public void apply(TextPaint paint) {
        paint.setColor(paint.linkColor);
        paint.setUnderlineText(true);
    }
}
