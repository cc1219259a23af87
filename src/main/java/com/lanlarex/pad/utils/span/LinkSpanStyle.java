/*
 * Mutates the TextPaint it is given, so the caller's paint itself takes the link colour and
 * underline. Since it keeps no state, one instance can style many spans.
 */
package com.lanlarex.pad.utils.span;

import android.text.TextPaint;

/**
 * Style of link text: the link colour, underlined.
 */
public class LinkSpanStyle {

    public void apply(TextPaint paint) {
        paint.setColor(paint.linkColor);
        paint.setUnderlineText(true);
    }
}
