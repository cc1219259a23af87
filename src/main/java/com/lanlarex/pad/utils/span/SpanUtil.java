/*
 * Builds a new SpannableString from the given text and rewrites its URL spans into clickable spans
 * with a shared style and click callback. The input text itself is left unchanged.
 */
package com.lanlarex.pad.utils.span;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;

/**
 * Replaces the links in a text.
 */
public class SpanUtil {

    /**
     * Replaces each spanClass link in text with a YourCustomClickableSpan over the same range,
     * drawn in style, that calls listener with the link's URL when clicked.
     */
    public static Spannable applySpans(Spanned text, Class<? extends URLSpan> spanClass,
                                       LinkSpanStyle style, YourCustomClickableSpan.ClickListener listener) {
        SpannableString result = new SpannableString(text);
        // getSpans returns spans of spanClass or its subclasses, so URLSpan.class catches every
        // URL span.
        URLSpan[] spans = result.getSpans(0, result.length(), spanClass);
        for (URLSpan span : spans) {
            int start = result.getSpanStart(span);
            int end = result.getSpanEnd(span);
            // Range and flags are read before removal, because once removed the span's start and
            // end are reported as -1.
            int flags = result.getSpanFlags(span);
            result.removeSpan(span);
            // The URL comes from the old span, so a click reports the same target the link had.
            result.setSpan(new YourCustomClickableSpan(span.getURL(), style, listener), start, end, flags);
        }
        return result;
    }
}
