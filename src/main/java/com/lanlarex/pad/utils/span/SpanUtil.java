package com.lanlarex.pad.utils.span;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;

/**
 * 文本里的链接替换工具
 */
public class SpanUtil {

    /**
     * 把 text 中 spanClass 类型的链接换成 YourCustomClickableSpan：范围不变，按 style 绘制，
     * 点击时回调 listener 并带上原链接地址
     */
    public static Spannable applySpans(Spanned text, Class<? extends URLSpan> spanClass,
                                       LinkSpanStyle style, YourCustomClickableSpan.ClickListener listener) {
        SpannableString result = new SpannableString(text);
        URLSpan[] spans = result.getSpans(0, result.length(), spanClass);
        for (URLSpan span : spans) {
            int start = result.getSpanStart(span);
            int end = result.getSpanEnd(span);
            int flags = result.getSpanFlags(span);
            result.removeSpan(span);
            result.setSpan(new YourCustomClickableSpan(span.getURL(), style, listener), start, end, flags);
        }
        return result;
    }
}
